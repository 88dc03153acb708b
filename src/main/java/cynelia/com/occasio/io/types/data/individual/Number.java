package cynelia.com.occasio.io.types.data.individual;

import android.os.Parcel;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;
import cynelia.com.occasio.javascript.JavaScriptValue;

/**
 * A plain number; arithmetic is done on doubles.
 */
public class Number extends BaseNumber<Number, java.lang.Number>
{
    public static cynelia.com.occasio.io.types.Creator.Data CREATOR = new cynelia.com.occasio.io.types.Creator.Data()
    {
        @Override
        public Number
        with(JavaScriptValue jsValue) throws cynelia.com.occasio.io.types.Creator.InvalidPrimitive
        {
            if (jsValue.isNumber())
            {
                return new Number(jsValue.asNumber());
            }
            throw new cynelia.com.occasio.io.types.Creator.InvalidPrimitive();
        }

        @Override
        public Number
        withPrimitive(PrimitiveWrapper primitive)
        {
            if (primitive instanceof PrimitiveWrapper.Number)
            {
                return new Number(((PrimitiveWrapper.Number) primitive).getValue());
            }
            throw new IncorrectPrimitiveType();
        }

        @Override
        public Number
        createFromParcel(Parcel source)
        {
            return new Number(source.readDouble());
        }

        @Override
        public Number[]
        newArray(int size)
        {
            return new Number[size];
        }
    };

    public
    Number(java.lang.Number value)
    {
        super(value);
    }

    public java.lang.Number
    getValue()
    {
        return value;
    }

    @Override
    public Number
    multiply(Number value)
    {
        return new Number(doubleValue() * value.doubleValue());
    }

    @Override
    public Number
    divide(Number value)
    {
        return new Number(doubleValue() / value.doubleValue());
    }

    @Override
    public Number
    modulo(Number value)
    {
        return new Number(doubleValue() % value.doubleValue());
    }

    @Override
    public boolean
    equals(Object object)
    {
        return (object instanceof Number) && isEqualTo((Number) object);
    }

    @Override
    public int
    hashCode()
    {
        return Float.hashCode(floatValue());
    }

    @Override
    public void
    writeToParcel(Parcel dest, int flags)
    {
        dest.writeDouble(doubleValue());
    }
}
