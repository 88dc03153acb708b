package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;

/**
 * The size of an activity indicator.
 */
public enum IndicatorSize implements Type.Enum<IndicatorSize> {
    Small("small"),
    Large("large");

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = cynelia.com.occasio.io.types.Creator.Enum.of(IndicatorSize.class, IndicatorSize::parse);
    private final String occasioString;

    IndicatorSize(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    static IndicatorSize parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static IndicatorSize fromOccasioString(@NonNull final java.lang.String occasioString) {
        switch (occasioString) {
            case "small":
                return Small;

            case "large":
                return Large;

            default:
                return Small;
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
