/*
 * Draws a drop shadow under a view's outline. The constructor converts the offset and blur values
 * with DimensionUtils.toPixels and sets them as a shadow layer on one Paint. The static shadow
 * method builds the outline, either from the mask or from the view's measured rectangle, moves it
 * by the margins and fills it with that paint.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.widgets.shadow;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.Mask;
import cynelia.com.occasio.utils.DimensionUtils;

public class Shadow {

    /**
     * The paint both fills the path and casts the shadow layer, and both use shadowColor.
     */
    private final Paint shadowPaint;

    public Shadow(final int offsetX, final int offsetY, final int blur, final int shadowColor) {

        shadowPaint = new Paint();

        // The offsets and the blur arrive in unconverted units and become pixels here, before they
        // reach setShadowLayer.
        final int dx = DimensionUtils.toPixels(offsetX);
        final int dy = DimensionUtils.toPixels(offsetY);
        final int r = DimensionUtils.toPixels(blur);

        shadowPaint.setColor(shadowColor);
        shadowPaint.setAntiAlias(false);
        shadowPaint.setShadowLayer(r, dx, dy, shadowColor);
    }

    public static void shadow(
        @Nullable final Shadow shadow, @Nullable final Mask mask,
        @NonNull final View view, @NonNull final Canvas canvas,
        final int leftMargin, final int topMargin) {

        // A null shadow makes the call do nothing, so callers can pass an unset shadow without
        // checking it first.
        if (shadow != null) {
            Path path = Mask.path(mask, view);

            // When the mask gives no path, the outline is the measured rectangle: for a 100 by 40
            // view it is (0,0)-(100,40).
            if (path == null) {
                path = new Path();

                path.addRect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight(), Path.Direction.CW);
            }

            // The path starts in the view's own coordinates. Moving it by the margins puts it
            // where the view sits on the parent's canvas; with leftMargin 8 and topMargin 4, the
            // 100 by 40 rectangle becomes (8,4)-(108,44).
            path.offset(leftMargin, topMargin);

            shadow.shadow(canvas, path);
        }
    }

    public void shadow(@NonNull final Canvas canvas, @NonNull final Path path) {
        // Draws with the paint's default fill style, so the shape is filled and the shadow layer
        // is cast around it.
        canvas.drawPath(path, shadowPaint);
    }
}
