/*
 * Routes a view's draw passes, and its parent's child drawing, to the view's IOccasioCompat.
 * Within the view's own draw, beforeDraw clips to the mask, and the onDraw hooks do nothing.
 * Around each child, the parent calls beforeDrawChild before drawing it and afterDrawChild after.
 * Each of these saves the parent canvas, moves it to the child's margin origin, calls the child's
 * preDrawFromParent or postDrawFromParent, then restores. The child answers through the static
 * preDrawFromParent or postDrawFromParent with its own compat, which draws behind or in front.
 * applyCompat is called when a view receives a compat, so that both passes run and are redrawn.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatible;

/**
 * The draw hooks every occasio view and layout calls. A view clips itself to its mask; its parent
 * draws the view's shadow and stroke around it, outside that clip.
 * Several names stand for the same hook (draw = startDraw = beforeDraw, and so on), as the
 * widgets call them.
 */
public final class CompatDrawHelper {

    /**
     * Only static hooks live here, so the class is never instantiated.
     */
    private CompatDrawHelper() {
    }

    /*
        the view's own draw pass
     */

    public static void beforeDraw(@Nullable final IOccasioCompat compat, @NonNull final View view, @NonNull final Canvas canvas) {
        // The parent restores the canvas after the child has drawn, so the clip ends with it
        if (compat != null) {
            // With a null compat there is no clip, and the view draws over its full bounds.
            compat.clip(view, canvas);
        }
    }

    public static void startDraw(@Nullable final IOccasioCompat compat, @NonNull final View view, @NonNull final Canvas canvas) {
        beforeDraw(compat, view, canvas);
    }

    public static void draw(@Nullable final IOccasioCompat compat, @NonNull final View view, @NonNull final Canvas canvas) {
        beforeDraw(compat, view, canvas);
    }

    /**
     * The content drawn by onDraw needs nothing beyond the clip set in draw.
     */
    public static void beforeOnDraw(@Nullable final IOccasioCompat compat, @NonNull final View view, @NonNull final Canvas canvas) {
    }

    public static void startOnDraw(@Nullable final IOccasioCompat compat, @NonNull final View view, @NonNull final Canvas canvas) {
        beforeOnDraw(compat, view, canvas);
    }

    public static void preOnDraw(@Nullable final IOccasioCompat compat, @NonNull final View view, @NonNull final Canvas canvas) {
        beforeOnDraw(compat, view, canvas);
    }

    /**
     * The stroke in front is drawn by the parent in afterDrawChild, so nothing remains to do after
     * the content.
     */
    public static void afterOnDraw(@Nullable final IOccasioCompat compat, @NonNull final View view, @NonNull final Canvas canvas) {
    }

    public static void finishOnDraw(@Nullable final IOccasioCompat compat, @NonNull final View view, @NonNull final Canvas canvas) {
        afterOnDraw(compat, view, canvas);
    }

    public static void postOnDraw(@Nullable final IOccasioCompat compat, @NonNull final View view, @NonNull final Canvas canvas) {
        afterOnDraw(compat, view, canvas);
    }

    /*
        a parent drawing one of its children
     */

    public static void beforeDrawChild(@NonNull final View child, @NonNull final Canvas canvas,
                                       final int leftMargin, final int topMargin, final int rightMargin, final int bottomMargin) {
        // Children that are not IOccasioCompatible get no shadow or stroke, and the canvas is left
        // untouched for them.
        if (child instanceof IOccasioCompatible) {
            // The save and restoreToCount pair keeps the translation from leaking into the child's
            // own draw. restoreToCount also drops any saves the child's hook leaves behind.
            final int saveCount = toChildMarginOrigin(child, canvas, leftMargin, topMargin);
            ((IOccasioCompatible) child).preDrawFromParent(canvas, leftMargin, topMargin, rightMargin, bottomMargin);
            canvas.restoreToCount(saveCount);
        }
    }

    public static void startDrawChild(@NonNull final View child, @NonNull final Canvas canvas,
                                      final int leftMargin, final int topMargin, final int rightMargin, final int bottomMargin) {
        beforeDrawChild(child, canvas, leftMargin, topMargin, rightMargin, bottomMargin);
    }

    public static void preDrawChild(@NonNull final View child, @NonNull final Canvas canvas,
                                    final int leftMargin, final int topMargin, final int rightMargin, final int bottomMargin) {
        beforeDrawChild(child, canvas, leftMargin, topMargin, rightMargin, bottomMargin);
    }

