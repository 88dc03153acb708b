/*
 * Ties an action to one fragment id in FragmentRegistry. The constructor registers the action
 * under that id, isEnabled asks the registry whether the id is still there, and run asks it to
 * remove the id. PresentationSegue creates it right after showing the fragment that carries the
 * same id.
 */
package app.segue;

import androidx.annotation.Nullable;

import app.actions.ActionHolder;
import cynelia.com.occasio.actions.ActionListener;
import cynelia.com.occasio.actions.segue.SegueConnections;
import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;

class PresentationAction extends ActionHolder implements ActionListener {
    private final int  fragmentId;

    public PresentationAction(Property property, ActionListener actionListener, int fragmentId) {
        super(property, actionListener);
        // The id is set before this object is handed to the registry on the next line, so any use
        // of the object from there already sees it.
        this.fragmentId = fragmentId;
        FragmentRegistry.INSTANCE.addListener(this, fragmentId);
    }

    @Override
    public void onActionComplete(Parent parent,
                                 @Nullable SegueConnections segueConnections) {
        super.onActionComplete(parent, segueConnections);
    }

    @Override
    protected boolean isEnabled() {
        return FragmentRegistry.INSTANCE.contains(fragmentId);
    }

    @Override
    public void run() {
        FragmentRegistry.INSTANCE.remove(fragmentId);
    }

}
