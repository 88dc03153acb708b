package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;

/**
 * Where a view sits along one dimension of its parent.
 */
public enum DimensionAnchor implements Type.Enum<DimensionAnchor> {
    Leading("leading"),
    Center("center"),
    Trailing("trailing");

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = cynelia.com.occasio.io.types.Creator.Enum.of(DimensionAnchor.class, DimensionAnchor::parse);
    private final String occasioString;

    DimensionAnchor(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    static DimensionAnchor parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static DimensionAnchor fromOccasioString(@NonNull final java.lang.String occasioString) {
        switch (occasioString) {
            case "leading":
                return Leading;

            case "center":
                return Center;

            case "trailing":
                return Trailing;

            default:
                return Leading;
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
