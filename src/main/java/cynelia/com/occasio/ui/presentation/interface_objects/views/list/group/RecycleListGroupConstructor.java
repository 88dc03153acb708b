/*
 * Builds the properties for the "table_group" view type. init wraps a view object definition, its
 * variable scope and its view context in a new RecycleListGroupProperties, from which the group
 * view is later created.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.list.group;

import cynelia.com.occasio.ui.ObjectConstructor;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

public class RecycleListGroupConstructor implements ObjectConstructor.Definition {
    public final static String TYPE = "table_group";

    @Override
    public RecycleListGroupProperties init(ViewObjectDefinition viewObjectDefinition, VariableScope variables, ViewContext viewContext) {
        return new RecycleListGroupProperties(viewObjectDefinition, variables, viewContext);
    }
}
