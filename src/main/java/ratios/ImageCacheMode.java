/*
 * Maps an image's pixel ratio to the bitmap density to give it, and folds every ratio of zero or
 * below into the shared None. The density is the default density times the ratio, so ratio 2 gives
 * 160 × 2 = 320. Equality and hash depend on the ratio alone.
 */
package ratios;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

/**
 * The pixel ratio an image was made for ("ratio": 1, 2, 3, ...), which gives its bitmap's density;
 * None (0) leaves the bitmap unscaled.
 */
public final class ImageCacheMode {

    public static final ImageCacheMode None = new ImageCacheMode(0);

    private final int ratio;

    private ImageCacheMode(int ratio) {
        this.ratio = ratio;
    }

    public static ImageCacheMode fromValue(int ratio) {
        return ratio <= 0 ? None : new ImageCacheMode(ratio);
    }

    public int getRatio() {
        return ratio;
    }

    public int getDensity() {
        return ratio == 0 ? Bitmap.DENSITY_NONE : DisplayMetrics.DENSITY_DEFAULT * ratio;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ImageCacheMode && ((ImageCacheMode) other).ratio == ratio;
    }

    @Override
    public int hashCode() {
        return ratio;
    }
}
