/*
 * Replicates one object definition once per item of a collection evaluated in the given variable
 * scope. collectionObserver caches the collection's values and calls mUpdateManager.notifyUpdate
 * when a refreshed list differs from the cached one. visibilityObserver caches the visible
 * property, and when that changes it asks collectionObserver to refresh, because a hidden object
 * yields an empty collection. numberOfItems and initViewHolderAtIndex both read the same cached
 * list, so the item count and the values bound by index stay in step.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.replications.creation;

import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.scream.schema.collections.Collection;
import cynelia.com.occasio.scream.schema.collections.EmptyCollection;
import cynelia.com.occasio.scream.schema.collections.StaticCollection;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.update_notifications.CacheObserver;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.update_notifications.UpdateManager;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.List;

public class ManyReplicatableObject<P extends IObjectProperties<?>> implements ReplicatableObject<P> {
    private final ManyReplicatableObjectProperties<P> mProperties;

    private final VariableScope mVariableScope;
    private final UpdateManager mUpdateManager = new UpdateManager();

    /**
     * Holds the last list of collection values; a refresh that differs from it triggers this
     * object's update notification.
     */
    private final CacheObserver<List<? extends Type.Any>> collectionObserver = new CacheObserver<List<? extends Type.Any>>() {

        // Lists are equal only if they have the same size and every pair at the same position
        // matches under areEqual. For example, [a, b] and [a, c] differ at index 1, and lists of
        // sizes 2 and 3 differ at once.
        @Override
        protected boolean cacheEquals(List<? extends Type.Any> oldCache, List<? extends Type.Any> newCache) {
            if (oldCache.size() != newCache.size()) return false;

            for (int i = 0; i < oldCache.size(); i++) {
                if (!ManyReplicatableObject.areEqual(oldCache.get(i), newCache.get(i)))
                    return false;
            }

            return true;
        }

        // Refreshes through getStaticCollection, so the cached list is empty when the object has
        // no collection node, is hidden, or the node evaluates to null.
        @Override
        protected List<? extends Type.Any> updateCache(IUpdatables updatables) {
            return getStaticCollection(updatables).getValues();
        }

        @Override
        protected void cacheChangedUpdate() {
            mUpdateManager.notifyUpdate();
        }
    };

    /**
     * Caches the visibility of the replicated definition, taken from the property read in the
     * constructor.
     */
    private final CacheObserver<Boolean> visibilityObserver = new CacheObserver<Boolean>() {

        @Override
        protected boolean cacheEquals(Boolean oldCache, Boolean newCache) {
            return oldCache == newCache;
        }

        @Override
        protected void cacheChangedUpdate() {
            // Visibility feeds into getStaticCollection, so the collection cache is refreshed
            // whenever visibility changes.
            collectionObserver.postUpdate(null);
        }

        @Override
        protected Boolean updateCache(IUpdatables updatables) {
            return Property.isTrueOrAbsent(isVisibleProperty, updatables);
        }
    };

    /**
     * Two nulls count as equal, and a null first value never equals a non-null one. Otherwise the
     * result is whatever isEqualTo returns for the second value, which may be null.
     */
    private static boolean areEqual(Type.Any a1, Type.Any a2) {
        if (a1 == null && a2 == null) return true;
        if (a1 == null) return false;

        return a1.isEqualTo(a2);
    }

    private final Property isVisibleProperty;

    protected ManyReplicatableObject(VariableScope variableScope, ManyReplicatableObjectProperties<P> properties, ViewContext context) {
        mProperties = properties;
        mVariableScope = variableScope;

        // Builds one instance from the object constructor only to read its visible property. That
        // instance is not kept after this point.
        isVisibleProperty = mProperties.mObjectConstructor.init(variableScope, context).getVisible();
    }

    @Override
    public P createViewHolderForType() {
        // Each holder gets its own VariableScope built from the shared scope, plus a fresh
        // ViewContext. The result of init is cast to P without a check.
        VariableScope variableScope = new VariableScope(mVariableScope);
        ViewContext context = new ViewContext();
        return (P) mProperties.mObjectConstructor.init(variableScope, context);
    }

    @Override
    public void initViewHolderAtIndex(P viewHolder, int index) {
        // Index must be below numberOfItems(). For example, with a cached list of three values,
        // index 2 binds the third value under mVariableName, and index 3 is out of range for
        // List.get.
        List<? extends Type.Any> collection = collectionObserver.getCache();
        Type.Any value = collection.get(index);
        viewHolder.setVariable(mProperties.mVariableName, value);
    }

    public StaticCollection<?, ?> getStaticCollection() {
        // Evaluates with DefaultUpdatables.INSTANCE rather than an updatables passed by an
        // observer, and still applies the cached visibility check.
        return getStaticCollection(DefaultUpdatables.INSTANCE);
    }

    /**
     * @return the items to replicate, or an empty collection when there is no collection node
     * or the object is hidden.
     */
    private StaticCollection<?, ?> getStaticCollection(IUpdatables updatables) {
        // A missing collection node or a cached visibility of FALSE both give an empty collection,
        // without evaluating the node.
        if (mProperties.mCollectionNode == null || visibilityObserver.getCache() == Boolean.FALSE) {
            return new EmptyCollection<>();
        }

        // The node's value is cast to Collection. A value of another type fails this cast, while a
        // null value falls through to the check below.
        Collection c = (Collection) mProperties.mCollectionNode.value(mVariableScope, updatables);

        if (c == null)
            return new EmptyCollection<>();

        return c.staticValues(updatables);
    }

    @Override
    public int numberOfItems() {
        return collectionObserver.getCache().size();
    }

    @Override
    public UpdateManager getUpdateManager() {
        return mUpdateManager;
    }
}
