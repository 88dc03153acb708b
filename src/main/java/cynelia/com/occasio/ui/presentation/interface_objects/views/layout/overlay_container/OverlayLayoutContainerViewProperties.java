/*
 * Holds the properties of one overlay layer and creates its OverlayLayoutContainerView when
 * initLayoutContainerView is called.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.layout.overlay_container;

import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.views.layout.container.LayoutContainerViewProperties;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

public class OverlayLayoutContainerViewProperties extends LayoutContainerViewProperties<OverlayLayoutContainerView>
{
    public OverlayLayoutContainerViewProperties(ViewObjectDefinition viewObjectDefinition, VariableScope scope, ViewContext parentContext)
    {
        super(viewObjectDefinition, scope, parentContext);
    }

    @Override
    public OverlayLayoutContainerView initLayoutContainerView(Parent parent)
    {
        // Returns a new view on every call. OverlayLayoutView reuses the child already keyed to
        // these properties instead of asking again.
        return new OverlayLayoutContainerView(parent, this);
    }
}
