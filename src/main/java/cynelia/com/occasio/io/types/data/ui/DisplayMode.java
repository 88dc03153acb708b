package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;

/**
 * The layout of a standard table cell's title and subtitle.
 */
public enum DisplayMode implements Type.Enum<DisplayMode> {
    Default("default"),
    Subtitle("subtitle"),
    Value("value");

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = cynelia.com.occasio.io.types.Creator.Enum.of(DisplayMode.class, DisplayMode::parse);
    private final String occasioString;

    DisplayMode(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    static DisplayMode parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static DisplayMode fromOccasioString(@NonNull final java.lang.String occasioString) {
        switch (occasioString) {
            case "default":
                return Default;

            case "subtitle":
                return Subtitle;

            case "value":
                return Value;

            default:
                return Default;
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
