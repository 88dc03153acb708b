/*
 * Produces the properties for definitions of type TYPE: init builds a
 * CollectionViewGroupProperties from the definition, variable scope and view context, and that
 * object later creates the CollectionViewGroup through its own init.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.collections.group;

import cynelia.com.occasio.ui.ObjectConstructor;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

public class CollectionViewGroupConstructor implements ObjectConstructor.Definition {

    public static final String TYPE = "collection_view_group";

    @Override
    public CollectionViewGroupProperties init(ViewObjectDefinition definition, VariableScope variableScope, ViewContext state) {
        return new CollectionViewGroupProperties(definition, variableScope, state);
    }

}
