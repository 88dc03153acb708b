/*
 * Gives a PropertyAction that shows a storyboard target with its connections. buildAction passes
 * the target, the connections and the push flag to the subclass's createAction, which does the
 * actual showing. withoutPush must be called before the action runs for it to take effect.
 */
package app.navigation;

import app.actions.ActionHolder;
import app.actions.PropertyAction;

import cynelia.com.occasio.actions.ActionListener;
import cynelia.com.occasio.actions.segue.SegueConnections;
import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;

/**
 * An action that shows the storyboard interface target with the given connections; whether it
 * pushes (or, without push, presents as a modal or switches) is up to the segue kind.
 */
public abstract class Segue extends PropertyAction {

    private final int target;
    private final SegueConnections connections;
    /**
     * Defaults to pushing; only withoutPush changes it, and nothing sets it back.
     */
    private boolean push = true;

    protected Segue(Property property, int target, SegueConnections connections) {
        super(property);
        this.target = target;
        this.connections = connections;
    }

    /**
     * Shows the target without pushing it.
     */
    public Segue withoutPush() {
        // Changes this instance and returns it, so it can be chained after construction.
        push = false;
        return this;
    }

    @Override
    protected ActionHolder buildAction(Property property, Parent requester, boolean animated, ActionListener listener) {
        // The requester is passed on as the parent of the shown interface.
        return createAction(property, requester, push, listener, target, connections);
    }

    public abstract ActionHolder createAction(Property property, Parent parent, boolean doPush, ActionListener listener, int target, SegueConnections connections);
}
