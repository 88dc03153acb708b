package cynelia.com.occasio.io.types.data.individual;

import android.os.Parcel;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;
import cynelia.com.occasio.javascript.JavaScriptValue;

/**
 * A length of time in seconds.
 */
public class TimeInterval extends BaseNumber<TimeInterval, java.lang.Number>
{
    public static cynelia.com.occasio.io.types.Creator.Data CREATOR = new cynelia.com.occasio.io.types.Creator.Data()
    {
        @Override
        public TimeInterval
        with(JavaScriptValue jsValue) throws cynelia.com.occasio.io.types.Creator.InvalidPrimitive
        {
            if (jsValue.isNumber())
            {
                return new TimeInterval(jsValue.asNumber());
            }
            throw new cynelia.com.occasio.io.types.Creator.InvalidPrimitive();
        }

        @Override
        public TimeInterval
        withPrimitive(PrimitiveWrapper primitive)
        {
            if (primitive instanceof PrimitiveWrapper.Number)
            {
                return new TimeInterval(((PrimitiveWrapper.Number) primitive).getValue());
            }
            throw new IncorrectPrimitiveType();
        }

        @Override
        public TimeInterval
        createFromParcel(Parcel source)
        {
            return new TimeInterval(source.readDouble());
        }

        @Override
        public TimeInterval[]
        newArray(int size)
        {
            return new TimeInterval[size];
        }
    };

    public
    TimeInterval(java.lang.Number value)
    {
        super(value);
    }


    @Override
    public TimeInterval
    multiply(Number value)
    {
        return new TimeInterval(doubleValue() * value.doubleValue());
    }

    @Override
    public TimeInterval
    divide(Number value)
    {
        return new TimeInterval(doubleValue() / value.doubleValue());
    }

    @Override
    public TimeInterval
    modulo(Number value)
    {
        return new TimeInterval(doubleValue() % value.doubleValue());
    }

    @Override
    public boolean
    equals(Object object)
    {
        return (object instanceof TimeInterval) && isEqualTo((TimeInterval) object);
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
