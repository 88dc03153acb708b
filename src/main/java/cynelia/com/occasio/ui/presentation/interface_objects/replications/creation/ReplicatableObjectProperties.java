/*
 * A factory that builds a ReplicatableObject for a given variable scope and view context.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.replications.creation;

import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.variables_scope.VariableScope;

public interface ReplicatableObjectProperties<P extends IObjectProperties> {

    ReplicatableObject<P> construct(VariableScope variableScope, ViewContext context);
}
