/*
 * Keeps the span count at least 1, both at construction and on later changes, because
 * GridLayoutManager throws on a span count below 1. When attached to a view, it enables only the
 * scroll bar along its orientation, and only if the indicator is not turned off.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.collections.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;

/**
 * The grid of a collection view; its scroll bar shows as the view's scroll_indicator_visible says
 * (shown when unset).
 */
class CollectionViewGridLayoutManager extends GridLayoutManager {

    private final CollectionViewProperties properties;

    CollectionViewGridLayoutManager(Context context, int spanCount, CollectionViewProperties properties) {
        super(context, Math.max(1, spanCount));
        this.properties = properties;
    }

    @Override
    public void setSpanCount(int spanCount) {
        // A grid always has a column, even while the view has no size yet.
        super.setSpanCount(Math.max(1, spanCount));
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        Bool visible = properties.mScrollIndicatorVisbility.getOptionalValue(DefaultUpdatables.INSTANCE);
        // An unset value counts as shown; false hides both bars.
        boolean show = visible == null || visible.getValue();
        // Orientation and the property are read only at attach time; later changes to either leave
        // the bars as they are.
        view.setVerticalScrollBarEnabled(show && getOrientation() == RecyclerView.VERTICAL);
        view.setHorizontalScrollBarEnabled(show && getOrientation() == RecyclerView.HORIZONTAL);
    }
}
