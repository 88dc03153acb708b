/*
 * Base row view for every list cell type. It builds a white row that fills the list's width and is
 * 60dp tall, inflates a layout chosen by the subclass into itself, and sets up behaviour shared by
 * all cells. A click is forwarded to the properties object only when a select action exists. The
 * checkmark follows the accessory mode. The drag handle shows only while the enclosing list is
 * editing and the cell allows reordering. Subclasses look up their own views after this
 * constructor returns, because the layout is inflated here.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.list.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cynelia.com.occasio.AppResources;
import cynelia.com.occasio.ViewIds;
import cynelia.com.occasio.io.property.AbstractApplier;
import cynelia.com.occasio.io.property.ApplierContainer;
import cynelia.com.occasio.io.property.SingleApplier;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.io.types.data.ui.AccessoryMode;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatible;
import cynelia.com.occasio.ui.presentation.interface_objects.views.list.group.RecycleListGroup;
import cynelia.com.occasio.ui.presentation.interface_objects.views.list.view.RecycleListView;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.RelativeLayout;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.utils.DimensionUtils;

public abstract class RecyclerListCell<P extends RecyclerListCellProperties<?>>
        extends RelativeLayout<P> implements IOccasioCompatible<P> {
    public static final String TAG = "RecyclerListCell";

    private final ImageView handleView;

    public RecyclerListCell(Parent parent, final P properties, int recyclerCellLayoutId) {
        super(parent, properties);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtils.dpToPx(60.0F)));
        this.setBackgroundResource(AppResources.white);

        // attachToRoot is true, so the layout's views become children of this cell. The checkmark
        // and handle lookups below need those ids in the layout; otherwise findViewById returns
        // null and the calls on the result throw.
        LayoutInflater.from(parent.getContext()).inflate(recyclerCellLayoutId, this, true);

        // The cell itself is passed as the Parent. Without a select action, no click listener is
        // set.
        if (properties.clickable(this)) {
            this.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    properties.onClick(RecyclerListCell.this);
                }
            });
        }

        apply(getProperties().mAccessoryMode, new SingleApplier<AccessoryMode>() {
            @Override
            public void apply(AccessoryMode accessoryMode) {
                // Only Checkmark shows the checkmark; every other mode, and a null value, hides
                // it.
                if (accessoryMode == AccessoryMode.Checkmark) {
                    findViewById(ViewIds.checkmark).setVisibility(View.VISIBLE);
                }
                else {
                    findViewById(ViewIds.checkmark).setVisibility(View.GONE);
                }
            }
        });

        // Am I editing?
        this.handleView = findViewById(ViewIds.handle);

        RecycleListView recycleListView = (RecycleListView)((RecycleListGroup)parent).getParentHelper().getParent();

        apply(new AbstractApplier() {
            @Override
            public void apply(ApplierContainer applierContainer, IUpdatables updatables) {
                // Am I editing?
                RecycleListView recycleListView = (RecycleListView)((RecycleListGroup)parent).getParentHelper().getParent();
                // The casts require the cell's parent to be a RecycleListGroup inside a
                // RecycleListView. Example: editing true with allow_reorder true shows the handle,
                // editing true with allow_reorder false or missing hides it, and a null editing
                // flag hides it before allow_reorder is read.
                Bool isEditing = (Bool) recycleListView.getProperties().isEditing().getOptionalValue(updatables);
                if (isEditing == null || !isEditing.getValue()) {
                    handleView.setVisibility(View.GONE);
                    return;
                }

                // Am I allowed to re-order?
                Bool allowReorder = (Bool) getProperties().mAllowReorder.getOptionalValue(updatables);
                if (allowReorder != null && allowReorder.getValue()) {
                    // I am allowed to re-order this item, so we'll show it
                    handleView.setVisibility(View.VISIBLE);
                }
                else {
                    // This item is not allowed to be re-ordered, hide the handle
                    handleView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The listener goes on the handle found at construction, whether or not the handle is visible.
     */
    public void configureHandleView(View.OnTouchListener touchListener) {
        this.handleView.setOnTouchListener(touchListener);
    }
}
