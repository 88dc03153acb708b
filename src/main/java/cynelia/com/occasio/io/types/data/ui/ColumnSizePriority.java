package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;

/**
 * Whether a collection view keeps the column size or the column count when both can't be met.
 */
public enum ColumnSizePriority implements Type.Enum<ColumnSizePriority> {
    Size("size"),
    Count("count");

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = cynelia.com.occasio.io.types.Creator.Enum.of(ColumnSizePriority.class, ColumnSizePriority::parse);
    private final String occasioString;

    ColumnSizePriority(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    static ColumnSizePriority parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static ColumnSizePriority fromOccasioString(@NonNull final java.lang.String occasioString) {
        switch (occasioString) {
            case "size":
                return Size;

            case "count":
                return Count;

            default:
                return Size;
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
