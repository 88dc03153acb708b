/*
 * Wraps androidx's OrientationHelper for one scroll direction and adds a page size in views. The
 * factory methods pick the horizontal or vertical androidx helper for a layout manager. The
 * getters forward to that helper, so callers measure items and space the same way in either
 * direction.
 */
package cynelia.com.occasio.ui.presentation.widgets;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cynelia.com.occasio.ui.presentation.interface_objects.views.collections.ColumnDirectionalSize;

/**
 * androidx's OrientationHelper along one scroll direction, together with how many views make a
 * page.
 */
public final class OrientationHelper {

    private final androidx.recyclerview.widget.OrientationHelper helper;
    private final int viewsPerPage;

    private OrientationHelper(final androidx.recyclerview.widget.OrientationHelper helper, final ColumnDirectionalSize viewsPerPage) {
        this.helper = helper;
        // Three columns by two rows gives 6 views per page. Any product of 0 or less becomes 1, so
        // the page size is never below 1.
        this.viewsPerPage = Math.max(1, viewsPerPage.getColumnSize() * viewsPerPage.getRowSize());
    }

    public static OrientationHelper createHorizontalHelper(final ColumnDirectionalSize viewsPerPage, final RecyclerView.LayoutManager layoutManager) {
        return new OrientationHelper(androidx.recyclerview.widget.OrientationHelper.createHorizontalHelper(layoutManager), viewsPerPage);
    }

    public static OrientationHelper createVerticalHelper(final ColumnDirectionalSize viewsPerPage, final RecyclerView.LayoutManager layoutManager) {
        return new OrientationHelper(androidx.recyclerview.widget.OrientationHelper.createVerticalHelper(layoutManager), viewsPerPage);
    }

    public int getViewsPerPage() {
        return viewsPerPage;
    }

    /**
     * Decorated edges include item decoration insets and the view's margins.
     */
    public int getStart(final View view) {
        return helper.getDecoratedStart(view);
    }

    public int getEnd(final View view) {
        return helper.getDecoratedEnd(view);
    }

    /**
     * This is the full extent of the layout manager along the direction, with end padding not
     * subtracted.
     */
    public int getEnd() {
        return helper.getEnd();
    }

    public int getDecoratedMeasurement(final View view) {
        return helper.getDecoratedMeasurement(view);
    }

    /**
     * The extent minus start and end padding, which is the space items are laid out in.
     */
    public int getTotalSpace() {
        return helper.getTotalSpace();
    }

    public int getStartAfterPadding() {
        return helper.getStartAfterPadding();
    }
}
