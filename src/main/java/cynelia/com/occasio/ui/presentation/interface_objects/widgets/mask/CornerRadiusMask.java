/*
 * Builds a rounded-rectangle outline with four separately set corner radii, for use as a view's
 * mask.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask;

import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.NonNull;

/**
 * A rectangle with its own radius (in pixels) at each corner.
 */
public class CornerRadiusMask extends Mask {

    /**
     * The leading radii always go to the left corners and the trailing radii to the right ones;
     * layout direction is not consulted.
     */
    private final float topLeading;
    private final float topTrailing;
    private final float bottomLeading;
    private final float bottomTrailing;

    public CornerRadiusMask(final float topLeading, final float topTrailing,
                            final float bottomLeading, final float bottomTrailing) {
        this.topLeading = topLeading;
        this.topTrailing = topTrailing;
        this.bottomLeading = bottomLeading;
        this.bottomTrailing = bottomTrailing;
    }

    @NonNull
    @Override
    protected Path createPath(final float width, final float height) {
        // Each corner takes an x and a y radius. Passing the same value twice makes every corner a
        // circular arc.
        final Path path = new Path();
        // Path takes the radii clockwise from the top left corner
        path.addRoundRect(new RectF(0, 0, width, height), new float[]{
            topLeading, topLeading,
            topTrailing, topTrailing,
            bottomTrailing, bottomTrailing,
            bottomLeading, bottomLeading
        }, Path.Direction.CW);
        return path;
    }
}
