/*
 * Chooses how a definition is replicated, based on whether it has a replication definition.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.replications.creation;

import cynelia.com.occasio.ui.ObjectConstructor;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;

public class ReplicatableObjectConstructor {

    public static <P extends IObjectProperties<?>> ReplicatableObjectProperties<P> init(ObjectConstructor.IReplicatable objectConstructor) {
        // A non-null replication gives one object per collection item; otherwise exactly one
        // object is built.
        if (objectConstructor.getReplication() != null) {
            return new ManyReplicatableObjectProperties<>(objectConstructor);
        } else {
            // No replications so we create a single item.
            return new OneReplicatableObjectProperties<>(objectConstructor);
        }
    }
}
