/*
 * Turns a view definition, variable scope and view context into
 * DirectionalLayoutContainerViewProperties.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.layout.directional_container;

import cynelia.com.occasio.ui.ObjectConstructor;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

public class DirectionalLayoutContainerViewConstructor implements ObjectConstructor.Definition
{
    /**
     * The properties compare the definition's class name only against this constant, so any other
     * name, the vertical one included, gives a vertical container.
     */
    public static final String TYPE_HORIZONTAL = "horizontal_layout_container_view";  //$NON-NLS-1$
    public static final String TYPE_VERTICAL = "vertical_layout_container_view";  //$NON-NLS-1$

    @Override
    public DirectionalLayoutContainerViewProperties init(ViewObjectDefinition definition, VariableScope scope, ViewContext viewContext)
    {
        return new DirectionalLayoutContainerViewProperties(definition, scope, viewContext);
    }
}
