package cynelia.com.occasio.io.types.data.individual.map;

import android.os.Parcel;
import android.util.Log;

import app.map.terrain.Bundle2;
import contents.ContentsDescriber;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;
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
public class MapType implements Type.Data<MapType, PrimitiveWrapper.String>
{
    public static cynelia.com.occasio.io.types.Creator.Data CREATOR = cynelia.com.occasio.io.types.Creator.Data.ofString(MapType::new, MapType[]::new);

    /**
     * Each bundle is loaded once; a bundle that fails to load is remembered as null.
     */
    private static final Map<String, RuntimeMap> loadedMaps = new HashMap<>();

    private final String folder;

    public
    MapType(String folder)
    {
        this.folder = folder;
    }

    public String
    getFolder()
    {
        return folder;
    }

    static Bundle2
    bundleOf(String folder)
    {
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
        synchronized (loadedMaps)
        {
            if (!loadedMaps.containsKey(folder))
            {
                RuntimeMap map = null;
                try
                {
                    map = new RuntimeMap(bundleOf(folder));
                }
                catch (MapBundleException e)
                {
                    Log.e("MapType", "Map bundle " + folder + ": " + e.getMessage());
                }
                loadedMaps.put(folder, map);
            }
            return loadedMaps.get(folder);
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
    isEqualTo(MapType other)
    {
        return other != null && folder.equals(other.folder);
    }

    @Override
    public boolean
    equals(Object object)
    {
        return (object instanceof MapType) && isEqualTo((MapType) object);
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
