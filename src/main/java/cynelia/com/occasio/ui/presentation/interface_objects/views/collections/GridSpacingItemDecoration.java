/*
 * RecyclerView asks getItemOffsets for each laid-out child. The method finds the cell's index
 * without the header, then its column and row from the span count. It splits the column gap by
 * fraction so that every cell's start and end offsets add up to the same total. For horizontal
 * columns it finally swaps the axes.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.collections;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cynelia.com.occasio.io.types.data.ui.ColumnDirection;

/**
 * Puts the column and row gaps (pixels) between the cells of a collection view's grid, and around
 * them where outer gaps are on. Columns share the column gaps evenly, so every cell keeps the same
 * size. A header or footer spans the grid and gets no gaps.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final ColumnDirectionalSize viewsPerPage;
    private final ColumnDirectionalSize gaps;
    private final ColumnDirection columnDirection;
    private final boolean hasHeader;
    private final boolean hasFooter;
    private final boolean columnOuterGaps;
    private final boolean rowOuterGaps;

    public GridSpacingItemDecoration(ColumnDirectionalSize viewsPerPage, ColumnDirectionalSize gaps, ColumnDirection columnDirection,
                                     boolean hasHeader, boolean hasFooter, boolean columnOuterGaps, boolean rowOuterGaps) {
        this.viewsPerPage = viewsPerPage;
        this.gaps = gaps;
        this.columnDirection = columnDirection;
        this.hasHeader = hasHeader;
        this.hasFooter = hasFooter;
        this.columnOuterGaps = columnOuterGaps;
        this.rowOuterGaps = rowOuterGaps;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int itemCount = state.getItemCount();
        // NO_POSITION is given for a view no longer bound to the adapter. The header is always
        // position 0 and the footer the last position.
        if (position == RecyclerView.NO_POSITION
                || (hasHeader && position == 0)
                || (hasFooter && position == itemCount - 1)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int index = hasHeader ? position - 1 : position;

        // Taken from the grid manager when there is one; otherwise from viewsPerPage's column
        // count, kept at least 1 so the division below never divides by zero.
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount()
                : Math.max(1, viewsPerPage.getColumnSize());
        int column = index % spanCount;
        int row = index / spanCount;

        int columnGap = gaps.getColumnSize();
        int rowGap = gaps.getRowSize();

        int columnStart;
        int columnEnd;
        if (columnOuterGaps) {
            // Example, span 3 and gap 30 with outer gaps: columns get (start, end) of (30, 10),
            // (20, 20) and (10, 30). Each cell has 40, and neighbours are 10 + 20 = 30 apart.
            columnStart = columnGap - column * columnGap / spanCount;
            columnEnd = (column + 1) * columnGap / spanCount;
        } else {
            // Same span and gap without outer gaps: (0, 20), (10, 10) and (20, 0). Each cell has
            // 20, the edges get nothing, and neighbours are still 30 apart.
            columnStart = column * columnGap / spanCount;
            columnEnd = columnGap - (column + 1) * columnGap / spanCount;
        }

        int rowStart;
        int rowEnd;
        if (rowOuterGaps) {
            // With outer gaps the first row has a gap above and every row a gap below, so rows are
            // one gap apart with one gap at each edge. Without them, every row but the first has a
            // gap above.
            rowStart = row == 0 ? rowGap : 0;
            rowEnd = rowGap;
        } else {
            rowStart = row == 0 ? 0 : rowGap;
            rowEnd = 0;
        }

        // Horizontal columns are stacked top to bottom, so column offsets go to top and bottom and
        // row offsets to left and right.
        if (columnDirection == ColumnDirection.Horizontal) {
            outRect.set(rowStart, columnStart, rowEnd, columnEnd);
        } else {
            outRect.set(columnStart, rowStart, columnEnd, rowEnd);
        }
    }
}
