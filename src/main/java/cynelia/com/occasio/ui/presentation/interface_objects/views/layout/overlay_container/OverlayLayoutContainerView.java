/*
 * A frame layout holding one overlay layer, created by OverlayLayoutContainerViewProperties, that
 * starts out filling its parent in both directions.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.layout.overlay_container;

import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.FrameLayout;

public class OverlayLayoutContainerView extends FrameLayout<OverlayLayoutContainerViewProperties>
{
    public static final String TAG = "OverlayLayoutContainerV"; //$NON-NLS-1$

    protected OverlayLayoutContainerView(Parent parent, OverlayLayoutContainerViewProperties properties)
    {
        super(parent, properties);
        // Set at construction so a layer covers the whole overlay unless something later replaces
        // these params.
        setLayoutParams(new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
