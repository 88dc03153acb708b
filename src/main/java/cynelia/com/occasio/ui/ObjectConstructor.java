/*
 * Groups the factory contracts that turn definitions into object properties; the private
 * constructor leaves the class as a namespace only. Every init receives the variable scope and
 * view context that the built properties work in. IReplicatable extends IDefined, so a repeated
 * object is still built through the same init.
 */
package cynelia.com.occasio.ui;

import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.replications.ReplicatableDefinition;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

/**
 * The ways an object's properties are built from its definition.
 */
public final class ObjectConstructor {

    private ObjectConstructor() {
    }

    /**
     * Creates the object properties for a view from its view definition, within the given scope and
     * view context.
     */
    public interface Definition<P extends IObjectProperties> {
        /**
         * Generic in P, so each kind of view gets its own properties type back without a cast.
         */
        P init(ViewObjectDefinition viewObjectDefinition, VariableScope variableScope, ViewContext viewContext);
    }

    public interface IDefined {
        /**
         * Like Definition, but for objects that already carry their definition.
         */
        IObjectProperties init(VariableScope variableScope, ViewContext viewContext);
    }

    /**
     * A defined object that may be repeated once per item of a collection.
     */
    public interface IReplicatable extends IDefined {
        /**
         * Null when the object is not repeated.
         */
        ReplicatableDefinition getReplication();
    }
}
