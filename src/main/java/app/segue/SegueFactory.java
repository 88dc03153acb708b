/*
 * Builds segue actions from a JSON description through SegueAction and fills its createSegue hook,
 * so each segue made here is a PresentationSegue.
 */
package app.segue;

import cynelia.com.occasio.actions.segue.SegueAction;
import cynelia.com.occasio.actions.segue.SegueConnections;
import cynelia.com.occasio.io.property.Property;

import org.json.JSONException;
import org.json.JSONObject;

import app.navigation.Segue;

public class SegueFactory extends SegueAction {
    public SegueFactory(JSONObject actionJSON) throws JSONException {
        super(actionJSON);
    }

    @Override
    protected Segue createSegue(Property presentProperty, int includedTabIndex,
                                SegueConnections segueConnections) {
        // The order of the last two arguments changes here, because PresentationSegue takes the
        // connections before the tab index.
        return new PresentationSegue(presentProperty, segueConnections, includedTabIndex);
    }
}
