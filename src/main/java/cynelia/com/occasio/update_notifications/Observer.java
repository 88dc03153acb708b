/*
 * Subclasses get update() calls from the UpdateManagers they are added to. The observer keeps its
 * own set of those managers so it can detach from all of them at once. The managers call addedTo
 * and removedFrom, and this set has its own lock, separate from any manager's.
 */
package cynelia.com.occasio.update_notifications;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Is told through update() when any update manager it was added to notifies.
 */
public abstract class Observer {

    private final Set<UpdateManager> updateManagers = new LinkedHashSet<>();

    protected abstract void update();

    void addedTo(UpdateManager updateManager) {
        synchronized (updateManagers) {
            updateManagers.add(updateManager);
        }
    }

    void removedFrom(UpdateManager updateManager) {
        synchronized (updateManagers) {
            updateManagers.remove(updateManager);
        }
    }

    void notifyObserver() {
        // An observer removed since the change was announced is no longer told of it.
        synchronized (updateManagers) {
            if (updateManagers.isEmpty()) {
                return;
            }
        }
        // The lock is released before update(), so update may add or remove managers. The check
        // only asks whether any manager still holds this observer, not whether the announcing one
        // does.
        update();
    }

    public void removeFromAllUpdateManagers() {
        List<UpdateManager> managers;
        synchronized (updateManagers) {
            // The set is copied and cleared under the lock, then detached outside it. Each remove
            // calls back into removedFrom, which would change the live set in the middle of the
            // loop.
            managers = new ArrayList<>(updateManagers);
            updateManagers.clear();
        }
        for (UpdateManager updateManager : managers) {
            updateManager.remove(this);
        }
    }
}
