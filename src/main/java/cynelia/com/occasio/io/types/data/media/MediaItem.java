package cynelia.com.occasio.io.types.data.media;

import android.net.Uri;

import org.json.JSONArray;

/**
 * One item of the app's bundled media: a folder of files in the packaged assets, with the image
 * entries that describe its pictures ({"image": path, ...}).
 */
public class MediaItem {
    private final String id;
    private final String assetPath;
    private final JSONArray imageData;

    public MediaItem(String id, String assetPath, JSONArray imageData) {
        this.id = id;
        this.assetPath = assetPath;
        this.imageData = imageData;
    }

    public String getId() {
        return id;
    }

    /**
     * The item's folder inside the assets.
     */
    public String getAssetPath() {
        return assetPath;
    }

    /**
     * Null when the item is not a picture.
     */
    public JSONArray getImageData() {
        return imageData;
    }

    /**
     * The asset path of a file of this item.
     */
    public String resolveLocation(String path) {
        // E.g. assetPath "media/42" and path "photo.jpg" give "media/42/photo.jpg"; path is
        // appended as given.
        return assetPath + "/" + path;
    }

    public Uri resolveUri(String path) {
        return Uri.parse("file:///android_asset/" + resolveLocation(path));
    }

    @Override
    public String toString() {
        return id + " (" + assetPath + ")";
    }
}
