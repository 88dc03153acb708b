/*
 * Draws a bitmap so that it covers its bounds while keeping its aspect ratio. draw picks the
 * larger of the two axis scales, centres the scaled bitmap and clips to the bounds so the overflow
 * is cut off. The single matrix belongs to this drawable and is rebuilt on every draw.
 */
package drawables;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

/**
 * A view's background image: the bitmap scaled to cover the whole view, centred and cropped, in
 * place of a BitmapDrawable's stretch. The source drawable's colour filter comes along.
 */
public class ApplierReceiver extends BitmapDrawable {

    private final Matrix matrix = new Matrix();

    public ApplierReceiver(@NonNull final Resources resources, @NonNull final BitmapDrawable source) {
        super(resources, source.getBitmap());
        setColorFilter(source.getColorFilter());
    }

    @Override
    public void draw(@NonNull final Canvas canvas) {
        final Bitmap bitmap = getBitmap();
        final Rect bounds = getBounds();
        // An empty bitmap or empty bounds would give a zero divisor or nothing to cover, so
        // nothing is drawn.
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0 || bounds.isEmpty()) {
            return;
        }
        // Example: a 200x100 bitmap in 100x100 bounds gives max(0.5, 1.0) = 1.0, so the height
        // fits and 100 px of width overflow.
        final float scale = Math.max(bounds.width() / (float) bitmap.getWidth(), bounds.height() / (float) bitmap.getHeight());
        matrix.setScale(scale, scale);
        // In the same example, x becomes left + (100 - 200) / 2 = left - 50, so 50 px are cropped
        // from each side.
        matrix.postTranslate(bounds.left + (bounds.width() - bitmap.getWidth() * scale) / 2f,
                             bounds.top + (bounds.height() - bitmap.getHeight() * scale) / 2f);
        final int saveCount = canvas.save();
        // The scaled bitmap reaches past the bounds, so without this clip it would draw outside
        // the view.
        canvas.clipRect(bounds);
        canvas.drawBitmap(bitmap, matrix, getPaint());
        canvas.restoreToCount(saveCount);
    }
}
