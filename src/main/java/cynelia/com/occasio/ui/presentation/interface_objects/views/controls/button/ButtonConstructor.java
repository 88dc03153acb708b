/*
 * Maps the "button" object type to ButtonProperties, built from the definition, the parent
 * variable scope and the view context; those properties later build the Button container and its
 * single content view.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.button;

import cynelia.com.occasio.ui.ObjectConstructor;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

public class ButtonConstructor implements ObjectConstructor.Definition {

    public static final String TYPE = "button";

    @Override
    public ButtonProperties init(ViewObjectDefinition objectDefinition,
                                VariableScope parentScope,
                                ViewContext viewContext) {
        return new ButtonProperties(objectDefinition, parentScope, viewContext);
    }

}
