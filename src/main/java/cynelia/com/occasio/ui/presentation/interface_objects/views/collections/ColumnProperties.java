/*
 * Immutable holder: all four values are fixed at construction and only read back. Nothing here
 * relates them, so a column count of 3 is accepted with 2, 4 or any other number of gaps; whoever
 * builds it must make them agree.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.collections;

/**
 * The worked-out column layout of a collection view: column size, column count, the size of each
 * gap and how many gaps there are.
 */
public class ColumnProperties {

    private final int columnSize;
    private final int columnCount;
    private final int columnGapSize;
    private final int numberOfGaps;

    public ColumnProperties(int columnSize, int columnCount, int columnGapSize, int numberOfGaps) {
        this.columnSize = columnSize;
        this.columnCount = columnCount;
        this.columnGapSize = columnGapSize;
        this.numberOfGaps = numberOfGaps;
    }

    public int getColumnSize() {
        return columnSize;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getColumnGapSize() {
        return columnGapSize;
    }

    public int getNumberOfGaps() {
        return numberOfGaps;
    }
}
