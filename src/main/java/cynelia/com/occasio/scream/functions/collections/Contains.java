/*
 * Implements the SCREAM "contains" function. execute scans the static values of the Collection at
 * argument 0 for the optional value at argument 1 and returns a Bool. The scan stops at the first
 * match, and an empty collection yields false.
 */
package cynelia.com.occasio.scream.functions.collections;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.scream.exceptions.functions.UnexpectedArgumentIndex;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.scream.schema.collections.Collection;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

@SuppressWarnings("unused")
public class Contains implements Function {
    public  static final String TYPE = "contains";
    public  static final String TAG = "Contains";
    private static final String INCORRECT_ARGS_MESSAGE = "expected instanceof Collection, got: ";

    @Override
    public void activateFunction() {
        FunctionLifecycle.activate(this);
    }

    @Override
    public void deactivateFunction() {
        FunctionLifecycle.deactivate(this);
    }

    @Override
    public final Bool execute(IFunctionArguments args, VariableScope variableScope, IUpdatables updatables) throws UnexpectedArgumentIndex {
        Collection collection = (Collection) args.get( 0 );
        Type.Any object = args.getOptional( 1 );
        for (Object element : collection.staticValues(updatables).getValues()) {
            // A null element matches only a missing search value. Neither a null element nor a
            // null search value is passed to isEqualTo. So searching for a missing value in [a,
            // null] returns true, while searching for a in [null] returns false.
            if (object==null && element==null) return new Bool(true);
            if (element!=null && object!=null) {
                boolean result = ((Type.Any) element).isEqualTo(object);
                if (result) return new Bool(result);
            }
        }
        return new Bool(false);
    }
}
