package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;

/**
 * How a collection view's row height is sized: fixed, as a ratio of the column width, or a whole page.
 */
public enum RowSizeMode implements Type.Enum<RowSizeMode> {
    Fixed("fixed"),
    Ratio("ratio"),
    Page("page");

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = cynelia.com.occasio.io.types.Creator.Enum.of(RowSizeMode.class, RowSizeMode::parse);
    private final String occasioString;

    RowSizeMode(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    static RowSizeMode parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static RowSizeMode fromOccasioString(@NonNull final java.lang.String occasioString) {
        switch (occasioString) {
            case "fixed":
                return Fixed;

            case "ratio":
                return Ratio;

            case "page":
                return Page;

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
