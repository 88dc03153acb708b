/*
 * Combines a mask, shadow and stroke into the three IOccasioCompat hooks. clip restricts the
 * view's own canvas to the mask. drawBehind draws the shadow, plus the stroke when its position is
 * back, on the parent's canvas. drawInFront draws the stroke for every other position. Any of the
 * four parts may be null.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask;

import android.graphics.Canvas;
import android.graphics.Path;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cynelia.com.occasio.ui.presentation.interface_objects.widgets.shadow.Shadow;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.stroke.Stroke;

/**
 * A view's mask, shadow and stroke. The stroke is drawn behind the view when its position is
 * "back", and in front of it otherwise.
 */
public class OccasioCompat implements IOccasioCompat {

    /**
     * Only this exact string puts the stroke behind. A null or any other position draws it in
     * front.
     */
    private static final String STROKE_POSITION_BACK = "back";

    @Nullable private final Mask mask;
    @Nullable private final Shadow shadow;
    @Nullable private final Stroke stroke;
    @Nullable private final String strokePosition;

    public OccasioCompat(@Nullable final Mask mask, @Nullable final Shadow shadow,
                         @Nullable final Stroke stroke, @Nullable final String strokePosition) {
        this.mask = mask;
        this.shadow = shadow;
        this.stroke = stroke;
        this.strokePosition = strokePosition;
    }

    @Override
    public void clip(@NonNull final View view, @NonNull final Canvas canvas) {
        // With no mask, the path is null and the canvas is not clipped.
        final Path path = Mask.path(mask, view);
        if (path != null) {
            // The canvas is in the view's scrolled content space here
            path.offset(view.getScrollX(), view.getScrollY());
            canvas.clipPath(path);
        }
    }

    @Override
    public void drawBehind(@NonNull final View view, @NonNull final Canvas canvas,
                           final int leftMargin, final int topMargin) {
        // The shadow is drawn first, so a back stroke lies on top of it.
        Shadow.shadow(shadow, mask, view, canvas, leftMargin, topMargin);
        if (STROKE_POSITION_BACK.equals(strokePosition)) {
            Stroke.stroke(stroke, mask, view, canvas, leftMargin, topMargin);
        }
    }

    @Override
    public void drawInFront(@NonNull final View view, @NonNull final Canvas canvas,
                            final int leftMargin, final int topMargin) {
        if (!STROKE_POSITION_BACK.equals(strokePosition)) {
            Stroke.stroke(stroke, mask, view, canvas, leftMargin, topMargin);
        }
    }
}
