/*
 * An applier writes values into an ApplierContainer and records what it read; Holder reruns it
 * whenever something it read reports a change. Each run first drops earlier registrations and
 * child appliers, so only the dependencies from the latest run stay observed.
 */
package cynelia.com.occasio.io.property;

import properties.Clearable;

import cynelia.com.occasio.scream.nodes.UpdatingType;
import cynelia.com.occasio.update_notifications.DependencyCollector;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.update_notifications.Observer;

public interface AbstractApplier {

    void apply(ApplierContainer collector, IUpdatables dependencyCollector);

    class Holder extends Observer implements Clearable {
        private final ApplierContainer container = new ApplierContainer();
        private final AbstractApplier applier;

        public Holder(AbstractApplier applier) {
            this.applier = applier;
            // Runs once at construction so the container is filled immediately.
            update();
        }

        @Override
        public void clear() {
            removeFromAllUpdateManagers();
            // Clearing the container also clears any nested holders it created, recursively.
            container.clearAppliers();
        }

        @Override
        public void update() {
            clear();
            DependencyCollector dependencyCollector = new DependencyCollector();
            applier.apply(container, dependencyCollector);
            // Re-register for every value read while applying
            for (UpdatingType it : dependencyCollector) {
                it.getUpdateManager().addObserver(this);
            }
        }
    }

}
