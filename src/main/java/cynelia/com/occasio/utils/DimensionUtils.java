/*
 * Scales by the system display density from Resources.getSystem(), read afresh on every call, not
 * by any one context's metrics.
 */
package cynelia.com.occasio.utils;

import android.content.res.Resources;

/**
 * Conversions from the definition's dp values to pixels, and the integer sums the grid layouts
 * share space out with.
 */
public final class DimensionUtils {

    private DimensionUtils() {
    }

    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int toPixels(final int dp) {
        // Math.round rounds halves up: 3 dp at density 1.5 is 4.5, which gives 5.
        return Math.round(dp * density());
    }

    public static float toPixels(final float dp) {
        return dp * density();
    }

    public static int dpToPx(final float dp) {
        return Math.round(toPixels(dp));
    }

    public static int dpToPixels(final float dp) {
        return dpToPx(dp);
    }

    /**
     * A size of the definition (dp) as whole pixels.
     */
    public static int roundToInt(final float value) {
        return Math.round(toPixels(value));
    }

    /**
     * The share of each of count parts, rounded down; nothing when there are no parts.
     */
    public static int divideSpace(final int space, final int count) {
        // Negative space counts as zero: space 10 over 3 parts gives 3, and space -5 gives 0.
        return count > 0 ? Math.max(0, space) / count : 0;
    }

    /**
     * A view's size (pixels, or a negative layout constant such as MATCH_PARENT, which counts as no
     * room) as room to lay out in, in the definition's unit (dp).
     */
    public static int toAvailableSize(final int size) {
        // At density 2, 300 pixels give 150, and MATCH_PARENT (-1) gives 0.
        return Math.round(Math.max(0, size) / density());
    }

    /**
     * The pages needed to show every item, perPage at a time.
     */
    public static int pageCount(final int items, final int perPage) {
        // Rounds up: 7 items at 3 per page give (7 + 2) / 3 = 3 pages, and zero items give 0.
        return perPage > 0 ? (items + perPage - 1) / perPage : 0;
    }
}
