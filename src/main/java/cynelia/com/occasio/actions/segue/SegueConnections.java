/*
 * Carries named values to the target of a segue as a map from connection name to a resolved
 * Type.Any value. Connection subclasses describe how each value is obtained: AnyType holds a fixed
 * value, while Node constructs a node from its definition and evaluates it in the scope it is
 * given. The scope-taking constructor resolves every connection once, and toVariableScope exposes
 * the resulting map as a scope. As a Parcelable, only the map is written through ParcelHelper and
 * read back from a Bundle; Connection objects are parcelled on their own.
 */
package cynelia.com.occasio.actions.segue;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.scream.nodes.Node.Definition;
import cynelia.com.occasio.update_notifications.DependencyCollector;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.HashMap;
import java.util.Map;

import parcels.ParcelHelper;

public class SegueConnections implements Parcelable
{
    /**
     * Package-private entry point used by CREATOR below.
     */
    static Map readConnections(Parcel source)
    {
        return SegueConnections.readConnectionMap(source);
    }

    private static Map readConnectionMap(Parcel source)
    {
        // The class loader from Type.Any is needed so the bundle can rebuild the parcelled values
        // inside it.
        Bundle bundle = source.readBundle(Type.Any.class.getClassLoader());
        Map map = new HashMap();

        // A null bundle yields an empty map, so a parcelled instance never ends up with a null
        // map.
        if (bundle != null)
        {
            for (String key : bundle.keySet())
                map.put(key, (Type.Any) bundle.getParcelable(key));
        }

        return map;
    }

    private final Map connectionMap;

    public SegueConnections()
    {
        this.connectionMap = new HashMap();
    }


    protected SegueConnections(Map connections)
    {
        // The given map is kept by reference, so later changes by the caller show through this
        // instance.
        this.connectionMap = connections;
    }


    public SegueConnections(VariableScope parentScope, SegueConnections.Connection ... connections)
    {
        this.connectionMap = new HashMap();

        for (Connection connection : connections)
            this.connectionMap.put(connection.getName(), connection.resolveValue(parentScope));
    }


    public VariableScope toVariableScope()
    {
        return new VariableScope(null, this.connectionMap);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // readConnectionMap reads this back with readBundle, so what is written here must be in
        // the layout readBundle accepts.
        ParcelHelper.writeValueMap(dest, this.connectionMap);
    }

    public static abstract class Connection implements Parcelable
    {
        private final String name;

        protected Connection(String name)
        {
            this.name = name;
        }

        public String getName()
        {
            return this.name;
        }

        @Override
        public final int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Subclasses call this first and then write their own field, and their CREATORs read
            // the name first to match that order.
            dest.writeString(this.name);
        }

        /**
         * Called once per connection by the SegueConnections constructor that takes a scope.
         */
        public abstract Type.Any resolveValue(VariableScope variableScope);



        public static class AnyType extends Connection
        {
            private final Type.Any value;


            public AnyType(String name, Type.Any value)
            {
                super(name);
                this.value = value;
            }

            public Type.Any resolveValue(VariableScope variableScope)
            {
                // The scope is ignored; the same stored value is returned every time.
                return this.value;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags)
            {
                super.writeToParcel(dest, flags);
                ParcelHelper.writeParcelableValue(dest, flags, this.value);
            }


            public static cynelia.com.occasio.io.types.Creator CREATOR = new cynelia.com.occasio.io.types.Creator()
            {
                @Override
                public Connection.AnyType createFromParcel(Parcel source)
                {
                    // Reads the name and then the value, the order in which writeToParcel wrote
                    // them.
                    return new AnyType(source.readString(), (Type.Any) ParcelHelper.readParcelableValue(source, Type.Any.class));
                }

                @Override
                public AnyType[] newArray(int size)
                {
                    return new AnyType[size];
                }
            };
        }

        public static class Node extends Connection
        {
            private final Definition definition;


            public Node(String name, Definition definition)
            {
                super(name);
                this.definition = definition;
            }

            @Override
            public Type.Any resolveValue(VariableScope variableScope)
            {
                // A new node is constructed on every call and evaluated with a fresh
                // DependencyCollector that is then discarded, so the result is a one-time value
                // and no dependency tracking is kept.
                return ((cynelia.com.occasio.scream.nodes.Node) this.definition.construct()).value(variableScope, new DependencyCollector());
            }


            @Override
            public void writeToParcel(Parcel dest, int flags)
            {
                super.writeToParcel(dest, flags);
                ParcelHelper.writeParcelableValue(dest, flags, this.definition);
            }

            public static cynelia.com.occasio.io.types.Creator CREATOR = new cynelia.com.occasio.io.types.Creator()
            {
                @Override
                public Connection.Node createFromParcel(Parcel source)
                {
                    // Reads the name and then the definition, matching writeToParcel.
                    return new Node(source.readString(), (Definition) ParcelHelper.readParcelableValue(source, Definition.class));
                }

                @Override
                public Node[] newArray(int size)
                {
                    return new Node[size];
                }
            };
        }
    }

    public static final Parcelable.Creator<SegueConnections> CREATOR = new Parcelable.Creator<SegueConnections>() {
        @Override
        public SegueConnections createFromParcel(Parcel source)
        {
            // Rebuilds from the map alone, the only thing writeToParcel wrote.
            return new SegueConnections(SegueConnections.readConnections(source));
        }

        @Override
        public SegueConnections[] newArray(int size)
        {
            return new SegueConnections[size];
        }
    };
}
