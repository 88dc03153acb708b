/*
 * Defines the "modal" action, a segue built as usual by SegueFactory but switched to not push its
 * target.
 */
package app.modal;

import app.navigation.Segue;
import app.segue.SegueFactory;

import cynelia.com.occasio.actions.segue.SegueConnections;
import cynelia.com.occasio.io.property.Property;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "modal": shows the target interface over the window until modal_pop (or back) closes it; the
 * action completes then, with the connections the modal hands back.
 */
public class ModalAction extends SegueFactory {

    public ModalAction(JSONObject json) throws JSONException {
        super(json);
    }

    @Override
    protected Segue createSegue(Property property, int target, SegueConnections connections) {
        // Builds the usual segue and turns off push, so the subclass shows the target without
        // pushing it.
        return super.createSegue(property, target, connections).withoutPush();
    }
}
