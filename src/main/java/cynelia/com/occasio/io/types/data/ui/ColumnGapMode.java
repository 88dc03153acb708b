package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;

/**
 * How the gap between a collection view's columns is sized.
 */
public enum ColumnGapMode implements Type.Enum<ColumnGapMode> {
    Fixed("fixed"),
    Minimum("minimum"),
    Fill("fill");

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = cynelia.com.occasio.io.types.Creator.Enum.of(ColumnGapMode.class, ColumnGapMode::parse);
    private final String occasioString;

    ColumnGapMode(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    static ColumnGapMode parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static ColumnGapMode fromOccasioString(@NonNull final java.lang.String occasioString) {
        switch (occasioString) {
            case "fixed":
                return Fixed;

            case "minimum":
                return Minimum;

            case "fill":
                return Fill;

            default:
                return Fixed;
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