    public static void afterDrawChild(@NonNull final View child, @NonNull final Canvas canvas,
                                      final int leftMargin, final int topMargin, final int rightMargin, final int bottomMargin) {
        // This runs after the child has drawn, so a front stroke lies over the child's content.
        if (child instanceof IOccasioCompatible) {
            final int saveCount = toChildMarginOrigin(child, canvas, leftMargin, topMargin);
            ((IOccasioCompatible) child).postDrawFromParent(canvas, leftMargin, topMargin, rightMargin, bottomMargin);
            canvas.restoreToCount(saveCount);
        }
    }

    public static void finishDrawChild(@NonNull final View child, @NonNull final Canvas canvas,
                                       final int leftMargin, final int topMargin, final int rightMargin, final int bottomMargin) {
        afterDrawChild(child, canvas, leftMargin, topMargin, rightMargin, bottomMargin);
    }

    public static void postDrawChild(@NonNull final View child, @NonNull final Canvas canvas,
                                     final int leftMargin, final int topMargin, final int rightMargin, final int bottomMargin) {
        afterDrawChild(child, canvas, leftMargin, topMargin, rightMargin, bottomMargin);
    }

    /**
     * The child draws its shadow and stroke offset by its margins, so the canvas is moved to where
     * its margins begin: wherever the layout placed the child.
     */
    private static int toChildMarginOrigin(@NonNull final View child, @NonNull final Canvas canvas,
                                           final int leftMargin, final int topMargin) {
        // A child at x 40, y 20 with left margin 8 and top margin 4 moves the canvas to 32, 16.
        // getX and getY include any translation, so the shadow follows an animated child.
        final int saveCount = canvas.save();
        canvas.translate(child.getX() - leftMargin, child.getY() - topMargin);
        return saveCount;
    }

    /*
        the child's side of the parent's calls
     */

    public static void preDrawFromParent(@Nullable final IOccasioCompat compat, @NonNull final View view, @NonNull final Canvas canvas,
                                         final int leftMargin, final int topMargin, final int rightMargin, final int bottomMargin) {
        if (compat != null) {
            // Only the left and top margins reach the compat, because the canvas already sits at
            // the margin origin.
            compat.drawBehind(view, canvas, leftMargin, topMargin);
        }
    }

    public static void compatPreDraw(@Nullable final IOccasioCompat compat, @NonNull final View view, @NonNull final Canvas canvas,
                                     final int leftMargin, final int topMargin, final int rightMargin, final int bottomMargin) {
        preDrawFromParent(compat, view, canvas, leftMargin, topMargin, rightMargin, bottomMargin);
    }

    public static void postDrawFromParent(@Nullable final IOccasioCompat compat, @NonNull final View view, @NonNull final Canvas canvas,
                                          final int leftMargin, final int topMargin, final int rightMargin, final int bottomMargin) {
        if (compat != null) {
            compat.drawInFront(view, canvas, leftMargin, topMargin);
        }
    }

    public static void compatPostDraw(@Nullable final IOccasioCompat compat, @NonNull final View view, @NonNull final Canvas canvas,
                                      final int leftMargin, final int topMargin, final int rightMargin, final int bottomMargin) {
        postDrawFromParent(compat, view, canvas, leftMargin, topMargin, rightMargin, bottomMargin);
    }

    /*
        a new compat set on a view
     */

    public static void applyCompat(@Nullable final IOccasioCompat compat, @NonNull final View view) {
        // A layout with no background skips draw() (and with it the clip) unless told otherwise
        if (compat != null) {
            // Without a compat, willNotDraw keeps its previous value.
            view.setWillNotDraw(false);
        }
        view.invalidate();
        // The shadow and stroke are drawn by the parent
        final ViewParent parent = view.getParent();
        // getParent is null while the view is detached. At the root it is the view root, which is
        // not a View, so only a View parent is invalidated.
        if (parent instanceof View) {
            ((View) parent).invalidate();
        }
    }

    public static void attach(@Nullable final IOccasioCompat compat, @NonNull final View view) {
        applyCompat(compat, view);
    }

    public static void onCompatSet(@Nullable final IOccasioCompat compat, @NonNull final View view) {
        applyCompat(compat, view);
    }
}
