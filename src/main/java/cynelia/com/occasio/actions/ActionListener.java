/*
 * A callback interface with a single method, so Java and Kotlin callers can pass it as a lambda.
 */
package cynelia.com.occasio.actions;

import cynelia.com.occasio.actions.segue.SegueConnections;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;

/**
 * Told when an action has finished, with the connections it hands back (a closed modal's, or
 * none).
 */
public interface ActionListener {

    void onActionComplete(Parent parent, SegueConnections connections);
}
