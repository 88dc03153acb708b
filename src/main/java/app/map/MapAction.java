/*
 * Defines the "map" action, which shows a coordinate, with an optional label, in whichever
 * activity handles a geo URI. The constructor binds the latitude, longitude and label properties
 * from JSON. Each run evaluates them in the action's variable scope and builds the URI from the
 * current values. Missing coordinates skip the action, and a missing map app is only logged.
 */
package app.map;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.actions.ListenerAction;
import app.actions.PropertyAction;

import cynelia.com.occasio.actions.ActionConstructor;
import cynelia.com.occasio.actions.ActionListener;
import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.types.PropertyBinding;
import cynelia.com.occasio.io.types.data.individual.BaseNumber;
import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.logging.Logger;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.variables_scope.VariableScope;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "map": shows the place properties.latitude/longitude (named properties.label) in the device's
 * map app.
 */
public class MapAction extends ActionConstructor {

    /**
     * Holds bindings, not values; they are resolved in the variable scope each time the action
     * runs, so they follow variable changes.
     */
    private final PropertyBinding latitudeProperty;
    private final PropertyBinding longitudeProperty;
    private final PropertyBinding labelProperty;

    public MapAction(JSONObject json) throws JSONException {
        super(json);
        // A JSON object without "properties" makes getJSONObject throw, so the action is never
        // built.
        JSONObject properties = json.getJSONObject("properties");
        latitudeProperty = new PropertyBinding(Number.CREATOR, properties, "latitude");
        longitudeProperty = new PropertyBinding(Number.CREATOR, properties, "longitude");
        labelProperty = new PropertyBinding(Text.CREATOR, properties, "label");
    }

    @Override
    public PropertyAction createAction(Property enabledProperty, final VariableScope variableScope) {
        return new ListenerAction(enabledProperty) {
            @Override
            protected void performAction(Property property, Parent requester, boolean animated, ActionListener listener) {
                // A bound value of another type makes these casts throw.
                BaseNumber latitude = (BaseNumber) new Property(latitudeProperty, variableScope).getValueObject();
                BaseNumber longitude = (BaseNumber) new Property(longitudeProperty, variableScope).getValueObject();
                Text label = (Text) new Property(labelProperty, variableScope).getValueObject();
                // The label is optional, but both coordinates are required.
                if (latitude == null || longitude == null) {
                    return;
                }
                // For example, 48.85 and 2.35 give "48.85,2.35".
                String place = latitude.doubleValue() + "," + longitude.doubleValue();
                // The query is encoded; with the label "Home" the URI is
                // geo:48.85,2.35?q=48.85%2C2.35(Home), since Uri.encode leaves parentheses as they
                // are.
                Uri uri = Uri.parse("geo:" + place + "?q=" + Uri.encode(place + (label == null ? "" : "(" + label.getValue() + ")")));
                try {
                    requester.getMainActivity().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    // When no activity handles geo URIs, the error is logged instead of
                    // propagating to the caller.
                    Logger.logException(e);
                }
            }
        };
    }
}
