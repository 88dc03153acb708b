/*
 * Reuses the parent action's segue construction and only calls withoutPush on the result, so the
 * target is shown with pushing turned off; the parent constructor parses all of the JSON.
 */
package app.switching;

import app.navigation.Segue;
import app.segue2.SegueAction;

import cynelia.com.occasio.actions.segue.SegueConnections;
import cynelia.com.occasio.io.property.Property;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "switch": shows the target interface in place of the current stack of interfaces.
 */
public class SwitchAction extends SegueAction {

    public SwitchAction(JSONObject json) throws JSONException {
        super(json);
    }

    @Override
    protected Segue createSegue(Property property, int target, SegueConnections connections) {
        return super.createSegue(property, target, connections).withoutPush();
    }
}
