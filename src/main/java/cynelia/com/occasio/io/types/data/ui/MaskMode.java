package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;

/**
 * The shape a view is clipped to.
 */
public enum MaskMode implements Type.Enum<MaskMode> {
    None("none"),
    CornerRadius("corner_radius"),
    Ellipse("ellipse"),
    Stadium("stadium");

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = cynelia.com.occasio.io.types.Creator.Enum.of(MaskMode.class, MaskMode::parse);
    private final String occasioString;

    MaskMode(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    static MaskMode parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static MaskMode fromOccasioString(@NonNull final java.lang.String occasioString) {
        switch (occasioString) {
            case "none":
                return None;

            case "corner_radius":
                return CornerRadius;

            case "ellipse":
                return Ellipse;

            case "stadium":
                return Stadium;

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
