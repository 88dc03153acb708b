package cynelia.com.occasio.io.types.data.individual.map;

import android.os.Parcel;
import android.util.Log;

import app.routes.PathGraph;
import app.routes.PathNetwork2;
import contents.ContentsDescriber;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;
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
public class PathNetwork implements Type.Data<PathNetwork, PrimitiveWrapper.String>
{
    public static cynelia.com.occasio.io.types.Creator.Data CREATOR = cynelia.com.occasio.io.types.Creator.Data.ofString(PathNetwork::new, PathNetwork[]::new);

    /**
     * Each folder's network is read once; one that can't be read is remembered as null.
     */
    private static final Map<String, PathNetwork2> loadedNetworks = new HashMap<>();

    private final String folder;

    public
    PathNetwork(String folder)
    {
        this.folder = folder;
    }

    /**
     * The network, or null when the folder has no readable routes.json.
     */
    public PathNetwork2
    getNetwork(IUpdatables updatables)
    {
        synchronized (loadedNetworks)
        {
            if (!loadedNetworks.containsKey(folder))
            {
                PathNetwork2 network = null;
                try (InputStream stream = MapType.bundleOf(folder).open2("routes.json"))
                {
                    PathGraph graph = PathGraph.Companion.parse(new JSONObject(InputStreams.INSTANCE.readString(stream)));
                    network = new PathNetwork2(graph, LayerSettings.Companion.getDefault());
                }
                catch (IOException | JSONException | PathGraphException e)
                {
                    Log.e("PathNetwork", "Path network " + folder + ": " + e.getMessage());
                }
                loadedNetworks.put(folder, network);
            }
            return loadedNetworks.get(folder);
        }
    }

    @Override
    public JavaScriptValue
    createJavaScriptValue()
    {
        return JavaScriptValueFactory.create(folder);
    }

    @Override
    public PrimitiveWrapper.String
    getPrimitiveWrapper()
    {
        return new PrimitiveWrapper.String(folder);
    }

    @Override
    public boolean
    isEqualTo(PathNetwork other)
    {
        return other != null && folder.equals(other.folder);
    }

    @Override
    public boolean
    equals(Object object)
    {
        return (object instanceof PathNetwork) && isEqualTo((PathNetwork) object);
    }

    @Override
    public int
    hashCode()
    {
        return folder.hashCode();
    }

    @Override
    public int
    describeContents()
    {
        return ContentsDescriber.describe(this);
    }

    @Override
    public void
    writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(folder);
    }
}
