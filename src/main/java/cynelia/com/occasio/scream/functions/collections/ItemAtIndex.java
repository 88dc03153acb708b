/*
 * Implements the SCREAM "itemAtIndex" function. execute reads the static values of the Collection
 * at argument 0 as a List and returns the element at the position given by the Number at argument
 * 1. Every out-of-range case returns null.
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

import java.util.List;

public class ItemAtIndex implements Function {

    public  static final String TYPE = "itemAtIndex";

    @Override
    public void activateFunction() {
        FunctionLifecycle.activate(this);
    }

    @Override
    public void deactivateFunction() {
        FunctionLifecycle.deactivate(this);
    }

    @Override
    public final Type.Any execute(IFunctionArguments args, VariableScope variableScope, IUpdatables updatables) {

        Collection source = (Collection) args.get( 0 );
        Number index = (Number) args.get( 1 );
        // The values are held as a List so that an element can be fetched by position. An empty
        // list falls into the null case below.
        List asList = source.staticValues( updatables ).getValues();

        // Any index at or past the end gives null instead of an exception; a negative index
        // gives null as well.
        if (
                asList == null
                || asList.size() == 0
                || asList.size() <= index.intValue()
                || index.intValue() < 0
        ) {
            return null;
        }

        // The index has passed all four guards, so it lies between 0 and size minus 1. For
        // example, index 2 on [a, b, c] returns c.
        return (Type.Any) asList.get( index.intValue() );

    }

}
