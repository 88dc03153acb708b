package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;

/**
 * How a view's width or height is found; Unknown when none is given.
 */
public enum DimensionMode implements Type.Enum<DimensionMode> {
    Unknown("unknown"),
    Absolute("absolute"),
    Content("content"),
    Fixed("fixed"),
    Derived("derived"),
    Fill("fill");

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = cynelia.com.occasio.io.types.Creator.Enum.of(DimensionMode.class, DimensionMode::parse);
    private final String occasioString;

    DimensionMode(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    static DimensionMode parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static DimensionMode fromOccasioString(@NonNull final java.lang.String occasioString) {
        switch (occasioString) {
            case "unknown":
                return Unknown;

            case "absolute":
                return Absolute;

            case "content":
                return Content;

            case "fixed":
                return Fixed;

            case "derived":
                return Derived;

            case "fill":
                return Fill;

            default:
                return Unknown;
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
