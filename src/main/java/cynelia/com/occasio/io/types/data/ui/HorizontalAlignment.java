/*
 * Text alignment across a label. Each constant carries both its stored string and the matching
 * android.view.Gravity constant, so views can apply it directly.
 */
package cynelia.com.occasio.io.types.data.ui;

import android.view.Gravity;

import androidx.annotation.NonNull;

/**
 * How a label lines up its text across its width.
 */
public enum HorizontalAlignment implements OccasioEnum<HorizontalAlignment> {
    /**
     * START and END are used instead of LEFT and RIGHT, so leading and trailing follow the layout
     * direction and flip in right-to-left layouts.
     */
    Leading("leading", Gravity.START),
    Center("center", Gravity.CENTER_HORIZONTAL),
    Trailing("trailing", Gravity.END);

    /**
     * Unknown strings give Leading, the first constant.
     */
    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = OccasioEnum.creator(HorizontalAlignment.class);
    private final String occasioString;
    private final int gravity;

    HorizontalAlignment(@NonNull final String occasioString, final int gravity) {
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
