/*
 * Produces the properties for definitions of type TYPE: init builds a CollectionViewCellProperties
 * from the definition, variable scope and view context, and those properties later create the cell
 * view through initView.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.collections.cell;

import cynelia.com.occasio.ui.ObjectConstructor;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

public class CollectionViewCellConstructor implements ObjectConstructor.Definition {

    public static final String TYPE = "collection_view_cell";

    @Override
    public CollectionViewCellProperties init(ViewObjectDefinition definition, VariableScope variableScope, ViewContext state) {
        return new CollectionViewCellProperties(definition, variableScope, state);
    }

}
