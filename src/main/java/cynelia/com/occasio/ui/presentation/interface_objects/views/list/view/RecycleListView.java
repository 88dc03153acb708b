/*
 * Displays a vertical list whose rows come from a recycling collection of group properties, with
 * an optional header row and footer row. The constructor builds the header and footer views from
 * their definitions and hands them, with the collection, to a private adapter. It also subscribes
 * to the collection's update manager, so any change there triggers a full reload. The adapter
 * creates a group view for each view type and fills it for a given index through the collection.
 * It wraps the single header view and single footer view in frames so they can be shown as list
 * rows.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.list.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.replications.RecyclingReplicatableCollection;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatible;
import cynelia.com.occasio.ui.presentation.interface_objects.views.list.HeaderFooterRecyclerViewAdapter;
import cynelia.com.occasio.ui.presentation.interface_objects.views.list.group.RecycleListGroup;
import cynelia.com.occasio.ui.presentation.interface_objects.views.list.group.RecycleListGroupProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.RecyclerView;
import cynelia.com.occasio.update_notifications.Observer;
import cynelia.com.occasio.utils.DimensionUtils;

public class RecycleListView extends RecyclerView<RecycleListViewProperties> implements
        IOccasioCompatible<RecycleListViewProperties> {

    public static final String TAG = "RecycleListView";

    private final CollectionAdapter mCollectionAdapter;

    RecycleListView(Parent parent, RecycleListViewProperties properties) {
        super(parent, properties);
        // A LinearLayoutManager places rows one under another, and with auto-measure turned on the
        // manager measures the rows when the list itself is sized.
        androidx.recyclerview.widget.RecyclerView.LayoutManager lm = new LinearLayoutManager(getContext());
        lm.setAutoMeasureEnabled(true);
        setLayoutManager(lm);

        // Header and footer stay null when their definitions are absent, and the adapter then
        // reports zero rows for them, so null is a valid state here.
        IOccasioCompatible header = null;
        if (properties.mHeaderDefinition != null) {
            header = (IOccasioCompatible) properties.mHeaderDefinition.init(this, getProperties());
        }
        IOccasioCompatible footer = null;
        if (properties.mFooterDefinition != null) {
            footer = (IOccasioCompatible) properties.mFooterDefinition.init(this, getProperties());
        }

        mCollectionAdapter = new CollectionAdapter(this, header, footer, getProperties().mGroups);
        setAdapter(mCollectionAdapter);

        // groupsObserver is already set at this point because Java runs field initialisers before
        // the rest of the constructor body. Any update from the collection calls reload, which
        // rebinds every row.
        getProperties().mGroups.getUpdateManager().addObserver(groupsObserver);
    }

    /**
     * Tells the adapter that any row may have changed, so only a full refresh is signalled and
     * never a finer-grained one.
     */
    public void reload() {
        mCollectionAdapter.notifyDataSetChanged();
    }

    private final Observer groupsObserver = new Observer() {
        @Override
        public void update() {
            reload();
        }
    };

    /**
     * Maps the group collection onto list rows. Content count, view types, creation and binding
     * all go straight to the collection, while the header and footer each add one row when
     * present.
     */
    private static class CollectionAdapter extends HeaderFooterRecyclerViewAdapter<CollectionAdapter.ItemViewHolder, CollectionAdapter.HeaderViewHolder, CollectionAdapter.FooterViewHolder> {

        private final Parent parent;
        private final IOccasioCompatible mHeader;
        private final IOccasioCompatible mFooter;
        private final RecyclingReplicatableCollection<RecycleListGroupProperties> mGroups;

        @Override
        protected int getContentItemCount() {
            return mGroups.getNumberOfItems();
        }

        @Override
        protected int getHeaderItemCount() {
            // Returns 1 when a header view exists and 0 otherwise. For example, a list with a
            // header and five groups reports 1 here and 5 content items.
            return mHeader == null ? 0 : 1;
        }

        @Override
        protected int getFooterItemCount() {
            return mFooter == null ? 0 : 1;
        }

        @Override
        public int getContentItemViewType(int position) {
            return mGroups.getItemViewType(position);
        }

        private CollectionAdapter(Parent parent, IOccasioCompatible header, IOccasioCompatible footer, RecyclingReplicatableCollection<RecycleListGroupProperties> groups) {
            this.parent = parent;
            mHeader = header;
            mFooter = footer;
            mGroups = groups;
        }

        @Override
        protected void onBindHeaderItemViewHolder(HeaderViewHolder holder, int index) {
            // do nothing
        }

        @Override
        protected void onBindFooterItemViewHolder(FooterViewHolder holder, int index) {
            // do nothing
        }

        /**
         * Rebinds a recycled group by asking the collection to fill that holder's group properties
         * with the item at this position. This lets one group view be reused for different items.
         */
        @Override
        protected void onBindContentItemViewHolder(ItemViewHolder holder, int position) {
            mGroups.initViewHolderAtIndex(holder.getRecycleListGroup().getProperties(), position);
        }

        /**
         * Gets fresh group properties for the view type from the collection. When a size hint
         * index is given, those properties are first filled with that item, so the group is built
         * with real content before init creates its view.
         */
        @Override
        protected ItemViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType, Integer wrapContentSizeHint) {
            RecycleListGroupProperties groupProperties = mGroups.createViewHolderForType(viewType);
            if (wrapContentSizeHint != null) {
                mGroups.initViewHolderAtIndex(groupProperties, wrapContentSizeHint);
            }
            RecycleListGroup group = groupProperties.init(this.parent, null);
            return new ItemViewHolder(group);
        }

        @Override
        protected HeaderViewHolder onCreateHeaderItemViewHolder(ViewGroup parent) {
            // The header view is wrapped in a full-width, wrap-content frame so that it gets
            // RecyclerView layout params. The single header view can only sit in one wrapper at a
            // time, so it is taken out of an earlier one first.
            FrameLayout headerWrapper = new FrameLayout(parent.getContext());
            headerWrapper.setLayoutParams(new androidx.recyclerview.widget.RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (mHeader.getAsAndroidView().getParent() != null) {
                ((ViewGroup) mHeader.getAsAndroidView().getParent()).removeView(mHeader.getAsAndroidView());
            }
            headerWrapper.addView(mHeader.getAsAndroidView());
            return new HeaderViewHolder(headerWrapper);
        }

        @Override
        protected FooterViewHolder onCreateFooterItemViewHolder(ViewGroup parent) {
            // Uses the same wrapping as the header: a full-width frame, with the footer first
            // detached from any earlier wrapper. It also adds 28 dp of top padding, which
            // separates the footer from the last content row.
            FrameLayout headerWrapper = new FrameLayout(parent.getContext());
            headerWrapper.setLayoutParams(new androidx.recyclerview.widget.RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (mFooter.getAsAndroidView().getParent() != null) {
                ((ViewGroup) mFooter.getAsAndroidView().getParent()).removeView(mFooter.getAsAndroidView());
            }
            headerWrapper.addView(mFooter.getAsAndroidView());
            headerWrapper.setPadding(0, DimensionUtils.dpToPx(28.0F), 0, 0);

            return new FooterViewHolder(headerWrapper);
        }

        protected static class HeaderViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
            private HeaderViewHolder(View v) {
                super(v);
            }
        }

        protected static class FooterViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
            private FooterViewHolder(View v) {
                super(v);
            }
        }

        /**
         * Keeps the group as a typed reference so that binding can reach its properties without
         * casting the holder's view.
         */
        protected static class ItemViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
            private final RecycleListGroup recycleListGroup;

            public RecycleListGroup getRecycleListGroup() {
                return recycleListGroup;
            }

            private ItemViewHolder(RecycleListGroup group) {
                super(group);
                recycleListGroup = group;
            }
        }
    }

}
