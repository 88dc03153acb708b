/*
 * Applies one property's value to a target, and through PropertyApplier reapplies it whenever
 * something read during the apply reports a change.
 */
package cynelia.com.occasio.io.property;

import properties.Clearable;

import cynelia.com.occasio.scream.nodes.UpdatingType;
import cynelia.com.occasio.update_notifications.DependencyCollector;
import cynelia.com.occasio.update_notifications.Observer;

public interface SingleApplier<T> {

    void apply(T o);

    class PropertyApplier<T> extends Observer implements Clearable {

        private final SingleApplier<T> applier;
        private final AnyProperty<T> property;

        protected PropertyApplier(SingleApplier<T> applier, AnyProperty<T> property) {
            this.property = property;
            this.applier = applier;
            update();
        }

        @Override
        public void clear() {
            // Only observer registrations are dropped; nothing applied earlier is undone.
            removeFromAllUpdateManagers();
        }

        @Override
        protected final void update() {
            // Old registrations are removed before the rerun, so dependencies that are no longer
            // read stop triggering updates.
            clear();
            DependencyCollector dependencyCollector = new DependencyCollector();
            // The applier may receive null, because getOptionalValue is used and the value can be
            // absent.
            applier.apply(property.getOptionalValue(dependencyCollector));
            // Re-register for every value read while applying
            for (UpdatingType it : dependencyCollector) {
                it.getUpdateManager().addObserver(this);
            }
        }
    }

}
