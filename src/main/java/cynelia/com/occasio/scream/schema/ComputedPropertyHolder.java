/*
 * Caches the value of one computed property and drops the cached value when something it read
 * changes. On a read with no cached value, it evaluates the node through a Property, using a
 * DependencyCollector. It then subscribes as an observer to each collected dependency's
 * UpdateManager and stores the result. When one of those dependencies notifies, update clears the
 * cache and notifies this holder's own observers. Readers that added the holder to their
 * IUpdatables can therefore learn of the change.
 */
package cynelia.com.occasio.scream.schema;

import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.PropertyBinding;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.scream.nodes.Node;
import cynelia.com.occasio.scream.nodes.UpdatingType;
import cynelia.com.occasio.update_notifications.DependencyCollector;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.update_notifications.Observer;
import cynelia.com.occasio.update_notifications.UpdateManager;
import cynelia.com.occasio.utils.LazyLoader;

import cynelia.com.occasio.variables_scope.VariableScope;

public class ComputedPropertyHolder extends Observer implements UpdatingType {
    private String name;
    private Node.Definition definition;
    private VariableScope variableScope;

    public ComputedPropertyHolder(String name, Node.Definition definition, VariableScope variableScope) {
        this.name = name;
        this.definition = definition;
        this.variableScope = variableScope;
    }

    private Type.Any value = null;

    private UpdateManager computedPropertyUpdateManager = new UpdateManager();

    /**
     * The Property, and so the node built from the definition, is obtained through a LazyLoader.
     * Re-evaluations after an update call get() on the same loader.
     */
    private LazyLoader<Property> computedPropertyDefinition = new LazyLoader<Property>() {
        @Override
        protected Property getInstanceOf() {
            return new Property(
                    new PropertyBinding(new Creator.Castable() {}, definition.construct(), name),
                    variableScope);
        }
    };

    private Type.Any getComputedPropertyValue() {
        // A null cache means "not computed", so a property whose value is null is evaluated again
        // on every read.
        if (value != null) {
            return value;
        } else {
            // Earlier subscriptions are dropped first, because the dependencies of this evaluation
            // may differ from the last one.
            removeFromAllUpdateManagers();
            // Collect every dependency touched while evaluating, then observe each for changes
            DependencyCollector dependencyCollector = new DependencyCollector();
            Type.Any any = (Type.Any) computedPropertyDefinition.get().getOptionalValue(dependencyCollector);
            for (UpdatingType updatingType : dependencyCollector) {
                updatingType.getUpdateManager().addObserver(this);
            }
            value = any;
            return value;
        }
    }

    Type.Any getComputedProperty(IUpdatables updatables) {
        // The caller's updatables gets this holder before the value is computed, so the caller can
        // be told when update runs later.
        updatables.add(this);
        return getComputedPropertyValue();
    }

    @Override
    public UpdateManager getUpdateManager() {
        return computedPropertyUpdateManager;
    }

    @Override
    protected void update() {
        // Invalidation is lazy: the value is not recomputed here but on the next read.
        value = null;
        computedPropertyUpdateManager.notifyObservers();
    }
}
