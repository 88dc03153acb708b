package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;

/**
 * Whether a layout scrolls its content.
 */
public enum ScrollMode implements Type.Enum<ScrollMode> {
    Never("never"),
    Always("always");

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = cynelia.com.occasio.io.types.Creator.Enum.of(ScrollMode.class, ScrollMode::parse);
    private final String occasioString;

    ScrollMode(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    static ScrollMode parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static ScrollMode fromOccasioString(@NonNull final java.lang.String occasioString) {
        switch (occasioString) {
            case "never":
                return Never;

            case "always":
                return Always;

            default:
                return Never;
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
