/*
 * Creates the properties object for a directional layout definition. One class serves both type
 * names, and DirectionalLayoutProperties picks the orientation from the definition's class name.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.layout.direction_layout;

import cynelia.com.occasio.ui.ObjectConstructor;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

public class DirectionalLayoutConstructor implements ObjectConstructor.Definition {

    /**
     * Only this name is compared. Any other class name, including TYPE_VERTICAL, produces a
     * vertical layout.
     */
    public static final String TYPE_HORIZONTAL = "horizontal_layout_view";
    public static final String TYPE_VERTICAL = "vertical_layout_view";

    @Override
    public DirectionalLayoutProperties init(ViewObjectDefinition viewObjectDefinition, VariableScope parentScope, ViewContext viewContext) {
        return new DirectionalLayoutProperties(viewObjectDefinition, parentScope, viewContext);
    }
}
