/*
 * Holds a case name as text, built by its creator from a JavaScript string, a string primitive or
 * a parcel string, and ordered by plain string comparison. Any text is accepted; nothing checks it
 * against a set of known cases.
 */
package cynelia.com.occasio.io.types.data.individual;

import android.os.Parcel;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;
import cynelia.com.occasio.javascript.JavaScriptValue;

/**
 * A named case, such as a tag in a script ("open") or a value a function reports ("powered_on").
 */
public class Enumeration extends BaseStringData<Enumeration> implements Type.Enum<Enumeration>
{
    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = new cynelia.com.occasio.io.types.Creator.Enum()
    {
        @Override
        public Enumeration
        with(JavaScriptValue jsValue) throws cynelia.com.occasio.io.types.Creator.InvalidPrimitive
        {
            // Only a JavaScript string is accepted; a number or an object raises InvalidPrimitive
            // rather than being turned into text.
            if (jsValue.isString())
            {
                return new Enumeration(jsValue.asString());
            }
            throw new cynelia.com.occasio.io.types.Creator.InvalidPrimitive();
        }

        @Override
        public Enumeration
        withPrimitive(PrimitiveWrapper primitive)
        {
            // A primitive that is not a string is a type mismatch, reported with
            // IncorrectPrimitiveType rather than CorruptPrimitive.
            if (primitive instanceof PrimitiveWrapper.String)
            {
                return new Enumeration(((PrimitiveWrapper.String) primitive).getValue());
            }
            throw new IncorrectPrimitiveType();
        }

        @Override
        public Enumeration
        createFromParcel(Parcel source)
        {
            return new Enumeration(source.readString());
        }

        @Override
        public Enumeration[]
        newArray(int size)
        {
            return new Enumeration[size];
        }
    };

    public
    Enumeration(String value)
    {
        super(value);
    }

    public String
    getValue()
    {
        return value;
    }

    @Override
    public boolean
    isGreaterThan(Enumeration other)
    {
        // The order is that of String.compareTo, which compares UTF-16 code units and is
        // case-sensitive, so "Open" sorts before "closed" because 'O' is 79 and 'c' is 99.
        return value.compareTo(other.value) > 0;
    }

    @Override
    public boolean
    isGreaterThanOrEqualTo(Enumeration other)
    {
        return value.compareTo(other.value) >= 0;
    }

    @Override
    public boolean
    isLessThan(Enumeration other)
    {
        return value.compareTo(other.value) < 0;
    }

    @Override
    public boolean
    isLessThanOrEqualTo(Enumeration other)
    {
        return value.compareTo(other.value) <= 0;
    }

    @Override
    public String
    toString()
    {
        return value;
    }
}
