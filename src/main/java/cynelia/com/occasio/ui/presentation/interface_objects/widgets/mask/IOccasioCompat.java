package cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * What a view draws beyond its own content: the mask it is clipped to, and the shadow and stroke
 * its parent draws around it.
 */
public interface IOccasioCompat {

    /**
     * Clips the view's own canvas, at the start of its draw pass.
     */
    void clip(@NonNull View view, @NonNull Canvas canvas);

    /**
     * Draws what lies behind the view, on its parent's canvas, offset by the view's margins.
     */
    void drawBehind(@NonNull View view, @NonNull Canvas canvas, int leftMargin, int topMargin);

    /**
     * Draws what lies in front of the view, on its parent's canvas, offset by the view's margins.
     */
    void drawInFront(@NonNull View view, @NonNull Canvas canvas, int leftMargin, int topMargin);
}
