/*
 * Receives adapter positions. The result of onItemMove is returned as the callback's onMove
 * result, which tells ItemTouchHelper whether the move took place.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.list.helper;

/**
 * Told by SimpleItemTouchHelperCallback when a row is dragged onto another or swiped away.
 */
public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
