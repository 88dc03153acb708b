/*
 * Reuses the parent action's JSON parsing through its constructor and overrides only segue
 * creation, returning a SegueImpl built from the same property, index and connections.
 */
package app.segue2;

import cynelia.com.occasio.actions.segue.SegueConnections;
import cynelia.com.occasio.io.property.Property;

import org.json.JSONException;
import org.json.JSONObject;

public class SegueAction extends cynelia.com.occasio.actions.segue.SegueAction {

	public SegueAction(JSONObject json) throws JSONException {
		super(json);
	}

	@Override
	protected app.navigation.Segue createSegue(Property self, int controllerIndex, SegueConnections connections){
		return new SegueImpl(self, controllerIndex, connections);
	}
	
}
