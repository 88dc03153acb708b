/*
 * Keeps the object constructor for a definition that has no replication. construct builds a
 * OneReplicatableObject that calls init on it once.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.replications.creation;

import cynelia.com.occasio.ui.ObjectConstructor;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.variables_scope.VariableScope;

/**
 * The bound uses the raw IObjectProperties type, unlike the Many variant's IObjectProperties<?>.
 */
public class OneReplicatableObjectProperties<P extends IObjectProperties> implements ReplicatableObjectProperties<P> {
    final ObjectConstructor.IDefined constructor;

    public OneReplicatableObjectProperties(ObjectConstructor.IDefined objectDefinition) {
        this.constructor = objectDefinition;
    }

    @Override
    public ReplicatableObject<P> construct(VariableScope variableScope, ViewContext context) {
        return new OneReplicatableObject<>(variableScope, this, context);
    }
}
