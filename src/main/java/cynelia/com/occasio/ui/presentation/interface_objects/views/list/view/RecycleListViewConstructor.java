/*
 * Turns a view object definition into RecycleListViewProperties. The list view itself is created
 * later, when initBaseView is called on those properties, and TYPE holds this constructor's type
 * key.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.list.view;

import cynelia.com.occasio.ui.ObjectConstructor;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

/**
 * Constructs a RecycleListView from its object definition.
 *
 */
public class RecycleListViewConstructor implements ObjectConstructor.Definition {
    public static final String TYPE = "table";
    @Override
    public RecycleListViewProperties init(ViewObjectDefinition definition, VariableScope variableScope, ViewContext viewContext) {
        return new RecycleListViewProperties(definition, variableScope, viewContext);
    }
}
