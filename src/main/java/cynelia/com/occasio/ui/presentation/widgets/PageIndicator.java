/*
 * Draws a row of page dots in one View. setPageCount changes the size, so it asks for both layout
 * and redraw. setCurrentPage and setColours only redraw. onMeasure and onDraw work from the same
 * dp constants converted by DimensionUtils.toPixels, so the measured size fits the drawn row. Each
 * dot occupies a slot of DOT_SPACING_DP, with PADDING_DP around the row.
 */
package cynelia.com.occasio.ui.presentation.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cynelia.com.occasio.utils.DimensionUtils;

/**
 * A row of dots, one per page, centred in the view; the dot of the current page is drawn in the
 * selected colour. A fractional page (while scrolling) selects the nearest page.
 */
public class PageIndicator extends View {

    private static final float DOT_RADIUS_DP = 3.5f;
    private static final float DOT_SPACING_DP = 10f;
    private static final float PADDING_DP = 6f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF backgroundRect = new RectF();
    private int pageCount;
    private float currentPage;
    private int selectedColour = Color.BLACK;
    /**
     * A null value here means the fallback described at setColours.
     */
    private Integer unselectedColour;
    private Integer backgroundColour;

    public PageIndicator(Context context) {
        super(context);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCurrentPage(float page) {
        currentPage = page;
        invalidate();
    }

    public void setPageCount(int count) {
        pageCount = count;
        requestLayout();
        invalidate();
    }

    /**
     * Without an unselected colour the other dots take the selected colour at a third of its
     * opacity; without a background colour none is drawn.
     */
    public void setColours(int selected, Integer unselected, Integer background) {
        selectedColour = selected;
        unselectedColour = unselected;
        backgroundColour = background;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five pages give 5 × 10 + 2 × 6 = 62 dp wide and 2 × 3.5 + 2 × 6 = 19 dp high.
        // resolveSize then lets an EXACTLY or AT_MOST spec from the parent override these.
        int width = Math.round(pageCount * DimensionUtils.toPixels(DOT_SPACING_DP) + 2 * DimensionUtils.toPixels(PADDING_DP));
        int height = Math.round(2 * DimensionUtils.toPixels(DOT_RADIUS_DP) + 2 * DimensionUtils.toPixels(PADDING_DP));
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With zero or a negative number of pages, nothing is drawn, not even the background.
        if (pageCount <= 0) {
            return;
        }
        float radius = DimensionUtils.toPixels(DOT_RADIUS_DP);
        float spacing = DimensionUtils.toPixels(DOT_SPACING_DP);
        float padding = DimensionUtils.toPixels(PADDING_DP);
        float rowWidth = pageCount * spacing;
        // The row is centred. If the view is narrower than the row, left goes negative and the
        // outer dots are cut off.
        float left = (getWidth() - rowWidth) / 2f;
        float centreY = getHeight() / 2f;

        if (backgroundColour != null) {
            paint.setColor(backgroundColour);
            // The background extends one padding past the dots on every side. With a corner radius
            // of radius plus padding, its height gives fully round ends.
            backgroundRect.set(left - padding, centreY - radius - padding, left + rowWidth + padding, centreY + radius + padding);
            canvas.drawRoundRect(backgroundRect, radius + padding, radius + padding, paint);
        }

        // currentPage 2.6 rounds to 3, -0.4 rounds to 0, and 7.2 with five pages is clamped to 4.
        int selected = Math.max(0, Math.min(pageCount - 1, Math.round(currentPage)));
        int unselected = unselectedColour != null ? unselectedColour
                : Color.argb(Color.alpha(selectedColour) / 3, Color.red(selectedColour), Color.green(selectedColour), Color.blue(selectedColour));
        for (int i = 0; i < pageCount; i++) {
            paint.setColor(i == selected ? selectedColour : unselected);
            // Each dot is centred in its slot, so the first dot's centre lies half a spacing, 5
            // dp, from left.
            canvas.drawCircle(left + spacing * i + spacing / 2f, centreY, radius, paint);
        }
    }
}
