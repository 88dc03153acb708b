package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;

/**
 * The direction a collection view lays out and scrolls its columns.
 */
public enum ColumnDirection implements Type.Enum<ColumnDirection> {
    Vertical("vertical"),
    Horizontal("horizontal");

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = cynelia.com.occasio.io.types.Creator.Enum.of(ColumnDirection.class, ColumnDirection::parse);
    private final String occasioString;

    ColumnDirection(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    static ColumnDirection parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static ColumnDirection fromOccasioString(@NonNull final java.lang.String occasioString) {
        switch (occasioString) {
            case "vertical":
                return Vertical;

            case "horizontal":
                return Horizontal;

            default:
                return Vertical;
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
