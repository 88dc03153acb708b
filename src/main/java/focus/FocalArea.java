/*
 * Parses all four fractions when constructed. getDouble throws JSONException when a key is missing
 * or not numeric, so a FocalArea is never left partly filled.
 */
package focus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The part of an image that must stay visible when it is cropped: {"x", "y", "width", "height"}
 * as fractions of the image's size.
 */
public class FocalArea {

    public final double x;
    public final double y;
    public final double width;
    public final double height;

    public FocalArea(JSONObject json) throws JSONException {
        x = json.getDouble("x");
        y = json.getDouble("y");
        width = json.getDouble("width");
        height = json.getDouble("height");
    }
}
