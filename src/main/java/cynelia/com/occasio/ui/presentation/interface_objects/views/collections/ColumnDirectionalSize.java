/*
 * Converts between a plain width and height Size and the column and row view that collection
 * layouts use. The constructors map column and row onto width and height by direction, and the
 * getters return the column and row values as given. Example: column 100 and row 40 with
 * Horizontal give width 40 and height 100. With any other direction they give width 100 and height
 * 40.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.collections;

import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.io.types.data.ui.ColumnDirection;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.utils.Size;

/**
 * A size told as column and row extents. Columns lie across the scroll direction: with vertical
 * columns (vertical scrolling) the column extent is the width, with horizontal columns it is the
 * height.
 */
public class ColumnDirectionalSize extends Size {

    private final int columnSize;
    private final int rowSize;
    private final ColumnDirection columnDirection;

    public ColumnDirectionalSize(int columnSize, int rowSize, ColumnDirection columnDirection) {
        // Anything other than Horizontal, a null direction included, takes the vertical mapping.
        super(columnDirection == ColumnDirection.Horizontal ? rowSize : columnSize,
                columnDirection == ColumnDirection.Horizontal ? columnSize : rowSize);
        this.columnSize = columnSize;
        this.rowSize = rowSize;
        this.columnDirection = columnDirection;
    }

    public ColumnDirectionalSize(Size size, ColumnDirection columnDirection) {
        // Inverse of the main constructor: the same direction turns the result back into the
        // original width and height.
        this(columnDirection == ColumnDirection.Horizontal ? size.getHeight() : size.getWidth(),
                columnDirection == ColumnDirection.Horizontal ? size.getWidth() : size.getHeight(),
                columnDirection);
    }

    /**
     * From the numbers of two properties (a missing number counts as 0) and the direction of a
     * third.
     */
    public ColumnDirectionalSize(Property<Number> column, Property<Number> row, Property<ColumnDirection> direction, IUpdatables updatables) {
        // A missing direction passes null. The size then takes the vertical mapping, and
        // getColumnDirection returns null.
        this(intValue(column, updatables), intValue(row, updatables), direction.getOptionalValue(updatables));
    }

    private static int intValue(Property<Number> property, IUpdatables updatables) {
        Number number = property.getOptionalValue(updatables);
        return number != null ? number.intValue() : 0;
    }

    public int getColumnSize() {
        return columnSize;
    }

    public int getRowSize() {
        return rowSize;
    }

    public ColumnDirection getColumnDirection() {
        return columnDirection;
    }
}
