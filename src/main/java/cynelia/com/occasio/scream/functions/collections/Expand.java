/*
 * Implements the SCREAM "expand" function. It follows a chain of closure results starting from
 * argument 0 and returns each distinct value visited, in visit order, as a
 * StaticGenericCollection. The private contains helper supplies the duplicate check that ends the
 * loop when the chain cycles back.
 */
package cynelia.com.occasio.scream.functions.collections;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.any.Closure;
import cynelia.com.occasio.logging.Logger;
import cynelia.com.occasio.scream.exceptions.functions.UnexpectedArgumentIndex;
import cynelia.com.occasio.scream.functions.DefinedFunctionArguments;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.scream.schema.collections.StaticGenericCollection;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.ArrayList;

/**
 * SCREAM Function. Expand a particular element using repeated mapping.
 * <p>The closure is applied to the value, then to each result in turn, collecting every value.
 * This stops when a result is null, already collected, or the closure fails.</p>
 */
@SuppressWarnings("unused")
public class Expand implements Function {

    public  static final String TYPE = "expand";
    public  static final String TAG = "Expand";

    /**
     * A linear scan using isEqualTo rather than equals, so values that compare equal by content
     * count as already collected.
     */
    private <T extends Type.Any<T>> boolean contains(ArrayList<T> list, T value, VariableScope variableScope) {

        for (T element : list) {
            if (element.isEqualTo( value ))
                return true;
        }

        return false;
    }

    @Override
    public void activateFunction() {
        FunctionLifecycle.activate(this);
    }

    @Override
    public void deactivateFunction() {
        FunctionLifecycle.deactivate(this);
    }

    @Override
    public final Type.Any execute(IFunctionArguments args, VariableScope variableScope, IUpdatables updatables) throws UnexpectedArgumentIndex {
        Type.Any input = args.getOptional( 0 );
        Closure closure = ( Closure ) args.get( 1 );
        ArrayList output = new ArrayList();

        // For example, starting from 1 with a closure giving n+1 up to 3 and then null, the output
        // is [1,2,3]. A closure mapping 1 to 2 and 2 back to 1 stops at [1,2], because 1 is
        // already collected. A missing first argument gives an empty collection.
        while (input!=null && !contains( output, input, variableScope ) ) {
            output.add(input);
            try {
                input = closure.execute( new DefinedFunctionArguments((Type.Any)input), variableScope, updatables );
            } catch (Exception e){
                // A closure failure is logged and treated like a null result, so the values
                // gathered so far are still returned.
                Logger.logException(e);
                input = null;
            }
        }

        return new StaticGenericCollection(output);

    }



}
