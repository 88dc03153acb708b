/*
 * Wraps a single object that is built once in the constructor and returned as the only view
 * holder. Its item count is 1 or 0 depending on the cached visibility. When visibility changes,
 * the update manager is notified so listeners can re-read the count.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.replications.creation;

import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.update_notifications.CacheObserver;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.update_notifications.UpdateManager;
import cynelia.com.occasio.variables_scope.VariableScope;

public class OneReplicatableObject<P extends IObjectProperties<?>> implements ReplicatableObject<P> {

    private final P object;
    private final UpdateManager mUpdateManager = new UpdateManager();

    private final CacheObserver<Boolean> visibilityObserver = new CacheObserver<Boolean>() {

        @Override
        protected boolean cacheEquals(Boolean oldCache, Boolean newCache) {
            return oldCache == newCache;
        }

        @Override
        protected void cacheChangedUpdate() {
            mUpdateManager.notifyUpdate();
        }

        @Override
        protected Boolean updateCache(IUpdatables updatables) {
            // Visibility is read from the wrapped object's own visible property.
            return Property.isTrueOrAbsent(object.getVisible(), updatables);
        }
    };

    public OneReplicatableObject(VariableScope variableScope, OneReplicatableObjectProperties<P> properties, ViewContext context) {
        object = (P) properties.constructor.init(variableScope, context);
    }

    @Override
    public P createViewHolderForType() {
        // Returns the same instance on every call, so there is only ever one holder for this
        // object.
        return object;
    }

    @Override
    public void initViewHolderAtIndex(P viewHolder, int index) {
        // do nothing, the view holder is already initialised.
    }

    @Override
    public int numberOfItems() {
        // Boolean.TRUE.equals maps both a FALSE and a null cache to 0 items.
        return Boolean.TRUE.equals(visibilityObserver.getCache()) ? 1 : 0;
    }

    @Override
    public UpdateManager getUpdateManager() {
        return mUpdateManager;
    }
}
