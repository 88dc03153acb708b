/*
 * Properties of an overlay view. They wrap the definition's children in a collection of layer
 * properties, which OverlayLayoutView observes and walks to build its children. initBaseView
 * creates that view.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.layout.overlay_layout;

import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.replications.ReplicatableCollection;
import cynelia.com.occasio.ui.presentation.interface_objects.replications.ReplicatableCollectionProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.views.base_views.BaseViewV2Properties;
import cynelia.com.occasio.ui.presentation.interface_objects.views.layout.overlay_container.OverlayLayoutContainerViewProperties;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

public class OverlayLayoutViewProperties extends BaseViewV2Properties<OverlayLayoutView>
{
    /**
     * Package-private so OverlayLayoutView can read the count, the properties at each index and
     * the update manager directly.
     */
    final ReplicatableCollection<OverlayLayoutContainerViewProperties> layoutChildren;

    public OverlayLayoutViewProperties(ViewObjectDefinition viewObjectDefinition, VariableScope variableScope, ViewContext parentContext)
    {
        super(viewObjectDefinition, variableScope, parentContext);

        // Built once from the definition's children, resolved in this view's variable scope and
        // context. The field is final, so later changes reach the view through the collection's
        // update manager rather than by replacing the collection.
        layoutChildren = new ReplicatableCollection<OverlayLayoutContainerViewProperties>(
                variableScope,
                new ReplicatableCollectionProperties<OverlayLayoutContainerViewProperties>(viewObjectDefinition.getChildren()),
                parentContext);
    }

    @Override
    public OverlayLayoutView initBaseView(Parent parent)
    {
        return new OverlayLayoutView(parent, this);
    }
}
