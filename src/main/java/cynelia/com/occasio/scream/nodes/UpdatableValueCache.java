/*
 * Caches an Implementation's result for the last VariableScope passed to value and keeps it
 * current. The implementation reports what it reads into a DependencyCollector, and the observer
 * subscribes to each of those. When one changes, the observer recomputes, swaps in the new
 * subscriptions and notifies this cache's listeners only if the result changed.
 */
package cynelia.com.occasio.scream.nodes;

import cynelia.com.occasio.update_notifications.DependencyCollector;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.update_notifications.Observer;
import cynelia.com.occasio.update_notifications.UpdateManager;
import cynelia.com.occasio.variables_scope.VariableScope;

public final class UpdatableValueCache<T> {
    public interface Implementation<T> {
        T evaluate(
            final VariableScope variableScope,
            final IUpdatables updatables
        );
    }

    /**
     * Lets a cached null be told apart from nothing cached yet, which is when the wrapper itself
     * is null.
     */
    private static final class Wrapper<T> {
        private final T value;

        private T getValue() { return value; }

        private Wrapper(
            final T argValue
        ) {
            value = argValue;
        }
    }

    private final Implementation<T> implementation;
    private final UpdateManager updateManager = new UpdateManager();
    private VariableScope lastVariableScope = null;
    private Wrapper<T> wrapper = null;

    // Re-evaluates when a dependency changes, re-subscribes to the new dependencies
    // and notifies listeners only if the value changed.
    private final Observer observer = new Observer() {
        @Override public void update() {
            final DependencyCollector tempDependencies = new DependencyCollector();
            // Uses the scope from the latest value call; wrapper is set before the observer
            // subscribes, so it is non-null here.
            final T updatedValue = implementation.evaluate(lastVariableScope, tempDependencies);

            boolean isValueUpdated = false;

            // Compared by reference: a new but equal object still counts as a change and notifies
            // listeners.
            if (wrapper.value != updatedValue) {
                wrapper = new Wrapper<>(updatedValue);

                isValueUpdated = true;
            }

            removeFromAllUpdateManagers();

            for (UpdatingType updatingType : tempDependencies) {
                updatingType.getUpdateManager().addObserver(this);
            }

            if (isValueUpdated)
                updateManager.notifyObservers();
        }
    };

    public UpdatableValueCache(
        final Implementation<T> argImplementation
    ) {
        implementation = argImplementation;
    }

    public T value(
        final VariableScope argCurrentVariableScope,
        final IUpdatables argCollectDependenciesTo
    ) {
        // Registered on cache hits too, so the caller is notified when the cached value changes.
        argCollectDependenciesTo.add(updateManager);

        // Scopes are compared by reference; any other scope object forces a fresh computation.
        if (wrapper == null || lastVariableScope != argCurrentVariableScope) {
            lastVariableScope = argCurrentVariableScope;

            final DependencyCollector tempDependencies = new DependencyCollector();

            T valueAtCacheTime = implementation.evaluate(lastVariableScope, tempDependencies);

            wrapper = new Wrapper<>(valueAtCacheTime);

            for (UpdatingType updatingType : tempDependencies) {
                updatingType.getUpdateManager().addObserver(observer);
            }
        }

        return wrapper.getValue();
    }
}
