/*
 * Draws an anti-aliased outline around a view's shape. The static stroke method builds the shape,
 * either from the mask or from the measured rectangle, and shifts it by the margins. The instance
 * method then scales the shape about its centre by the offset percentage before it strokes the
 * path. The stroke width is converted with DimensionUtils.toPixels; the offset is not converted,
 * because it is used as a percentage.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.widgets.stroke;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.Mask;
import cynelia.com.occasio.utils.DimensionUtils;

public class Stroke {

    private final Paint strokePaint;
    /**
     * Percentage growth of the outline: 0 leaves it unchanged, positive values enlarge it and
     * negative values shrink it.
     */
    private final int strokeOffset;

    public Stroke(final int strokeColor, final int strokeWidth, final int strokeOffset) {
        this.strokeOffset = strokeOffset;
        strokePaint = new Paint();

        strokePaint.setColor(strokeColor);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(DimensionUtils.toPixels(strokeWidth));
    }

    public static void stroke(
        @Nullable final Stroke stroke, @Nullable final Mask mask,
        @NonNull final View view, @NonNull final Canvas canvas,
        final int leftMargin, final int topMargin) {

        // A null stroke makes the call do nothing.
        if (stroke != null) {
            Path path = Mask.path(mask, view);

            // When the mask gives no path, the view's measured width and height give a rectangle
            // starting at the origin.
            if (path == null) {
                path = new Path();

                path.addRect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight(), Path.Direction.CW);
            }

            // The shift by the margins happens before scaling, and the scaling uses the shifted
            // bounds' centre, so the outline stays centred on the view as the parent places it.
            path.offset(leftMargin, topMargin);

            stroke.stroke(canvas, path);
        }
    }

    public void stroke(@NonNull final Canvas canvas, @NonNull final Path path) {
        // The offset is a percentage by which the path is scaled around its centre
        float scale = strokeOffset / 100f + 1f;
        Matrix scaleMatrix = new Matrix();
        RectF bounds = new RectF();

        // Bounds (0,0)-(100,40) give the centre (50,20). Scaling by 1.1 about that point turns the
        // path into (-5,-2)-(105,42).
        path.computeBounds(bounds, true);

        scaleMatrix.setScale(scale, scale, bounds.centerX(), bounds.centerY());

        // transform changes the path object in place, so the caller's path is scaled after this
        // call.
        path.transform(scaleMatrix);

        canvas.drawPath(path, strokePaint);
    }
}
