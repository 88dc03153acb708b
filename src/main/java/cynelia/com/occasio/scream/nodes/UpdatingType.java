/*
 * Lets a value source hand out the UpdateManager that tells its observers it has changed;
 * LocationStatus implements it and notifies when location providers change.
 */
package cynelia.com.occasio.scream.nodes;

import cynelia.com.occasio.update_notifications.UpdateManager;

/**
 * A value source that can change by itself; readers observe it through its update manager.
 */
public interface UpdatingType {

    UpdateManager getUpdateManager();
}
