/*
 * Wraps a map bundle folder name and loads it into a RuntimeMap on demand. bundleOf picks a file
 * or asset bundle depending on whether the folder is an absolute path. getRuntimeMap memoises the
 * result per folder in a static map, so all instances with equal values share one RuntimeMap.
 * PathNetwork reuses bundleOf for the same folders.
 */
package cynelia.com.occasio.io.types.data.individual.map;

import android.util.Log;

import app.map.terrain.Bundle2;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.io.types.data.individual.BaseStringData;
import cynelia.com.occasio.update_notifications.IUpdatables;

import com.pelvirel.maplayr.model.map.MapBundleException;
import com.pelvirel.maplayr.model.map.RuntimeMap;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * A map: its primitive is the folder of its map bundle, under the app's assets (e.g. "maps/park")
 * or, given an absolute path, on the device.
 */
public class MapType extends BaseStringData<MapType>
{
    public static cynelia.com.occasio.io.types.Creator.Data CREATOR = cynelia.com.occasio.io.types.Creator.Data.ofString(MapType::new, MapType[]::new);

    /**
     * Each bundle is loaded once; a bundle that fails to load is remembered as null.
     */
    private static final Map<String, RuntimeMap> loadedMaps = new HashMap<>();

    public
    MapType(String folder)
    {
        super(folder);
    }

    public String
    getFolder()
    {
        return value;
    }

    static Bundle2
    bundleOf(String folder)
    {
        // E.g. "/sdcard/maps/park" is absolute and is read as files, while "maps/park" is read
        // from the app's assets through the application context.
        return new File(folder).isAbsolute()
            ? new Bundle2.FileBundle(folder)
            : new Bundle2.AssetBundle(BaseOccasioApplication.getContext(), folder);
    }

    /**
     * The loaded map, or null when its bundle can't be read.
     */
    public RuntimeMap
    getRuntimeMap(IUpdatables updatables)
    {
        // Locking the shared map makes check, load and put one step, so two threads never load the
        // same folder twice; the load runs while the lock is held.
        synchronized (loadedMaps)
        {
            // containsKey is used instead of a null check, so a failed load stored as null is not
            // retried.
            if (!loadedMaps.containsKey(value))
            {
                RuntimeMap map = null;
                try
                {
                    map = new RuntimeMap(bundleOf(value));
                }
                catch (MapBundleException e)
                {
                    Log.e("MapType", "Map bundle " + value + ": " + e.getMessage());
                }
                loadedMaps.put(value, map);
            }
            return loadedMaps.get(value);
        }
    }
}
