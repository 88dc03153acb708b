/*
 * Wraps AssetManager.open so that a missing or unreadable asset gives null instead of an
 * exception.
 */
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

    /**
     * Null when there is no such asset.
     */
    public static InputStream openAsset(AssetManager assets, String path) {
        try {
            // The caller owns the returned stream and must close it.
            return assets.open(path);
        } catch (IOException e) {
            return null;
        }
    }
}
