/*
 * Base class for a toolbar menu control built from a parent and typed properties. Subclasses add
 * their own items to the menu, and selected forwards a select action to the properties.
 */
package cynelia.com.occasio.ui.presentation.menu_controls;

import android.view.Menu;

import androidx.annotation.NonNull;

import cynelia.com.occasio.ui.presentation.GlobalToolbar;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;

abstract public class InterfaceControl<P extends InterfaceControlProperties> extends cynelia.com.occasio.ui.presentation.interface_objects.Object<P>
{
    protected InterfaceControl(@NonNull final Parent parent,
                               @NonNull final P properties)
    {
        super(parent, properties);
    }

    /**
     * Adds this control's items to the given menu of the toolbar.
     */
    abstract public void addMenuItem(final Menu menu, @NonNull final GlobalToolbar toolbar);

    public void selected()
    {
        // Sends the action name "select" to the control's properties, with this control passed as
        // the source.
        getProperties().performAction(this, "select");
    }
}
