package cynelia.com.occasio.ui.presentation.interface_objects.views.list;

import androidx.recyclerview.widget.RecyclerView;

import cynelia.com.occasio.ui.presentation.interface_objects.views.list.cell.RecyclerListCell;

/**
 * A class to hold the information about a View representing content within a GroupAdapter.
 */
public class RecyclerGroupAdapterViewHolder extends RecyclerView.ViewHolder {

    /**
     * The same cell instance is also the holder's item view, so binding code can reach the cell
     * without searching the view tree.
     */
    private final RecyclerListCell<?> recyclerListCell;

    public RecyclerGroupAdapterViewHolder(RecyclerListCell<?> recyclerListCell) {
        // The cell must be passed to the superclass as the item view. RecyclerView then measures
        // and recycles it like any other holder view.
        super(recyclerListCell);
        this.recyclerListCell = recyclerListCell;
    }

    /// Getter(s)

    /**
     * Return the RecyclerListCell to be displayed.
     */
    public RecyclerListCell<?> getRecyclerListCell() {
        return recyclerListCell;
    }

}
