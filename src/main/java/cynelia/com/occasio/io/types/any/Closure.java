/*
 * Closure holds captured bindings, an optional list of parameter names and a body node, and runs
 * the body as a callable script function. execute copies the bindings, lays the call's arguments
 * over them by position under the parameter names, and evaluates the body in a new VariableScope
 * built from the caller's scope and that map. writeToParcel writes three parts in a fixed order (a
 * bindings Bundle, the name array, the body node), and CREATOR reads them back in that same order.
 */
package cynelia.com.occasio.io.types.any;

import contents.ContentsDescriber;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.scream.exceptions.functions.UnexpectedArgumentIndex;
import cynelia.com.occasio.scream.functions.Callable;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.nodes.Node;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.HashMap;
import java.util.Map;

import parcels.ParcelHelper;

public class Closure implements Type.Any<Closure>, Callable
{
    /**
     * Reads the three parts in exactly the order writeToParcel writes them, so any change to one
     * side must be mirrored on the other.
     */
    public static final Parcelable.Creator<Closure> CREATOR = new cynelia.com.occasio.io.types.Creator()
    {
        @Override
        public Closure createFromParcel(Parcel source)
        {
            Map<String, Type.Any> bindings        = readBindings(source);
            String[]                  parameterNames = source.createStringArray();
            Node                  body           = ParcelHelper.readParcelable(source, Node.class);

            return new Closure(bindings, parameterNames, body);
        }

        @Override
        public Closure[] newArray(int size)
        {
            return new Closure[size];
        }
    };
    /**
     * Captured values; at call time a parameter with the same name replaces the entry in a
     * per-call copy, not in this map.
     */
    private final Map<String, Type.Any> bindings;
    private final String[]                  parameterNames;
    private final Node                  body;

    public
    Closure(Map<String, Type.Any> bindings, String[] parameterNames, Node body)
    {
        this.bindings       = bindings;
        this.parameterNames = parameterNames;
        this.body           = body;
    }

    static Map<String, Type.Any> readBindings(Parcel source)
    {
        return readBindingsFromBundle(source);
    }

    private static Map<String, Type.Any> readBindingsFromBundle(Parcel source)
    {
        // Uses the Type.Any class loader so parcelable values inside the bundle can be
        // unmarshalled. A null bundle yields an empty map rather than null.
        Bundle                    bundle   = source.readBundle(Type.Any.class.getClassLoader());
        Map<String, Type.Any> bindings = new HashMap<>();

        if (bundle != null)
        {
            for (String key : bundle.keySet())
            {
                Type.Any value = bundle.getParcelable(key);

                bindings.put(key, value);
            }
        }

        return bindings;
    }

    @Override
    public int describeContents()
    {
        return ContentsDescriber.describe(this);
    }

    @Override
    public JavaScriptValue createJavaScriptValue()
    {
        return null;
    }

    @Override
    public boolean isEqualTo(Closure value)
    {
        return false;
    }

    @Override
    public void activateFunction()
    {
    }

    @Override
    public final Type.Any execute(IFunctionArguments arguments, VariableScope scope, IUpdatables updatables)
            throws UnexpectedArgumentIndex
    {
        // The copy keeps argument values out of the captured map, so each call starts again from
        // the captured state.
        Map<String, Type.Any> boundValues = new HashMap<>(bindings);
        // A null name array binds no arguments, and arguments past the last name are ignored.
        int                       length      = (parameterNames == null) ? 0 : parameterNames.length;

        for (int index = 0; index < length; ++index)
        {
            // For example, names {"a", "b"} with one argument 5 bind a to 5 and b to whatever
            // getOptional(1) gives for the absent position.
            boundValues.put(parameterNames[index], arguments.getOptional(index));
        }

        // The raw Map cast gets past the generic value type when handing the bound values to the
        // scope constructor.
        return body.value(new VariableScope(scope, (Map) boundValues), updatables);
    }

    @Override
    public void deactivateFunction()
    {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        Bundle bundle = new Bundle();

        // With null bindings an empty bundle is still written, and it reads back as an empty map
        // rather than null.
        if (bindings != null)
        {
            for (Map.Entry<String, Type.Any> entry : bindings.entrySet())
            {
                // Each value is cast to Parcelable, so a binding that is not Parcelable throws
                // ClassCastException here.
                bundle.putParcelable(entry.getKey(), (Parcelable) entry.getValue());
            }
        }

        dest.writeBundle(bundle);
        // A null array is written as such and comes back null from createStringArray, which
        // execute treats as no parameters.
        dest.writeStringArray(parameterNames);
        ParcelHelper.writeParcelable(dest, flags, body);
    }
}
