package cynelia.com.occasio.io.types.data.individual;

import android.os.Parcel;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;
import cynelia.com.occasio.javascript.JavaScriptValue;

/**
 * A distance in metres.
 */
public class Distance extends BaseNumber<Distance, java.lang.Number>
{
    public static cynelia.com.occasio.io.types.Creator.Data CREATOR = new cynelia.com.occasio.io.types.Creator.Data()
    {
        @Override
        public Distance
        with(JavaScriptValue jsValue) throws cynelia.com.occasio.io.types.Creator.InvalidPrimitive
        {
            if (jsValue.isNumber())
            {
                return new Distance(jsValue.asNumber());
            }
            throw new cynelia.com.occasio.io.types.Creator.InvalidPrimitive();
        }

        @Override
        public Distance
        withPrimitive(PrimitiveWrapper primitive)
        {
            if (primitive instanceof PrimitiveWrapper.Number)
            {
                return new Distance(((PrimitiveWrapper.Number) primitive).getValue());
            }
            throw new IncorrectPrimitiveType();
        }

        @Override
        public Distance
        createFromParcel(Parcel source)
        {
            return new Distance(source.readDouble());
        }

        @Override
        public Distance[]
        newArray(int size)
        {
            return new Distance[size];
        }
    };

    public
    Distance(java.lang.Number value)
    {
        super(value);
    }

    /**
     * The time, in seconds, to cover this distance at the given speed in metres per second.
     */
    public Number
    dividedBy(Number speed)
    {
        return new Number(doubleValue() / speed.doubleValue());
    }

    @Override
    public Distance
    multiply(Number value)
    {
        return new Distance(doubleValue() * value.doubleValue());
    }

    @Override
    public Distance
    divide(Number value)
    {
        return new Distance(doubleValue() / value.doubleValue());
    }

    @Override
    public Distance
    modulo(Number value)
    {
        return new Distance(doubleValue() % value.doubleValue());
    }

    @Override
    public boolean
    equals(Object object)
    {
        return (object instanceof Distance) && isEqualTo((Distance) object);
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
