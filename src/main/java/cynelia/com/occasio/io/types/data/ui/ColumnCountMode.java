package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;

/**
 * Whether a collection view has exactly the given number of columns, or at least that many.
 */
public enum ColumnCountMode implements Type.Enum<ColumnCountMode> {
    Fixed("fixed"),
    Minimum("minimum");

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = cynelia.com.occasio.io.types.Creator.Enum.of(ColumnCountMode.class, ColumnCountMode::parse);
    private final String occasioString;

    ColumnCountMode(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    static ColumnCountMode parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static ColumnCountMode fromOccasioString(@NonNull final java.lang.String occasioString) {
        switch (occasioString) {
            case "fixed":
                return Fixed;

            case "minimum":
                return Minimum;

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
