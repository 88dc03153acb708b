package cynelia.com.occasio.io.types.data.ui;

import android.view.Gravity;

import androidx.annotation.NonNull;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;

/**
 * How a label lines up its text down its height.
 */
public enum VerticalAlignment implements Type.Enum<VerticalAlignment> {
    Top("top", Gravity.TOP),
    Center("center", Gravity.CENTER_VERTICAL),
    Bottom("bottom", Gravity.BOTTOM);

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = cynelia.com.occasio.io.types.Creator.Enum.of(VerticalAlignment.class, VerticalAlignment::parse);
    private final String occasioString;
    private final int gravity;

    VerticalAlignment(@NonNull final String occasioString, final int gravity) {
        this.occasioString = occasioString;
        this.gravity = gravity;
    }

    /**
     * The Gravity flag for this alignment.
     */
    public int getGravity() {
        return gravity;
    }

    @NonNull
    static VerticalAlignment parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static VerticalAlignment fromOccasioString(@NonNull final java.lang.String occasioString) {
        switch (occasioString) {
            case "top":
                return Top;

            case "center":
                return Center;

            case "bottom":
                return Bottom;

            default:
                return Top;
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
