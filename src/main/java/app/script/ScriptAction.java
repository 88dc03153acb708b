/*
 * Turns a JSON action description into an action that runs a script with named inputs. The
 * constructor keeps the script text and one binding per parameter, keyed by name in the order the
 * JSON keys are iterated. Each run resolves every binding against the action's variable scope and
 * hands the values to the shared script environment.
 */
package app.script;

import app.actions.ListenerAction;
import app.actions.PropertyAction;

import cynelia.com.occasio.actions.ActionConstructor;
import cynelia.com.occasio.actions.ActionListener;
import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.PropertyBinding;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.javascript.JavaScriptEnvironment;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "script": calls the script function properties.script, with each of properties.parameters
 * (values or nodes over the action's scope) set as a variable of the same name.
 */
public class ScriptAction extends ActionConstructor {

    private final String script;
    private final Map<String, PropertyBinding> parameters = new LinkedHashMap<>();

    public ScriptAction(JSONObject json) throws JSONException {
        super(json);
        JSONObject properties = json.getJSONObject("properties");
        script = properties.getString("script");
        JSONObject jsonParameters = properties.optJSONObject("parameters");
        // Parameters are optional; without them the script runs with an empty scope.
        if (jsonParameters != null) {
            Iterator<String> names = jsonParameters.keys();
            while (names.hasNext()) {
                String name = names.next();
                parameters.put(name, new PropertyBinding(new Creator.Castable() {}, jsonParameters, name));
            }
        }
    }

    @Override
    public PropertyAction createAction(Property enabledProperty, final VariableScope variableScope) {
        return new ListenerAction(enabledProperty) {
            @Override
            protected void performAction(Property property, Parent requester, boolean animated, ActionListener listener) {
                // A fresh scope per run holds only the parameters, so the script sees none of the
                // action's own variables, and nothing set in one run carries over to the next.
                VariableScope scriptScope = new VariableScope();
                for (Map.Entry<String, PropertyBinding> parameter : parameters.entrySet()) {
                    // Values are resolved at run time, so a parameter bound to a node gives that
                    // node's current value.
                    scriptScope.setVariableValueForName(parameter.getKey(), (Type.Any<?>) new Property(parameter.getValue(), variableScope).getValueObject());
                }
                JavaScriptEnvironment.getInstance().run(script, scriptScope);
            }
        };
    }
}
