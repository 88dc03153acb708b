/*
 * Creates OverlayLayoutViewProperties for an overlay view definition, and those properties in turn
 * read the definition's children as layers.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.layout.overlay_layout;

import cynelia.com.occasio.ui.ObjectConstructor;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

public class OverlayLayoutViewConstructor implements ObjectConstructor.Definition
{
    public static final String TYPE = "overlay_layout_view"; //$NON-NLS-1$

    @Override
    public OverlayLayoutViewProperties init(ViewObjectDefinition definition, VariableScope scope, ViewContext viewContext)
    {
        return new OverlayLayoutViewProperties(definition, scope, viewContext);
    }
}
