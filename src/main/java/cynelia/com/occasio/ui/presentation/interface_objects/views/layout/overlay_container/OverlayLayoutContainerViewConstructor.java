/*
 * Turns a view definition, variable scope and view context into
 * OverlayLayoutContainerViewProperties, the per-layer properties that OverlayLayoutViewProperties
 * collects from a definition's children.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.layout.overlay_container;

import cynelia.com.occasio.ui.ObjectConstructor;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

public class OverlayLayoutContainerViewConstructor implements ObjectConstructor.Definition
{
    public static final String TYPE = "overlay_layout_container_view"; //$NON-NLS-1$

    @Override
    public OverlayLayoutContainerViewProperties init(ViewObjectDefinition definition, VariableScope scope, ViewContext viewContext)
    {
        return new OverlayLayoutContainerViewProperties(definition, scope, viewContext);
    }
}
