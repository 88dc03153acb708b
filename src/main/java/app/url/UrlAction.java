/*
 * Parses the url, error_title and error_message bindings once and builds an action from them. On
 * each run the action resolves the two error texts against the action's scope. It passes them to
 * ActionHandler.handle with the requester's activity and the url property.
 */
package app.url;

import actions.ActionHandler;

import app.actions.ListenerAction;
import app.actions.PropertyAction;

import cynelia.com.occasio.actions.ActionConstructor;
import cynelia.com.occasio.actions.ActionListener;
import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.types.PropertyBinding;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.io.types.data.individual.Url;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.variables_scope.VariableScope;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "url": opens properties.url, after the script hook didOpenUrl had its say; properties.error_title
 * and error_message are shown when nothing can open it.
 */
public class UrlAction extends ActionConstructor {

    private final PropertyBinding urlProperty;
    private final PropertyBinding errorTitleProperty;
    private final PropertyBinding errorMessageProperty;

    public UrlAction(JSONObject json) throws JSONException {
        super(json);
        // properties is required; getJSONObject throws JSONException without it.
        JSONObject properties = json.getJSONObject("properties");
        urlProperty = new PropertyBinding(Url.CREATOR, properties, "url");
        errorTitleProperty = new PropertyBinding(Text.CREATOR, properties, "error_title");
        errorMessageProperty = new PropertyBinding(Text.CREATOR, properties, "error_message");
    }

    @Override
    public PropertyAction createAction(Property enabledProperty, final VariableScope variableScope) {
        return new ListenerAction(enabledProperty) {
            @Override
            protected void performAction(Property property, Parent requester, boolean animated, ActionListener listener) {
                // The error texts are resolved on every run, so they follow changes in the scope;
                // one that resolves to null is passed on as null.
                Text errorTitle = (Text) new Property(errorTitleProperty, variableScope).getValueObject();
                Text errorMessage = (Text) new Property(errorMessageProperty, variableScope).getValueObject();
                // The url is handed over as a Property bound to the scope rather than as a
                // resolved value.
                ActionHandler.handle(requester.getMainActivity(), new Property(urlProperty, variableScope),
                        errorTitle == null ? null : errorTitle.getValue(),
                        errorMessage == null ? null : errorMessage.getValue());
            }
        };
    }
}
