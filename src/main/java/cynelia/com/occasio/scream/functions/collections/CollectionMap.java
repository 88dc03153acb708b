/*
 * Implements the SCREAM "map" function. execute takes a Collection at argument 0 and a Closure at
 * argument 1 and hands them to temp. temp applies the closure to each static value in order. The
 * results go into a fresh list, which is wrapped as a StaticGenericCollection, rather than being
 * written back into the source's values.
 */
package cynelia.com.occasio.scream.functions.collections;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.any.Closure;
import cynelia.com.occasio.scream.exceptions.functions.UnexpectedArgumentIndex;
import cynelia.com.occasio.scream.functions.DefinedFunctionArguments;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.scream.schema.collections.Collection;
import cynelia.com.occasio.scream.schema.collections.StaticGenericCollection;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.ArrayList;

public class CollectionMap implements Function {

    public  static final String TYPE = "map";
    public  static final String TAG = "Map";

    /**
     * Each element is passed as the sole argument through DefinedFunctionArguments. The output
     * keeps the source order and length, one closure result per element. For example, [1,2,3] with
     * a doubling closure gives [2,4,6].
     */
    private static <T extends Type.Any<T>> StaticGenericCollection<T> temp(Closure closure, VariableScope variableScope, IUpdatables updatables, Collection<?,T> collection) throws UnexpectedArgumentIndex {
        ArrayList mapped = new ArrayList<>();
        for (T value : collection.staticValues(updatables).getValues()) {
            mapped.add( closure.execute( new DefinedFunctionArguments(value), variableScope, updatables ) );
        }
        return new StaticGenericCollection<T>(mapped);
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
        Collection toMap = (Collection) args.get( 0 );
        Closure closure = ( Closure ) args.get( 1 );
        return temp( closure, variableScope, updatables, toMap );
    }



}
