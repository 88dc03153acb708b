/*
 * Runs a named storyboard action on request from JavaScript. The "variables" object is converted
 * into typed values and placed in a new VariableScope. That scope goes both to the action context
 * and to the success handler. If a "successHandler" function is given, it is wrapped in an
 * ActionListener. The action is started inside JavaScriptEnvironment's useParent callback, which
 * supplies the parent for the context. The method itself returns null.
 */
package cynelia.com.occasio.javascript.action_bridges;

import actioncontext.ActionContext;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.actions.ActionListener;
import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.javascript.JavaScriptBridge;
import cynelia.com.occasio.javascript.JavaScriptEnvironment;
import cynelia.com.occasio.javascript.JavaScriptFunction;
import cynelia.com.occasio.javascript.JavaScriptUtils;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.variables_scope.VariableScope;

import datatypes.DataTypeRegistry;

import java.util.HashMap;
import java.util.Map;

public class RunAction extends JavaScriptBridge {
    public static final String TYPE = "run_action";
    public static final String TAG = "RunAction";

    @Override
    public JavaScriptValue execute(JavaScriptValue javaScriptValue) {

        // Each entry of "variables" is an object with "type" and optional "object".
        HashMap<String, Type.Any<?>> variables = new HashMap<>();

        JavaScriptValue variablesJSValue = JavaScriptUtils.getJSValue(javaScriptValue, "variables");

        if (variablesJSValue != null && !variablesJSValue.isUndefined()) {
            Map<String, JavaScriptValue> specs = variablesJSValue.getAllProperties();
            if (specs != null && specs.size() > 0) {
                for (Map.Entry<String, JavaScriptValue> entry : specs.entrySet()) {
                    try {
                        if (JavaScriptUtils.getString(entry.getValue(), "type") == null) {
                            // A RuntimeException is not caught by the multi-catch below, so it
                            // escapes execute and no action runs.
                            throw new RuntimeException("Type for variable object: " + entry.getKey() + " is null");
                        }

                        if (JavaScriptUtils.getJSValue(entry.getValue(), "object") != null) {
                            Type.Data data = DataTypeRegistry.createData(JavaScriptUtils.getString(entry.getValue(), "type"), JavaScriptUtils.getJSValue(entry.getValue(), "object"));
                            variables.put(entry.getKey(), data);
                        } else {
                            // A missing "object" still defines the variable, with a null value.
                            variables.put(entry.getKey(), null);
                        }
                    } catch (Creator.TypeError | Creator.InvalidPrimitive typeError) {
                        // A conversion error is logged and the variable is left out entirely,
                        // unlike a missing "object".
                        typeError.printStackTrace();
                    }
                }
            }
        }

        VariableScope scope = new VariableScope(null, variables);

        JavaScriptFunction successFunc = JavaScriptUtils.getFunction(javaScriptValue, "successHandler");

        ActionListener listener = null;
        if (successFunc != null) {
            Handlers successHandlers = new Handlers.Generic<>(scope, new HashMap<>());
            successHandlers.putHandler("successHandler", successFunc);
            // The listener ignores both arguments and only fires the success handler.
            listener = (p, segueConnections) -> {
                successHandlers.fireHandler("successHandler");
            };
        }

        final ActionListener listenerFinal = listener;
        JavaScriptEnvironment.getInstance().useParent(parent -> {
            if (listenerFinal == null) {
                // Without a success handler the action runs with no listener.
                BaseOccasioApplication.getStoryboard().runNamedAction(new ActionContext(parent, scope), JavaScriptUtils.getString(javaScriptValue, "name"));
            } else {
                BaseOccasioApplication.getStoryboard().runNamedActionWithListener(new ActionContext(parent, scope), JavaScriptUtils.getString(javaScriptValue, "name"), listenerFinal);
            }
        });

        return null;
    }
}
