/*
 * A frame layout whose properties are DirectionalLayoutContainerViewProperties; its width, height
 * and weight are set by the applier that those properties register when they create this view.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.layout.directional_container;

import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.FrameLayout;

public class DirectionalLayoutContainerView extends FrameLayout<DirectionalLayoutContainerViewProperties>
{
    public DirectionalLayoutContainerView(Parent parent, DirectionalLayoutContainerViewProperties properties)
    {
        super(parent, properties);
    }
}
