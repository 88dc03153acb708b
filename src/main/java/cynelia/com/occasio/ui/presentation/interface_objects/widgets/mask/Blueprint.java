/*
 * Holds a set of layout values and lays them onto a view's layout params without changing the
 * params it is handed. Only applyToLayoutParams reads the values, and only the Builder sets them.
 * Every field starts at the UNSET sentinel, and a value that is still UNSET leaves the matching
 * field of the params as it was. Weight is the one exception: it is always written to linear
 * params, and UNSET becomes 0. The copy keeps the subclass of the incoming params, and a null
 * input is replaced by linear or frame params depending on whether a weight was set.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * A set of layout values (size, margins, gravity, weight) laid onto a view's layout params. Values
 * left unset keep what the params already hold.
 */
public class Blueprint {

    /**
     * MIN_VALUE cannot clash with MATCH_PARENT (-1), WRAP_CONTENT (-2) or any real size or margin.
     * Passing Integer.MIN_VALUE to a setter is therefore the same as never calling it.
     */
    private static final int UNSET = Integer.MIN_VALUE;

    private final int width;
    private final int height;
    private final int leftMargin;
    private final int topMargin;
    private final int rightMargin;
    private final int bottomMargin;
    private final int gravity;
    private final int weight;

    private Blueprint(final Builder builder) {
        width = builder.width;
        height = builder.height;
        leftMargin = builder.leftMargin;
        topMargin = builder.topMargin;
        rightMargin = builder.rightMargin;
        bottomMargin = builder.bottomMargin;
        gravity = builder.gravity;
        weight = builder.weight;
    }

    /**
     * Lays the values onto a copy of the given params, keeping their class so the parent's
     * layout (and its drawChild) can still read them. A view not yet in a parent gets linear
     * params when it has a weight and frame params otherwise.
     */
    public ViewGroup.LayoutParams applyToLayoutParams(@Nullable final ViewGroup.LayoutParams current) {
        // Each branch copies rather than mutates, so the caller's params stay untouched until the
        // result is set on the view.
        final ViewGroup.LayoutParams params;
        if (current instanceof LinearLayout.LayoutParams) {
            params = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) current);
        } else if (current instanceof FrameLayout.LayoutParams) {
            params = new FrameLayout.LayoutParams((FrameLayout.LayoutParams) current);
        } else if (current instanceof ViewGroup.MarginLayoutParams) {
            params = new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) current);
        } else if (current != null) {
            // Plain LayoutParams are widened to margin params so that margins can still be
            // applied. The copy carries over only width and height.
            params = new ViewGroup.MarginLayoutParams(current);
        } else if (weight != UNSET) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // A Blueprint with only a height set keeps the width from the params. For example,
        // MATCH_PARENT stays MATCH_PARENT.
        if (width != UNSET) {
            params.width = width;
        }
        if (height != UNSET) {
            params.height = height;
        }
        // Every branch above yields MarginLayoutParams or a subclass of it, so margins are always
        // applied here.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
            if (leftMargin != UNSET) {
                marginParams.leftMargin = leftMargin;
            }
            if (topMargin != UNSET) {
                marginParams.topMargin = topMargin;
            }
            if (rightMargin != UNSET) {
                marginParams.rightMargin = rightMargin;
            }
            if (bottomMargin != UNSET) {
                marginParams.bottomMargin = bottomMargin;
            }
        }
        // If the existing linear params held weight 2 and this Blueprint sets no weight, the copy
        // gets weight 0.
        if (params instanceof LinearLayout.LayoutParams) {
            // A weight left over from an earlier blueprint would keep sharing out space
            ((LinearLayout.LayoutParams) params).weight = weight != UNSET ? weight : 0;
            // Gravity lands only on linear or frame params. Plain margin params have no gravity
            // field, so there the value is dropped.
            if (gravity != UNSET) {
                ((LinearLayout.LayoutParams) params).gravity = gravity;
            }
        } else if (params instanceof FrameLayout.LayoutParams && gravity != UNSET) {
            ((FrameLayout.LayoutParams) params).gravity = gravity;
        }
        return params;
    }

    /**
     * The setters can be called in any order and as often as needed; the last call for each field
     * wins. Fields that are never set stay UNSET.
     */
    public static class Builder {
        private int width = UNSET;
        private int height = UNSET;
        private int leftMargin = UNSET;
        private int topMargin = UNSET;
        private int rightMargin = UNSET;
        private int bottomMargin = UNSET;
        private int gravity = UNSET;
        private int weight = UNSET;

        public Builder setLayoutWidth(final int width) {
            this.width = width;
            return this;
        }

        public Builder setLayoutHeight(final int height) {
            this.height = height;
            return this;
        }

        public Builder setLayoutLeftMargin(final int leftMargin) {
            this.leftMargin = leftMargin;
            return this;
        }

        public Builder setLayoutTopMargin(final int topMargin) {
            this.topMargin = topMargin;
            return this;
        }

        public Builder setLayoutRightMargin(final int rightMargin) {
            this.rightMargin = rightMargin;
            return this;
        }

        public Builder setLayoutBottomMargin(final int bottomMargin) {
            this.bottomMargin = bottomMargin;
            return this;
        }

        public Builder setLayoutGravity(final int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setLayoutWeight(final int weight) {
            this.weight = weight;
            return this;
        }

        /**
         * Each build copies the current builder values. Changing the builder afterwards does not
         * affect Blueprints already built.
         */
        public Blueprint build() {
            return new Blueprint(this);
        }
    }
}
