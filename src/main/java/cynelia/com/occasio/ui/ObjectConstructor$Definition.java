package cynelia.com.occasio.ui;

import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

/**
 * Creates the object properties for a view from its view definition, within the given scope and
 * view context.
 */
public interface ObjectConstructor$Definition {
        IObjectProperties init(ViewObjectDefinition viewObjectDefinition, VariableScope variableScope, ViewContext viewContext);
    }
