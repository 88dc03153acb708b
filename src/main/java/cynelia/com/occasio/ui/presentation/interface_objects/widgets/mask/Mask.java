/*
 * Base class for the outlines a view is clipped to. Subclasses only build a Path for a given size.
 * The static path method applies that Path to a view's measured size and lets a missing mask pass
 * through as null.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask;

import android.graphics.Path;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The outline a view is clipped to; its shadow and stroke follow the same outline.
 */
public abstract class Mask {

    /**
     * The outline of a view of the given size, with its top left corner at 0,0.
     */
    @NonNull
    protected abstract Path createPath(float width, float height);

    /**
     * The mask's outline at the view's measured size, or null when there is no mask.
     */
    @Nullable
    public static Path path(@Nullable final Mask mask, @NonNull final View view) {
        if (mask == null) {
            return null;
        }
        // The measured size is used, not the laid-out size. A new Path is built on each call, so a
        // caller may offset or change it freely, as clip does.
        return mask.createPath(view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
