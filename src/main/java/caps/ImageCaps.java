/*
 * Reads optional image size limits from JSON into two final fields.
 */
package caps;

import org.json.JSONObject;

/**
 * The largest size an image is loaded at: {"max_width", "max_height"} in pixels, 0 for no limit.
 */
public class ImageCaps {

    public final int maxWidth;
    public final int maxHeight;

    public ImageCaps(JSONObject json) {
        // A null object, an absent key or a non-numeric value gives 0.
        maxWidth = json == null ? 0 : json.optInt("max_width", 0);
        maxHeight = json == null ? 0 : json.optInt("max_height", 0);
    }
}
