package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;

/**
 * How a collection view scrolls: freely, or a page at a time.
 */
public enum CollectionScrollMode implements Type.Enum<CollectionScrollMode> {
    Continuous("continuous"),
    Paged("paged");

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = cynelia.com.occasio.io.types.Creator.Enum.of(CollectionScrollMode.class, CollectionScrollMode::parse);
    private final String occasioString;

    CollectionScrollMode(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    static CollectionScrollMode parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static CollectionScrollMode fromOccasioString(@NonNull final java.lang.String occasioString) {
        switch (occasioString) {
            case "continuous":
                return Continuous;

            case "paged":
                return Paged;

            default:
                return Continuous;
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
