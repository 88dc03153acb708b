/*
 * Caches a value derived from updating values and re-registers as an observer of exactly the
 * values each evaluation reads. getCache evaluates lazily on the first read. After that, update,
 * which an update manager triggers, or postUpdate, re-evaluates and calls cacheChangedUpdate when
 * cacheEquals reports a difference. Before any read, updates are ignored.
 */
package cynelia.com.occasio.update_notifications;

import cynelia.com.occasio.scream.nodes.UpdatingType;

/**
 * Keeps a value worked out from updating values. The value is worked out on the first getCache()
 * and again whenever a value it read changes; cacheChangedUpdate() runs when the new value differs.
 */
public abstract class CacheObserver<T> extends Observer {

    private T cache;
    /**
     * Kept apart from cache, so a null result still counts as evaluated.
     */
    private boolean cached;

    protected abstract T updateCache(IUpdatables updatables);

    protected abstract boolean cacheEquals(T oldCache, T newCache);

    protected abstract void cacheChangedUpdate();

    public T getCache() {
        if (!cached) {
            cache = evaluate();
            cached = true;
        }
        return cache;
    }

    /**
     * Works the value out again now, as if a value it read had changed.
     */
    public void postUpdate(Object info) {
        // The info argument plays no part in the result.
        update();
    }

    @Override
    protected void update() {
        if (!cached) {
            // Nobody has read the value yet; it is worked out when first asked for.
            return;
        }
        T oldCache = cache;
        T newCache = evaluate();
        cache = newCache;
        // A recomputed value that cacheEquals finds equal fires nothing, which stops needless
        // change cascades.
        if (!cacheEquals(oldCache, newCache)) {
            cacheChangedUpdate();
        }
    }

    private T evaluate() {
        // Leaving every manager first means values no longer read by the new evaluation stop
        // triggering updates.
        removeFromAllUpdateManagers();
        DependencyCollector dependencyCollector = new DependencyCollector();
        T value = updateCache(dependencyCollector);
        // Each value read is registered once, since the collector drops duplicates.
        for (UpdatingType updatingType : dependencyCollector) {
            updatingType.getUpdateManager().addObserver(this);
        }
        return value;
    }
}
