/*
 * Movement flags are built per row from canMove and canSwipe, which always allow both here; a
 * subclass overrides them to lock rows. Drags go up or down, and swipes go to either side relative
 * to the layout direction. With long-press drag off, a drag begins only when
 * ItemTouchHelper.startDrag is called for the row.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.list.helper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets rows be dragged up and down and swiped sideways, each only where canMove / canSwipe allow,
 * and hands the result to an ItemTouchHelperAdapter. Drags start from a row's handle, not from a
 * long press.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter adapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Called for every row each time its movement flags are asked for; false turns off dragging
     * for that row.
     */
    public boolean canMove(@NonNull RecyclerView.ViewHolder viewHolder) {
        return true;
    }

    public boolean canSwipe(@NonNull RecyclerView.ViewHolder viewHolder) {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // A flag of 0 turns off that gesture for the row.
        int dragFlags = canMove(viewHolder) ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0;
        int swipeFlags = canSwipe(viewHolder) ? ItemTouchHelper.START | ItemTouchHelper.END : 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        // Both positions are adapter positions at the moment of the move; the adapter's answer
        // decides whether ItemTouchHelper treats the row as moved.
        return adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The swipe direction is ignored, so a swipe to either side dismisses the row.
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }
}
