/*
 * Flattens the items of several replicatable objects into one indexed list for recycling views. A
 * view holder is created per view type and bound to an index later, not built for every item. The
 * cache is a list of ItemHolders. Each holder records which replicatable owns the item, that
 * replicatable's position in mReplicatableObjects (used as the view type), and the item's index
 * inside it. For example, replicatables with 2 and 3 items give 5 items, and index 3 maps to view
 * type 1, sub-position 1. The CacheObserver rebuilds this list, and every public index lookup
 * reads the current cache.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.replications;

import cynelia.com.occasio.scream.nodes.UpdatingType;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.replications.creation.ReplicatableObject;
import cynelia.com.occasio.ui.presentation.interface_objects.replications.creation.ReplicatableObjectProperties;
import cynelia.com.occasio.update_notifications.CacheObserver;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.update_notifications.UpdateManager;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.ArrayList;
import java.util.List;

public final class RecyclingReplicatableCollection<P extends IObjectProperties<?>> implements UpdatingType {
    private final UpdateManager mUpdateManager = new UpdateManager();
    private final CacheObserver<Cache<P>> mObjectObserver = new CacheObserver<Cache<P>>() {
        @Override
        protected void cacheChangedUpdate() {
            mUpdateManager.notifyListeners();
        }

        @Override
        protected boolean cacheEquals(Cache<P> oldValue, Cache<P> newValue) {
            // Returning false makes every rebuild count as a change, so listeners are notified
            // even if the item layout is unchanged.
            return false;
        }

        @Override
        protected Cache<P> updateCache(IUpdatables updater) {
            List<Cache.ItemHolder<P>> items = new ArrayList<>();

            int numberOfReplicatables = mReplicatableObjects.size();
            for (int replicatablePosition = 0; replicatablePosition < numberOfReplicatables; replicatablePosition++) {
                ReplicatableObject<P> replicatable = mReplicatableObjects.get(replicatablePosition);
                // Items are appended replicatable by replicatable in list order, so global indices
                // run through all items of position 0 before those of position 1.
                final int count = replicatable.numberOfItems();
                for (int replicatableSubPosition = 0; replicatableSubPosition < count; replicatableSubPosition++) {
                    items.add(new Cache.ItemHolder<>(replicatable, replicatablePosition, replicatableSubPosition));
                }
            }

            // Every replicatable object is handed to the updater on each rebuild, tying this cache
            // to updates from them.
            updater.addAll(mReplicatableObjects);

            return new Cache<>(items);
        }
    };
    /**
     * Filled only by the constructor, in the order of the collection properties; positions in this
     * list are the view types stored in the cache.
     */
    private final List<ReplicatableObject<P>> mReplicatableObjects = new ArrayList<>();

    public RecyclingReplicatableCollection(VariableScope scope, ReplicatableCollectionProperties<P> properties, ViewContext context) {
        for (final ReplicatableObjectProperties<P> replicatableObjectProperties : properties.mReplicatableObjectProperties) {
            mReplicatableObjects.add(replicatableObjectProperties.construct(scope, context));
        }
    }

    /**
     * viewType must be a value returned by getItemViewType, that is, an index into
     * mReplicatableObjects.
     */
    public P createViewHolderForType(int viewType) {
        return mReplicatableObjects.get(viewType).createViewHolderForType();
    }

    public int getItemViewType(int i) {
        return mObjectObserver.getCache().getItemViewType(i);
    }


    public int getNumberOfItems() {
        return mObjectObserver.getCache().getNumberOfItems();
    }

    @Override
    public UpdateManager getUpdateManager() {
        return mUpdateManager;
    }

    public void initViewHolderAtIndex(P viewHolder, int i) {
        mObjectObserver.getCache().initViewHolderAtIndex(viewHolder, i);
    }

    public ReplicatableObject<P> replicatableObject(int i) {
        return mObjectObserver.getCache().replicatableObject(i);
    }

    /**
     * The index of item i within the items of its own replicatable object.
     */
    public int replicatableSubPosition(int i) {
        // With replicatables of 2 and 3 items, i = 3 returns 1, the second item of the second
        // replicatable.
        return mObjectObserver.getCache().objects.get(i).viewTypeSubPosition;
    }

    private static class Cache<P extends IObjectProperties<?>> {
        private final List<ItemHolder<P>> objects;

        private int getItemViewType(int i) {
            return objects.get(i).viewType;
        }

        private int getNumberOfItems() {
            return objects.size();
        }

        private void initViewHolderAtIndex(P viewHolder, int i) {
            objects.get(i).initViewHolderAtIndex(viewHolder);
        }

        private ReplicatableObject<P> replicatableObject(int i) {
            return objects.get(i).replicatableObject;
        }

        private Cache(List<ItemHolder<P>> objects) {
            this.objects = objects;
        }

        private static class ItemHolder<P extends IObjectProperties<?>> {
            /**
             * Binds the holder to this item's index within its own replicatable, not to the global
             * index.
             */
            public void initViewHolderAtIndex(P viewHolder) {
                replicatableObject.initViewHolderAtIndex(viewHolder, viewTypeSubPosition);
            }

            private final ReplicatableObject<P> replicatableObject;
            private final int viewType;
            private final int viewTypeSubPosition;

            private ItemHolder(ReplicatableObject<P> replicatableObject, int viewType, int viewTypeSubPosition) {
                this.replicatableObject = replicatableObject;
                this.viewType = viewType;
                this.viewTypeSubPosition = viewTypeSubPosition;
            }
        }
    }
}
