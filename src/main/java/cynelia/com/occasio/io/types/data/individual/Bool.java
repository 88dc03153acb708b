/*
 * Bool wraps a single boolean script value. Its creator accepts a script boolean, a Boolean
 * primitive, or a parcel byte, and rejects anything else. Equality compares the two flags, and
 * ordering follows Boolean.compare, where false sorts below true.
 */
package cynelia.com.occasio.io.types.data.individual;

import contents.ContentsDescriber;

import android.os.Parcel;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;

public class Bool implements Type.Comparable<Bool, PrimitiveWrapper.Boolean>
{
    private final boolean value;

    public static cynelia.com.occasio.io.types.Creator.Data CREATOR = new cynelia.com.occasio.io.types.Creator.Data()
    {
        @Override
        public Bool
        with(JavaScriptValue jsValue) throws cynelia.com.occasio.io.types.Creator.InvalidPrimitive
        {
            if (jsValue.isBoolean() == true)
            {
                return new Bool(jsValue.asBoolean());
            }
            throw new cynelia.com.occasio.io.types.Creator.InvalidPrimitive();
        }

        @Override
        public Bool
        withPrimitive(PrimitiveWrapper primitive)
        {
            Bool retval = null;

            if (primitive instanceof PrimitiveWrapper.Boolean)
            {
                // Unboxing the wrapper's value throws NullPointerException if it holds null.
                retval = new Bool((Boolean)((PrimitiveWrapper.Boolean)primitive).getValue());
            }
            else
            {
                throw new IncorrectPrimitiveType();
            }

            return retval;
        }

        @Override
        public Bool
        createFromParcel(Parcel source)
        {
            // Any non-zero byte reads as true; writeToParcel writes only 1 or 0.
            return new Bool(source.readByte() != 0);
        }

        @Override
        public Bool[]
        newArray(int size)
        {
            return new Bool[size];
        }
    };

    public
    Bool(boolean value)
    {
        this.value = value;
    }

    public boolean
    getValue()
    {
        return value;
    }

    @Override
    public JavaScriptValue
    createJavaScriptValue()
    {
        return JavaScriptValueFactory.create(value);
    }

    @Override
    public final PrimitiveWrapper.Boolean getPrimitiveWrapper()
    {
        return new PrimitiveWrapper.Boolean(value);
    }

    @Override
    public int
    describeContents()
    {
        return ContentsDescriber.describe(this);
    }

    @Override
    public boolean
    isEqualTo(Bool value)
    {
        return (value != null) && (this.value == value.value);
    }

    @Override
    public boolean
    equals(java.lang.Object object)
    {
        return (object instanceof Bool) && (isEqualTo((Bool)object));
    }

    @Override
    public int
    hashCode()
    {
        return Boolean.hashCode(this.value);
    }

    @Override
    public boolean
    isGreaterThan(Bool value)
    {
        // Holds only for true compared with false; a null argument throws NullPointerException.
        return Boolean.compare(this.value, value.value) == 1;
    }

    @Override
    public boolean
    isGreaterThanOrEqualTo(Bool value)
    {
        // Fails only when this is false and the other is true.
        return Boolean.compare(this.value, value.value) != -1;
    }

    @Override
    public final boolean
    isLessThan(Bool value)
    {
        // True only for false compared with true.
        return !isGreaterThanOrEqualTo(value);
    }

    @Override
    public final boolean
    isLessThanOrEqualTo(Bool value)
    {
        return !isGreaterThan(value);
    }

    @Override
    public String
    toString()
    {
        return Boolean.toString(value);
    }

    @Override
    public void
    writeToParcel(Parcel dest, int flags)
    {
        dest.writeByte((byte)(getValue() ? 1 : 0));
    }
}
