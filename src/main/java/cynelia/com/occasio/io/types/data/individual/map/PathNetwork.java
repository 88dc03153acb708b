/*
 * Reads a routable path network from a bundle folder's routes.json. The folder is resolved with
 * MapType.bundleOf, and the file's text is parsed as JSON into a PathGraph. The graph is then
 * wrapped in a PathNetwork2 with default layer settings. Results are memoised per folder in a
 * static map shared across instances, under its own lock.
 */
package cynelia.com.occasio.io.types.data.individual.map;

import android.util.Log;

import app.routes.PathGraph;
import app.routes.PathNetwork2;

import cynelia.com.occasio.io.types.data.individual.BaseStringData;
import cynelia.com.occasio.update_notifications.IUpdatables;

import com.pelvirel.maplayr.model.routes.PathGraphException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import map.projection.LayerSettings;
import org.json.JSONException;
import org.json.JSONObject;
import streams.InputStreams;

/**
 * A network of paths to route over: its primitive is a bundle folder holding a routes.json, such
 * as a map bundle (whose network is then the map's own).
 */
public class PathNetwork extends BaseStringData<PathNetwork>
{
    public static cynelia.com.occasio.io.types.Creator.Data CREATOR = cynelia.com.occasio.io.types.Creator.Data.ofString(PathNetwork::new, PathNetwork[]::new);

    /**
     * Each folder's network is read once; one that can't be read is remembered as null.
     */
    private static final Map<String, PathNetwork2> loadedNetworks = new HashMap<>();

    public
    PathNetwork(String folder)
    {
        super(folder);
    }

    /**
     * The network, or null when the folder has no readable routes.json.
     */
    public PathNetwork2
    getNetwork(IUpdatables updatables)
    {
        synchronized (loadedNetworks)
        {
            // A null entry records a failed read, and containsKey keeps that failure from being
            // retried on later calls.
            if (!loadedNetworks.containsKey(value))
            {
                PathNetwork2 network = null;
                // try-with-resources closes the stream whether parsing succeeds or throws.
                try (InputStream stream = MapType.bundleOf(value).open2("routes.json"))
                {
                    PathGraph graph = PathGraph.Companion.parse(new JSONObject(InputStreams.INSTANCE.readString(stream)));
                    network = new PathNetwork2(graph, LayerSettings.Companion.getDefault());
                }
                catch (IOException | JSONException | PathGraphException e)
                {
                    // A missing file, malformed JSON or an invalid graph all end here. The error
                    // is logged and network stays null.
                    Log.e("PathNetwork", "Path network " + value + ": " + e.getMessage());
                }
                loadedNetworks.put(value, network);
            }
            return loadedNetworks.get(value);
        }
    }
}
