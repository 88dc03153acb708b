package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;

/**
 * The colour of the status bar's content on an interface.
 */
public enum StatusBarStyle implements Type.Enum<StatusBarStyle> {
    Default("default"),
    Light("light"),
    Dark("dark");

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = cynelia.com.occasio.io.types.Creator.Enum.of(StatusBarStyle.class, StatusBarStyle::parse);
    private final String occasioString;

    StatusBarStyle(@NonNull final String occasioString) {
        this.occasioString = occasioString;
    }

    @NonNull
    static StatusBarStyle parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static StatusBarStyle fromOccasioString(@NonNull final java.lang.String occasioString) {
        switch (occasioString) {
            case "default":
                return Default;

            case "light":
                return Light;

            case "dark":
                return Dark;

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
