/*
 * Implements the SCREAM "indexOfItem" function. execute returns, as a Number, the zero-based
 * position of the first static value of the Collection at argument 0 that isEqualTo the item at
 * argument 1.
 */
package cynelia.com.occasio.scream.functions.collections;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.scream.schema.collections.Collection;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

public class IndexOfItem implements Function {

    public  static final String TYPE = "indexOfItem";

    @Override
    public void activateFunction() {
        FunctionLifecycle.activate(this);
    }

    @Override
    public void deactivateFunction() {
        FunctionLifecycle.deactivate(this);
    }

    @Override
    public Type.Any execute(IFunctionArguments args, VariableScope variableScope, IUpdatables updatables) {

        Collection collection = (Collection) args.get( 0 );
        Type.Any item = args.get( 1 );

        // A null collection or item returns null before any scan, and so does a scan that finds no
        // match. Callers get null rather than -1 for not found. For example, finding b in [a, b,
        // b] yields 1.
        if (collection == null || item == null) {
            return null;
        }

        int index = 0;

        for (Object element : collection.staticValues(updatables).getValues()) {
            if (((Type.Any) element).isEqualTo(item)) {
                return new Number( index );
            }
            index++;
        }

        return null;

    }

}
