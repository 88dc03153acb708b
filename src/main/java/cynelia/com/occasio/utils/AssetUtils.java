package cynelia.com.occasio.utils;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens packaged assets by path.
 */
public final class AssetUtils {

    private AssetUtils() {
    }

    public static InputStream openAsset(AssetManager assets, String path) throws IOException {
        return assets.open(path);
    }
}
