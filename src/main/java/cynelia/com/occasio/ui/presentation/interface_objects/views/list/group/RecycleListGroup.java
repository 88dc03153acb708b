/*
 * Builds one section of a list: it inflates a layout holding a header text, a RecyclerView of
 * cells and a footer text, then binds the header and footer to title properties through appliers
 * that hide each text when it is empty. The inner adapter serves rows from the properties'
 * recycling cell collection. An ItemTouchHelper lets the user drag rows to reorder them or swipe
 * rows to delete them, but only for rows backed by a user-editable collection. A swipe opens a
 * confirmation dialog; on confirm the item is removed from its collection and the enclosing list
 * view receives a "cell_delete" action, while a finished drag is written as a single move followed
 * by "cell_reorder". An observer on the cell collection clears any pending swipe and rebinds every
 * row whenever the cells change.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.list.group;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cynelia.com.occasio.LayoutIds;
import cynelia.com.occasio.StringResources;
import cynelia.com.occasio.ViewIds;
import cynelia.com.occasio.io.property.AbstractApplier;
import cynelia.com.occasio.io.property.ApplierContainer;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.scream.schema.collections.StaticCollection;
import cynelia.com.occasio.scream.schema.collections.UserEditableCollection;
import cynelia.com.occasio.ui.dialog.DialogAction;
import cynelia.com.occasio.ui.dialog.DialogController;
import cynelia.com.occasio.ui.dialog.DialogEvent;
import cynelia.com.occasio.ui.presentation.interface_objects.IObject;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.replications.RecyclingReplicatableCollection;
import cynelia.com.occasio.ui.presentation.interface_objects.replications.creation.ManyReplicatableObject;
import cynelia.com.occasio.ui.presentation.interface_objects.replications.creation.ReplicatableObject;
import cynelia.com.occasio.ui.presentation.interface_objects.views.list.RecyclerGroupAdapterViewHolder;
import cynelia.com.occasio.ui.presentation.interface_objects.views.list.cell.RecyclerListCell;
import cynelia.com.occasio.ui.presentation.interface_objects.views.list.cell.RecyclerListCellProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.views.list.helper.ItemTouchHelperAdapter;
import cynelia.com.occasio.ui.presentation.interface_objects.views.list.helper.SimpleItemTouchHelperCallback;
import cynelia.com.occasio.ui.presentation.interface_objects.views.list.view.RecycleListView;
import cynelia.com.occasio.ui.presentation.interface_objects.views.list.view.RecycleListViewProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.LinearLayout;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.update_notifications.Observer;
import dialogs.AlertDialogHelper;

public class RecycleListGroup extends LinearLayout<RecycleListGroupProperties> implements IObject<RecycleListGroupProperties> {

    /**
     * Registered on the cells' update manager in the constructor, this observer rebinds all rows
     * rather than a range, so it needs no detail about what changed.
     */
    private final Observer mCellsObserver = new Observer() {
        @Override
        public void update() {
            // A row swiped before the change may stand at another position now.
            mRecyclerGroupAdapter.swipedPosition = RecyclerView.NO_POSITION;
            mRecyclerGroupAdapter.notifyDataSetChanged();
        }
    };

    private final RecyclerGroupAdapter mRecyclerGroupAdapter;
    public final static String TAG = "RecycleListGroup";

    /**
     * Created by RecycleListGroupProperties.init, so the properties are fully built before any
     * applier or adapter reads them.
     */
    RecycleListGroup(Parent parent, @NonNull final RecycleListGroupProperties properties) {
        super(parent, properties);

        setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with attachToRoot true adds the layout's views as children of this group,
        // which is what lets the findViewById calls below find the header, footer and cell holder.
        LayoutInflater.from(parent.getContext()).inflate(LayoutIds.recycler_list_v, this, true);
        final TextView sectionTv = findViewById(ViewIds.section_title_tv);
        // The header is shown only for a non-empty title. An absent title comes back as "" from
        // getHeaderTitle and sets the view to GONE, so it takes no space at all.
        apply(new AbstractApplier() {
            @Override
            public void apply(ApplierContainer applierContainer, IUpdatables iUpdatables) {
                String headerTitle = getHeaderTitle(iUpdatables);
                if (!TextUtils.isEmpty(headerTitle)) {
                    sectionTv.setVisibility(VISIBLE);
                    sectionTv.setText(headerTitle);
                    // This requires the group's parent to be a RecycleListView, because the header
                    // colour comes from that view's properties; any other parent fails the cast
                    // here.
                    RecycleListViewProperties tableViewProperties = (RecycleListViewProperties) ((RecycleListView) getParentHelper().getParent()).getProperties();
                    sectionTv.setTextColor(tableViewProperties.getHeaderColour(iUpdatables));
                } else {
                    sectionTv.setVisibility(GONE);
                }
            }
        });

        final TextView footerTxtView = findViewById(ViewIds.table_group_footer_txt);
        // The footer follows the same rules as the header. It also takes its colour from the
        // parent list view's header colour.
        apply(new AbstractApplier() {
            @Override
            public void apply(ApplierContainer applierContainer, IUpdatables iUpdatables) {
                String footerTitle = getFooterTitle(iUpdatables);
                if (!TextUtils.isEmpty(footerTitle)) {
                    footerTxtView.setVisibility(VISIBLE);
                    footerTxtView.setText(footerTitle);
                    RecycleListViewProperties tableViewProperties = (RecycleListViewProperties) ((RecycleListView) getParentHelper().getParent()).getProperties();
                    footerTxtView.setTextColor(tableViewProperties.getHeaderColour(iUpdatables));
                } else {
                    footerTxtView.setVisibility(GONE);
                }
            }
        });

        properties.mCells.getUpdateManager().addObserver(mCellsObserver);
        // The listener connects the adapter's edits to the enclosing list. Delete and reorder
        // forward a named action to the parent's properties, but only when the parent is a
        // RecycleListView. Cancel only redraws the rows.
        mRecyclerGroupAdapter = new RecyclerGroupAdapter(this, properties.mCells, parent.getMainActivity(), new RecyclerGroupAdapter.Listener() {

            @Override
            public void onItemDelete() {
                // This action name is what the parent list view's properties receive after a
                // swiped row has been removed from its collection.
                String action = "cell_delete";
                Parent parent1 = getParentHelper().getParent();
                if (parent1 instanceof RecycleListView) {
                    RecycleListViewProperties properties1 = ((RecycleListView) parent1).getProperties();
                    properties1.performAction((RecycleListView) parent1, action);
                }
            }

            @Override
            public void onItemReorder() {
                Parent parent1 = getParentHelper().getParent();
                if (parent1 instanceof RecycleListView) {
                    RecycleListViewProperties properties1 = ((RecycleListView) parent1).getProperties();
                    properties1.performAction((RecycleListView) parent1, "cell_reorder");
                }
            }

            @Override
            public void onItemCancel() {
                // After a cancelled swipe, the row is still drawn as swiped away; rebinding every
                // row puts it back in place.
                mRecyclerGroupAdapter.notifyDataSetChanged();
            }
        });
        final RecyclerView collectionCellHolder = findViewById(ViewIds.collection_cell_holder);

        // The LinearLayoutManager stacks the rows vertically. Auto-measure lets the RecyclerView
        // take its height from its rows, which matches the WRAP_CONTENT height given to this
        // group.
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setAutoMeasureEnabled(true);
        collectionCellHolder.setLayoutManager(layoutManager);

        collectionCellHolder.setAdapter(mRecyclerGroupAdapter);

    }

    /**
     * Returns "" when the footer property has no value, and otherwise the Text it holds. The cast
     * holds because the property is created with Text.CREATOR.
     */
    public String getFooterTitle(IUpdatables iUpdatables) {
        if (getProperties().mFooterTitle.getOptionalValue(iUpdatables) == null) {
            return "";
        }
        return ((Text) getProperties().mFooterTitle.getOptionalValue(iUpdatables)).getValue();
    }

    /**
     * Follows the same rule as getFooterTitle: an absent header value becomes "", which makes the
     * header applier hide the title view.
     */
    public String getHeaderTitle(IUpdatables iUpdatables) {
        if (getProperties().mHeaderTitle.getOptionalValue(iUpdatables) == null) {
            return "";
        }
        return ((Text) getProperties().mHeaderTitle.getOptionalValue(iUpdatables)).getValue();
    }

    /**
     * Maps adapter positions to the cells of the group's collection. It also owns the
     * ItemTouchHelper that turns drags and swipes into edits of the underlying user-editable
     * collections.
     */
    public static class RecyclerGroupAdapter extends RecyclerView.Adapter
            implements ItemTouchHelperAdapter {

        private interface Listener {

            public void onItemDelete();
            public void onItemReorder();
            void onItemCancel();
        }

        /**
         * The collection supplies the row count, the view types and the binding for each position,
         * and resolves which replicated object a row came from.
         */
        private final RecyclingReplicatableCollection<RecyclerListCellProperties<?>> mCells;
        private final Context mContext;
        private final Listener mListener;
        private final ItemTouchHelper mItemTouchHelper;
        private final Parent parent;
        /**
         * Holds the position from the latest getItemViewType call until onCreateViewHolder
         * consumes it; it is null when no position is pending.
         */
        private Integer lastPositionGuess = null;
        /**
         * The row swiped away while its confirm dialog is open; NO_POSITION once the cells change.
         */
        private int swipedPosition = RecyclerView.NO_POSITION;

        /**
         * The touch helper is built here but only attached in onAttachedToRecyclerView, so
         * dragging and swiping begin once this adapter is set on a RecyclerView.
         */
        public RecyclerGroupAdapter(Parent parent, RecyclingReplicatableCollection<RecyclerListCellProperties<?>> cells, Context context, Listener listener) {
            this.parent = parent;

            mCells = cells;
            mContext = context;
            mListener = listener;
            MyTouchHelperCallback callback = new MyTouchHelperCallback(this);
            mItemTouchHelper = new ItemTouchHelper(callback);
        }

        /**
         * Returns the editable collection behind a row. It returns null when the row's replicated
         * object is not a ManyReplicatableObject or its static collection is not user-editable;
         * null means the row can be neither dragged nor swiped.
         */
        private UserEditableCollection getEditableCollection(int adapterPosition) {
            final ReplicatableObject replicatableObject = mCells.replicatableObject(adapterPosition);
            UserEditableCollection result;
            if (replicatableObject instanceof ManyReplicatableObject) {
                final ManyReplicatableObject objects = (ManyReplicatableObject) replicatableObject;
                StaticCollection collection = (objects).getStaticCollection();
                if (collection instanceof UserEditableCollection) {
                    result = (UserEditableCollection) collection;
                } else {
                    result = null;
                }
            } else {
                result = null;
            }
            return result;
        }

        /**
         * NO_POSITION arrives when the cells changed during the confirm dialog; nothing is
         * changed then.
         */
        private void persistDelete(int viewHolderPosition) {
            if (viewHolderPosition == RecyclerView.NO_POSITION) {
                return;
            }
            UserEditableCollection userEditableCollection = getEditableCollection(viewHolderPosition);
            if (userEditableCollection == null) {
                return;
            }
            // The collection is indexed by the row's place among its own replicated items.
            userEditableCollection.remove(mCells.replicatableSubPosition(viewHolderPosition));
            mListener.onItemDelete();
        }

        /**
         * Both positions are converted to places within the collection's own items. For example,
         * if rows 0-1 come from other objects and rows 2-5 from this collection, a drop from row 3
         * to row 5 becomes move(1, 3).
         */
        private void persistItemMove(int from, int to) {
            if (RecyclerView.NO_POSITION == from || RecyclerView.NO_POSITION == to) {
                return;
            }
            // Only the origin row's collection is looked up; the target position is taken to fall
            // within that same collection.
            UserEditableCollection userEditableCollection = getEditableCollection(from);
            if (userEditableCollection == null) {
                return;
            }
            userEditableCollection.move(mCells.replicatableSubPosition(from), mCells.replicatableSubPosition(to));
            mListener.onItemReorder();
        }

        @Override
        public int getItemCount() {
            return mCells.getNumberOfItems();
        }

        @Override
        public int getItemViewType(final int position) {
            // This records the position so that a view holder created right after this call can be
            // initialised for it.
            lastPositionGuess = position;
            return mCells.getItemViewType(position);
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            mItemTouchHelper.attachToRecyclerView(recyclerView);
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            // The cast relies on onCreateViewHolder, which produces only
            // RecyclerGroupAdapterViewHolder instances.
            onBindViewHolder((RecyclerGroupAdapterViewHolder) holder, position);
        }

        @Override
        public void onItemDismiss(final int position) {
            // The position is stored in a field, not captured, so the cells observer can reset it
            // while the dialog is open. If the cells change before OK is pressed, persistDelete
            // receives NO_POSITION and deletes nothing.
            swipedPosition = position;
            AlertDialogHelper.show(mContext,
                new DialogController.DialogEventListener() {
                    @Override
                    public void onEvent(DialogEvent dialogEvent) {
                        super.onEvent(dialogEvent);
                        // OK persists the delete. NEUTRAL and CANCEL restore the swiped row. Any
                        // other event type does nothing.
                        switch (dialogEvent.type) {
                            case OK:
                                persistDelete(swipedPosition);
                                break;
                            case NEUTRAL:
                            case CANCEL:
                                mListener.onItemCancel();
                                notifyDataSetChanged();
                                break;
                        }
                    }
                }, null,
                mContext.
                    getString(StringResources.native_objects_tableView_deletionConfirmationDialog_message),
                new DialogAction(
                    mContext.
                        getString(StringResources.native_objects_tableView_deletionConfirmationDialog_options_confirm)),
                new DialogAction(
                    mContext.
                        getString(android.R.string.cancel)));
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // This only animates the row to its new place; the collection stays unchanged until
            // the drag ends and the callback persists its recorded Move.
            notifyItemMoved(fromPosition, toPosition);
            return false;
        }

        /**
         * The row's cell properties are filled from the collection first. After that, a drag
         * handle is wired only for rows that are editable and allow reordering.
         */
        public void onBindViewHolder(final RecyclerGroupAdapterViewHolder holder, final int position) {
            mCells.initViewHolderAtIndex(holder.getRecyclerListCell().getProperties(), position);
            if (getEditableCollection(position) != null) {
                if (holder.getRecyclerListCell().getProperties().canBeReordered()) {
                    holder.getRecyclerListCell().configureHandleView(
                            new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    // A drag starts on any touch event on the handle, including
                                    // the first press, so the user does not need a long press.
                                    mItemTouchHelper.startDrag(holder);
                                    return true;
                                }
                            });
                }
            }
        }

        @NonNull
        @Override
        public RecyclerGroupAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The cell properties are made for the requested view type and then turned into a view
            // whose parent is this group, not the RecyclerView passed in.
            RecyclerListCellProperties rlc = mCells.createViewHolderForType(viewType);
            // Initialise the new cell with the position last asked for its view type, if known.
            if (lastPositionGuess != null) {
                mCells.initViewHolderAtIndex(rlc, lastPositionGuess);
                lastPositionGuess = null;
            }
            return new RecyclerGroupAdapterViewHolder(
                    (RecyclerListCell) rlc.init(
                            this.parent,
                            null
                    ));
        }

        /**
         * Tracks one drag across its many onMove steps and persists it once, when the row is
         * released.
         */
        private static class MyTouchHelperCallback extends SimpleItemTouchHelperCallback {
            private final RecyclerGroupAdapter adapter;

            private Move move;

            public MyTouchHelperCallback(RecyclerGroupAdapter adapter) {
                super(adapter);
                this.adapter = adapter;
            }

            @Override
            public boolean canMove(@NonNull RecyclerView.ViewHolder recyclerViewHolder) {
                // Dragging requires both an editable collection behind the row and a cell that
                // permits reordering.
                int position = recyclerViewHolder.getAdapterPosition();
                return
                        adapter.getEditableCollection(position) != null
                                && ((RecyclerGroupAdapterViewHolder) recyclerViewHolder).getRecyclerListCell().getProperties().canBeReordered();
            }

            @Override
            public boolean canSwipe(@NonNull RecyclerView.ViewHolder recyclerViewHolder) {
                // Swiping requires both an editable collection behind the row and a cell that
                // permits deletion.
                int position = recyclerViewHolder.getAdapterPosition();
                return
                        adapter.getEditableCollection(position) != null
                                && ((RecyclerGroupAdapterViewHolder) recyclerViewHolder).getRecyclerListCell().getProperties().canBeDeleted();
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
                // The first step of a drag fixes the origin, and later steps update only the
                // target. Dragging row 2 past row 3 to row 4 calls onMove with targets 3 and then
                // 4, which leaves Move(2, 4).
                if (move == null) {
                    move = new Move(source.getAdapterPosition(), target.getAdapterPosition());
                } else {
                    move.continueMove(target.getAdapterPosition());
                }
                return super.onMove(recyclerView, source, target);
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // The idle state follows the release of a drag or a swipe. A swipe never calls
                // onMove, so move stays null and nothing is persisted here.
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    if (move != null) {
                        adapter.persistItemMove(move.fromPos, move.toPos);
                        // Clearing the move makes the next drag record a fresh origin instead of
                        // extending this one.
                        move = null;
                    }
                }
            }

            // A drag from its first to its latest position, persisted once the item is dropped.
            private static class Move {

                private final int fromPos;
                private int toPos;

                private Move(int fromPos, int toPos) {
                    this.fromPos = fromPos;
                    this.toPos = toPos;
                }

                private void continueMove(int newToPos) {
                    toPos = newToPos;
                }
            }
        }
    }

}
