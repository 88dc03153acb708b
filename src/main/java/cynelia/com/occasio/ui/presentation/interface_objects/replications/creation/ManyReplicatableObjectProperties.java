/*
 * Holds what a replication definition supplies for building many copies of an object: the
 * collection node, the variable name each item is bound to, and the object constructor. construct
 * makes a new ManyReplicatableObject that reads these fields directly.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.replications.creation;

import cynelia.com.occasio.scream.nodes.Node;
import cynelia.com.occasio.ui.ObjectConstructor;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.replications.ReplicatableDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

public class ManyReplicatableObjectProperties<P extends IObjectProperties<?>> implements ReplicatableObjectProperties<P> {
    /**
     * Package-private, so ManyReplicatableObject reads these fields without getters. A null
     * mCollectionNode makes every replication empty.
     */
    final Node mCollectionNode;
    final String mVariableName;
    final ObjectConstructor.IDefined mObjectConstructor;

    public ManyReplicatableObjectProperties(ObjectConstructor.IReplicatable objectConstructor) {
        // getReplication() must be non-null here. ReplicatableObjectConstructor only takes this
        // path when it is.
        ReplicatableDefinition replication = objectConstructor.getReplication();

        if (replication.getCollectionNode() != null) {
            // The node is constructed once and then shared by every ManyReplicatableObject made
            // from these properties.
            mCollectionNode = (Node) replication.getCollectionNode().construct();
        } else {
            mCollectionNode = null;
        }

        mVariableName = replication.getVariable();
        mObjectConstructor = objectConstructor;
    }

    @Override
    public ReplicatableObject<P> construct(VariableScope variableScope, ViewContext context) {
        return new ManyReplicatableObject<P>(variableScope, this, context);
    }
}
