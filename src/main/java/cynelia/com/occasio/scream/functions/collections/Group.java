/*
 * Implements the SCREAM "group" function. execute calls the Closure at argument 1 on each static
 * value of the Collection at argument 0 and buckets the elements in a HashMap keyed by the closure
 * result. Each bucket is then turned into a Struct with a "Group" entry holding the key and a
 * "Members" entry holding that key's elements. All the Structs are returned as a
 * StaticGenericCollection.
 */
package cynelia.com.occasio.scream.functions.collections;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.any.Closure;
import cynelia.com.occasio.io.types.any.Struct;
import cynelia.com.occasio.scream.exceptions.functions.UnexpectedArgumentIndex;
import cynelia.com.occasio.scream.functions.DefinedFunctionArguments;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.scream.schema.collections.Collection;
import cynelia.com.occasio.scream.schema.collections.StaticGenericCollection;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class Group implements Function {

    public  static final String TYPE = "group";

    @Override
    public void activateFunction() {
        FunctionLifecycle.activate(this);
    }

    @Override
    public void deactivateFunction() {
        FunctionLifecycle.deactivate(this);
    }

    @Override
    public Type.Any<?> execute(IFunctionArguments args, VariableScope variableScope, IUpdatables updatables) throws UnexpectedArgumentIndex {
        Collection collection = (Collection) args.get(0);
        Closure closure = (Closure) args.get(1);

        HashMap groupedCollection = new HashMap();


        for (Object element : collection.staticValues(updatables).getValues()) {

            Object value = closure.execute( new DefinedFunctionArguments((Type.Any) element), variableScope, updatables );

            // Keys are compared by HashMap's equals and hashCode, not by isEqualTo, so grouping
            // depends on how the result types implement those. Within a bucket, elements keep
            // their source order.
            if (groupedCollection.containsKey(value)) {
                List list = (List) groupedCollection.get(value);
                list.add(element);
            } else {
                List list = new ArrayList();
                list.add(element);
                groupedCollection.put(value, list);
            }
        }

        List<Type.Any> structs = new ArrayList<>();

        // HashMap iteration order is unspecified, so the groups need not come out in source order.
        // For example, [1,2,3,4] grouped by parity gives two Structs with Members [1,3] and [2,4],
        // in either order.
        for (Iterator it = groupedCollection.keySet().iterator(); it.hasNext(); ) {

            Type.Any key = (Type.Any) it.next();

            HashMap keyValue = new HashMap();
            keyValue.put("Group",key);
            keyValue.put("Members", new StaticGenericCollection<>((List) groupedCollection.get(key)));

            structs.add( new Struct(keyValue) );

        }

        return new StaticGenericCollection<>(structs);

    }



}
