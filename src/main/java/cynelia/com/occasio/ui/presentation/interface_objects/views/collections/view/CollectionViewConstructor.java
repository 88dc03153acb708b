package cynelia.com.occasio.ui.presentation.interface_objects.views.collections.view;

import cynelia.com.occasio.ui.ObjectConstructor;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

public class CollectionViewConstructor implements ObjectConstructor.Definition {

    /**
     * Key under which this constructor's definitions are identified.
     */
    public static final String TYPE = "collection_view";

    /**
     * Maps the definition, variable scope and view context into a CollectionViewProperties; no
     * view is built at this point.
     */
    @Override
    public CollectionViewProperties init(ViewObjectDefinition definition, VariableScope variableScope, ViewContext state) {
        return new CollectionViewProperties(definition, variableScope, state);
    }

}
