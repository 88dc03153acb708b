/*
 * Clickable frame container that reports every tap to its properties as a "select" action, passing
 * the button itself as the source of that action.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.button;

import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.FrameLayout;

public class Button extends FrameLayout<ButtonProperties> {

    private static final String TAG = "Button";

    Button(Parent parent, ButtonProperties properties) {
        super(parent, properties);

        setClickable(true);
        setOnClickListener(view -> getProperties().performAction(Button.this, "select"));
    }

}
