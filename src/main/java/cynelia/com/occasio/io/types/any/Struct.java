/*
 * Struct is a record of named values of any type. createJavaScriptValue turns it into a script
 * object by converting each field. isEqualTo compares two structs key set first, then field by
 * field. subscript reads one field by name. Parcelling goes through ParcelHelper's map writer, and
 * CREATOR reads it back with the matching map reader.
 */
package cynelia.com.occasio.io.types.any;

import contents.ContentsDescriber;

import android.os.Parcel;
import android.os.Parcelable;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;
import cynelia.com.occasio.update_notifications.IUpdatables;

import java.util.HashMap;
import java.util.Map;

import parcels.ParcelHelper;

public class Struct implements Type.Member<Struct>
{
    public static final Parcelable.Creator<Struct> CREATOR = new cynelia.com.occasio.io.types.Creator()
    {
        @Override
        public Struct createFromParcel(Parcel source)
        {
            return new Struct(ParcelHelper.readMap(source, Type.Any.class));
        }

        @Override
        public Struct[] newArray(int size)
        {
            return new Struct[size];
        }
    };

    /**
     * May be null; the conversion, lookup and toString paths check for it.
     */
    private final Map<String, Type.Any> fields;

    public Struct(Map<String, Type.Any> fields)
    {
        this.fields = fields;
    }

    @Override
    public JavaScriptValue createJavaScriptValue()
    {
        HashMap<String, JavaScriptValue> map = new HashMap<>();

        if (fields != null)
        {
            for (Map.Entry<String, Type.Any> entry : fields.entrySet())
            {
                String     key   = entry.getKey();
                JavaScriptValue value = null;

                // A null field still gets a script value from the factory's no-argument form, so
                // the key stays present in the script object.
                if (entry.getValue() != null)
                {
                    value = entry.getValue().createJavaScriptValue();
                }
                else
                {
                    value = JavaScriptValueFactory.create();
                }

                // Entries with a null key are dropped from the script object.
                if (key != null)
                {
                    map.put(key, value);
                }
            }
        }

        return JavaScriptValueFactory.create(map);
    }

    @Override
    public boolean isEqualTo(Struct value)
    {
        boolean retval = false;

        if (value != null)
        {
            // The key sets must match exactly before any value is compared; for example {a:1}
            // against {a:1, b:2} is unequal at once.
            if ((fields.keySet().equals(value.getFields().keySet(  ))) == true)
            {
                retval = true;

                for (String key : fields.keySet(  ))
                {
                    Type.Any field1 = fields.get(key);
                    Type.Any field2 = value.fields.get(key);

                    // Two null fields count as equal, one null against a value does not, and the
                    // first mismatch stops the loop with false.
                    if (((field1 == null) && (field2 == null)) == true)
                    {
                    }
                    else if ((field1 != null) && (field2 != null))
                    {
                        if (field1.isEqualTo(field2) == true)
                        {
                        }
                        else
                        {
                            retval = false;
                            break;
                        }
                    }
                    else
                    {
                        retval = false;
                        break;
                    }
                }
            }
        }

        return retval;
    }

    public Map<String, Type.Any> getFields()
    {
        return fields;
    }

    @Override
    public int describeContents()
    {
        return ContentsDescriber.describe(this);
    }

    @Override
    public Type.Any subscript(String key, IUpdatables updatables)
    {
        Type.Any retval = null;

        if (fields != null)
        {
            // An absent key gives null, the same as a key bound to null; updatables is not used.
            retval = fields.get(key);
        }

        return retval;
    }

    @Override
    public String toString()
    {
        String retval;

        if (fields != null)
        {
            retval = fields.toString(  );
        }
        else
        {
            retval = "value is null";
        }

        return retval;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Written in the layout that CREATOR's ParcelHelper.readMap expects.
        ParcelHelper.writeMap(dest, fields);
    }
}
