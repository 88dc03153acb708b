/*
 * Builds a pill-shaped outline: a rectangle whose shorter sides are fully rounded.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask;

import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.NonNull;

/**
 * A rectangle whose short sides are half circles.
 */
public class StadiumMask extends Mask {

    @NonNull
    @Override
    protected Path createPath(final float width, final float height) {
        final Path path = new Path();
        // A view 200 wide and 60 high gets radius 30, so each end is a half circle of diameter 60.
        // A square view gets a circle.
        final float radius = Math.min(width, height) / 2f;
        path.addRoundRect(new RectF(0, 0, width, height), radius, radius, Path.Direction.CW);
        return path;
    }
}
