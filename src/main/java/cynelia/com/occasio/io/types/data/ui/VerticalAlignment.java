/*
 * Text alignment down a label's height. Each stored string is paired with the android.view.Gravity
 * flag that views apply.
 */
package cynelia.com.occasio.io.types.data.ui;

import android.view.Gravity;

import androidx.annotation.NonNull;

/**
 * How a label lines up its text down its height.
 */
public enum VerticalAlignment implements OccasioEnum<VerticalAlignment> {
    /**
     * These are vertical gravity flags only, so they can be OR-ed with a HorizontalAlignment
     * gravity to set both axes at once.
     */
    Top("top", Gravity.TOP),
    Center("center", Gravity.CENTER_VERTICAL),
    Bottom("bottom", Gravity.BOTTOM);

    /**
     * Unknown strings give Top, the first constant.
     */
    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = OccasioEnum.creator(VerticalAlignment.class);
    private final String occasioString;
    private final int gravity;

    VerticalAlignment(@NonNull final String occasioString, final int gravity) {
        this.occasioString = occasioString;
        this.gravity = gravity;
    }

    @NonNull
    @Override
    public String getOccasioString() {
        return occasioString;
    }

    /**
     * The Gravity flag for this alignment.
     */
    public int getGravity() {
        return gravity;
    }
}
