package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;

/**
 * Where a web view's page comes from: a web address or a bundled website.
 */
public enum SourceType implements Type.Enum<SourceType> {
    Url("url"),
    Website("website");

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = cynelia.com.occasio.io.types.Creator.Enum.of(SourceType.class, SourceType::parse);
    private final String occasioString;

    SourceType(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    static SourceType parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static SourceType fromOccasioString(@NonNull final java.lang.String occasioString) {
        switch (occasioString) {
            case "url":
                return Url;

            case "website":
                return Website;

            default:
                return Url;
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
