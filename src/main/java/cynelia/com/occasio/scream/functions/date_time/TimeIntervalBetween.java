/*
 * Returns the signed time from the first TStamp argument to the second, as a TimeInterval built
 * from whole seconds.
 */
package cynelia.com.occasio.scream.functions.date_time;

import androidx.annotation.NonNull;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.TStamp;
import cynelia.com.occasio.io.types.data.individual.TimeInterval;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

public class TimeIntervalBetween implements Function {

    public static final String TYPE = "timeIntervalBetween";

    @Override
    public void activateFunction() {

        FunctionLifecycle.register(this);
    }

    @Override
    public void deactivateFunction() {

        FunctionLifecycle.unregister(this);
    }

    @NonNull
    @Override
    public final Type.Any execute(
            @NonNull IFunctionArguments arguments,
            @NonNull VariableScope currentScope,
            @NonNull IUpdatables updatables
    ) {

        TStamp arg1 = (TStamp) arguments.get( 0 );
        TStamp arg2 = (TStamp) arguments.get( 1 );

        // Positive when argument 1 is later than argument 0.
        long diff = arg2.getMillis() - arg1.getMillis();

        // Long division truncates toward zero and drops the millisecond remainder: 2500 ms gives
        // 2, and -2500 ms gives -2.
        return new TimeInterval( diff / 1000 );
    }
}
