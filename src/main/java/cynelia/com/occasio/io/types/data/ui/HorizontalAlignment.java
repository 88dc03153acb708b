package cynelia.com.occasio.io.types.data.ui;

import android.view.Gravity;

import androidx.annotation.NonNull;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;

/**
 * How a label lines up its text across its width.
 */
public enum HorizontalAlignment implements Type.Enum<HorizontalAlignment> {
    Leading("leading", Gravity.START),
    Center("center", Gravity.CENTER_HORIZONTAL),
    Trailing("trailing", Gravity.END);

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = cynelia.com.occasio.io.types.Creator.Enum.of(HorizontalAlignment.class, HorizontalAlignment::parse);
    private final String occasioString;
    private final int gravity;

    HorizontalAlignment(@NonNull final String occasioString, final int gravity) {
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
    static HorizontalAlignment parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static HorizontalAlignment fromOccasioString(@NonNull final java.lang.String occasioString) {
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
