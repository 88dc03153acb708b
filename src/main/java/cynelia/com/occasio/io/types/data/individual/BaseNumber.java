/*
 * BaseNumber is the shared base for numeric script values and stores any java.lang.Number.
 * Arithmetic is done in double and turned back into the concrete subtype through make. Ordering
 * uses Double.compare on the double value, while equality and hashing both use the float value so
 * that they agree. The static creator builds a subtype's Creator.Data from a make function and an
 * array function, covering script numbers, number primitives and parcels. Parcels hold the value
 * as one double.
 */
package cynelia.com.occasio.io.types.data.individual;

import android.os.Parcel;

import contents.ContentsDescriber;

import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;

import java.util.function.Function;
import java.util.function.IntFunction;

public abstract class BaseNumber<T extends BaseNumber<T, Number>, Number extends java.lang.Number>
        extends    java.lang.Number
        implements Type.Comparable<T, PrimitiveWrapper.Number>,
                   Type.Multipliable<T, PrimitiveWrapper.Number>
{
    /**
     * Kept as given; createJavaScriptValue picks its output by this object's runtime class.
     */
    protected final java.lang.Number value;

    protected
    BaseNumber(java.lang.Number value)
    {
        this.value = value;
    }

    /**
     * The creator of a number type: from a script number, a number primitive or a parcelled double.
     */
    protected static <T extends BaseNumber<T, java.lang.Number>> cynelia.com.occasio.io.types.Creator.Data
    creator(final Function<java.lang.Number, T> make, final IntFunction<T[]> array)
    {
        return new cynelia.com.occasio.io.types.Creator.Data()
        {
            @Override
            public T
            with(JavaScriptValue jsValue) throws cynelia.com.occasio.io.types.Creator.InvalidPrimitive
            {
                // A script value that is not a number is rejected with InvalidPrimitive.
                if (jsValue.isNumber())
                {
                    return make.apply(jsValue.asNumber());
                }
                throw new cynelia.com.occasio.io.types.Creator.InvalidPrimitive();
            }

            @Override
            public T
            withPrimitive(PrimitiveWrapper primitive)
            {
                if (primitive instanceof PrimitiveWrapper.Number)
                {
                    return make.apply(((PrimitiveWrapper.Number) primitive).getValue());
                }
                throw new IncorrectPrimitiveType();
            }

            @Override
            public T
            createFromParcel(Parcel source)
            {
                // Reads the single double that writeToParcel writes, so an integer-valued subtype
                // comes back through make from a Double.
                return make.apply(source.readDouble());
            }

            @Override
            public T[]
            newArray(int size)
            {
                return array.apply(size);
            }
        };
    }

    @Override
    public int
    hashCode()
    {
        // Hashing the float keeps this consistent with isEqualTo: values that round to the same
        // float are equal and hash alike.
        return Float.hashCode(floatValue());
    }

    /**
     * A number of this type with the given value, as the arithmetic below gives it.
     */
    protected abstract T
    make(double value);

    @Override
    public T
    multiply(cynelia.com.occasio.io.types.data.individual.Number value)
    {
        // Done in double whatever the stored class; dividing by zero gives infinity or NaN rather
        // than an exception, and 7 modulo 2 gives make(1.0).
        return make(doubleValue() * value.doubleValue());
    }

    @Override
    public T
    divide(cynelia.com.occasio.io.types.data.individual.Number value)
    {
        return make(doubleValue() / value.doubleValue());
    }

    @Override
    public T
    modulo(cynelia.com.occasio.io.types.data.individual.Number value)
    {
        return make(doubleValue() % value.doubleValue());
    }

    @Override
    public boolean
    equals(Object object)
    {
        // The runtime classes must match, so two different subclasses holding the same value are
        // not equal.
        return (object != null) && object.getClass() == getClass() && isEqualTo((T) object);
    }

    @Override
    public void
    writeToParcel(Parcel dest, int flags)
    {
        dest.writeDouble(doubleValue());
    }

    private int
    compareValues(BaseNumber value)
    {
        // Double.compare orders NaN above every other value and -0.0 below 0.0; callers test the
        // result against exactly 1 and -1.
        return Double.compare(this.value.doubleValue(), ((BaseNumber)value).doubleValue());
    }

    @Override
    public JavaScriptValue createJavaScriptValue()
    {
        // Any other Number subclass, such as Short or BigDecimal, falls through and gives null.
        if (value instanceof Integer)
        {
            return JavaScriptValueFactory.create((Integer)value);
        }
        else if (value instanceof Double)
        {
            return JavaScriptValueFactory.create((Double)value);
        }
        else if (value instanceof Float)
        {
            return JavaScriptValueFactory.create((Float)value);
        }
        else if (value instanceof Long)
        {
            return JavaScriptValueFactory.create((Long)value);
        }

        return null;
    }

    @Override
    public int describeContents()
    {
        return ContentsDescriber.describe(this);
    }

    @Override
    public final double doubleValue()
    {
        return value.doubleValue();
    }

    @Override
    public final PrimitiveWrapper.Number getPrimitiveWrapper()
    {
        return new PrimitiveWrapper.Number(value);
    }

    @Override
    public final boolean isEqualTo(T value)
    {
        // Compares after rounding to float; for example 1.0000000001 and 1.0 are equal here
        // because both become 1.0f.
        return ((value != null) && (floatValue() == value.floatValue()));
    }

    @Override
    public final float floatValue()
    {
        return value.floatValue();
    }

    @Override
    public final boolean isGreaterThan(T value)
    {
        return compareValues(value) == 1;
    }

    @Override
    public final int intValue()
    {
        return value.intValue();
    }

    @Override
    public final boolean isGreaterThanOrEqualTo(T value)
    {
        // Anything other than "less than" counts, so equal values pass.
        return compareValues(value) != -1;
    }

    @Override
    public final long longValue()
    {
        return value.longValue();
    }

    @Override
    public final boolean isLessThan(T value)
    {
        // Defined as the negation of greater-or-equal, so it stays consistent with the comparison
        // above.
        return !isGreaterThanOrEqualTo(value);
    }

    @Override
    public final boolean isLessThanOrEqualTo(T value)
    {
        return !isGreaterThan(value);
    }

    @Override
    public String
    toString()
    {
        return String.valueOf(value);
    }
}
