/*
 * Maps a view definition of the label type to a new LabelProperties, handing over the definition,
 * variable scope and view context unchanged; the Label view is built later from those properties.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.label;

import cynelia.com.occasio.ui.ObjectConstructor;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

public class LabelConstructor implements ObjectConstructor.Definition {

    public static final String TYPE = "label";

    @Override
    public LabelProperties init(ViewObjectDefinition viewObjectDefinition, VariableScope variableScopeContext, ViewContext viewContext) {
        return new LabelProperties(viewObjectDefinition, variableScopeContext, viewContext);
    }

}
