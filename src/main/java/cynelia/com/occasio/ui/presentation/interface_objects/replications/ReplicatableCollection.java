/*
 * Builds and initializes a view holder for every item of every replicatable object up front and
 * keeps them in one flat list. The CacheObserver rebuilds the list, walking the replicatables in
 * order and each one's items by sub-position. Every rebuild creates new holders, and listeners are
 * notified only when the new list is not equal to the old one. Callers get the size and a holder
 * by global index from the current cache.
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

public final class ReplicatableCollection<P extends IObjectProperties<?>> implements UpdatingType {
    private static final String TAG = "ReplicatableCollection";
    private final UpdateManager mUpdateManager = new UpdateManager();
    private final CacheObserver<List<P>> mObjectObserver = new CacheObserver<List<P>>() {
        @Override
        protected void cacheChangedUpdate() {
            mUpdateManager.notifyListeners();
        }

        @Override
        protected boolean cacheEquals(List<P> oldValue, List<P> newValue) {
            // Uses List.equals, which compares element by element with P's equals, so whether a
            // rebuild notifies depends on how P defines equality.
            return oldValue.equals(newValue);
        }

        @Override
        protected List<P> updateCache(IUpdatables updater) {
            List<P> returnCache = new ArrayList<>();

            int numberOfReplicatables = mReplicatableObjects.size();
            for (int replicatablePosition = 0; replicatablePosition < numberOfReplicatables; replicatablePosition++) {
                ReplicatableObject<P> replicatable = mReplicatableObjects.get(replicatablePosition);
                final int count = replicatable.numberOfItems();
                for (int replicatableSubPosition = 0; replicatableSubPosition < count; replicatableSubPosition++) {
                    // A new holder is created and bound for each item on every rebuild; none are
                    // reused from the previous cache.
                    P viewHolder = replicatable.createViewHolderForType();
                    replicatable.initViewHolderAtIndex(viewHolder, replicatableSubPosition);
                    returnCache.add(viewHolder);
                }
            }

            // Registers every replicatable with the updater on each rebuild, as the recycling
            // collection does.
            updater.addAll(mReplicatableObjects);

            return returnCache;
        }
    };
    private final List<ReplicatableObject<P>> mReplicatableObjects = new ArrayList<>();

    public ReplicatableCollection(VariableScope scope, ReplicatableCollectionProperties<P> properties, ViewContext context) {
        for(final ReplicatableObjectProperties<P> replicatableObjectProperties : properties.mReplicatableObjectProperties) {
            mReplicatableObjects.add(replicatableObjectProperties.construct(scope, context));
        }
    }

    public int getNumberOfItems() {
        return mObjectObserver.getCache().size();
    }

    @Override
    public UpdateManager getUpdateManager() {
        return mUpdateManager;
    }

    public P viewAtIndex(int index) {
        return mObjectObserver.getCache().get(index);
    }
}
