/*
 * Builds an oval outline inscribed in the view's size. A square view therefore gets a circle.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask;

import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.NonNull;

/**
 * The ellipse that fills the view's bounds.
 */
public class EllipseMask extends Mask {

    @NonNull
    @Override
    protected Path createPath(final float width, final float height) {
        final Path path = new Path();
        path.addOval(new RectF(0, 0, width, height), Path.Direction.CW);
        return path;
    }
}
