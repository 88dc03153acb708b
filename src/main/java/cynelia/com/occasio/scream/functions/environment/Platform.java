/*
 * Script function that returns the enumeration value android on every call, ignoring its arguments
 * and registering for no updates. The lifecycle hooks only pass the instance to FunctionLifecycle.
 */
package cynelia.com.occasio.scream.functions.environment;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.data.individual.Enumeration;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

public class Platform implements Function{

    public static final String TYPE = "platform";

    private static final String ANDROID_ENUM_VALUE = "android";

    @Override
    public void activateFunction() {
        FunctionLifecycle.activate(this);
    }

    @Override
    public void deactivateFunction() {
        FunctionLifecycle.deactivate(this);
    }

    @Override
    public final Enumeration execute(IFunctionArguments fnArgs, VariableScope scope, IUpdatables updatables) {
        // A new Enumeration is built on each call rather than one instance being shared.
        return new cynelia.com.occasio.io.types.data.individual.Enumeration(ANDROID_ENUM_VALUE);
    }
}
