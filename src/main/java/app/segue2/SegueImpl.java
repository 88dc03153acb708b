/*
 * Creates the action that shows a segue's target. It either starts a new push fragment in the
 * window's base container or asks the requester's existing push fragment to show the target, and
 * wraps the result with the caller's listener.
 */
package app.segue2;

import app.actions.ActionHolder;
import app.navigation.Segue;

import cynelia.com.occasio.ViewIds;
import cynelia.com.occasio.actions.ActionListener;
import cynelia.com.occasio.actions.segue.SegueConnections;
import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.ui.PushFragment;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;

/**
 * Shows the target in the push fragment of the requester: on top of its stack (push), or in place
 * of the whole stack (switch). Before any interface is shown, the target becomes the root of the
 * window's first push fragment.
 */
public class SegueImpl extends Segue {

    public SegueImpl(Property property, int target, SegueConnections connections) {
        super(property, target, connections);
    }

    @Override
    public ActionHolder createAction(Property property, Parent parent, boolean doPush, ActionListener listener, int target, SegueConnections connections) {
        PushFragment pushFragment = parent.getPushFragment();
        if (pushFragment == null) {
            // The window's root push fragment has the tag the window looks it up by.
            String tag = "PUSH_FRAGMENT_TAG" + parent.getMainActivity().getTagIndex();
            parent.getMainActivity().getSupportFragmentManager().beginTransaction()
                    .replace(ViewIds.base_container, PushFragment.newInstance(tag, target, connections), tag)
                    .commit();
            // The new fragment has no path yet, so its tag stands for both the caller id and the
            // path; the transaction commits asynchronously.
            return new RegisteredListener(property, listener, tag, tag);
        }
        // doPush chooses between pushing onto the stack and switching; the returned path is what
        // the listener is registered under.
        String path = pushFragment.pushInterface(target, connections, doPush);
        return new RegisteredListener(property, listener, pushFragment.getCallerId(), path);
    }
}
