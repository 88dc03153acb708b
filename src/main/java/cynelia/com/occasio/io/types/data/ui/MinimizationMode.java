package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;

/**
 * When a map annotation shrinks: never, when the map is zoomed in past its threshold, or out.
 */
public enum MinimizationMode implements Type.Enum<MinimizationMode> {
    None("none"),
    ZoomIn("zoom_in"),
    ZoomOut("zoom_out");

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = cynelia.com.occasio.io.types.Creator.Enum.of(MinimizationMode.class, MinimizationMode::parse);
    private final String occasioString;

    MinimizationMode(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    static MinimizationMode parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static MinimizationMode fromOccasioString(@NonNull final java.lang.String occasioString) {
        switch (occasioString) {
            case "none":
                return None;

            case "zoom_in":
                return ZoomIn;

            case "zoom_out":
                return ZoomOut;

            default:
                return None;
        }
    }

    @NonNull
    @Override
    public JavaScriptValue createJavaScriptValue() {
        return JavaScriptValueFactory.create(occasioString);
    }

    @NonNull
    @Override
    public PrimitiveWrapper.String getPrimitiveWrapper() {
        return new PrimitiveWrapper.String(occasioString);
    }
}
