package cynelia.com.occasio.io.types.data.individual;

import contents.ContentsDescriber;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;

public abstract class BaseNumber<T extends BaseNumber<T, Number>, Number extends java.lang.Number>
        extends    java.lang.Number
        implements Type.Comparable<T, PrimitiveWrapper.Number>,
                   Type.Multipliable<T, PrimitiveWrapper.Number>
{
    protected final java.lang.Number value;

    protected
    BaseNumber(java.lang.Number value)
    {
        this.value = value;
    }

    /**
     * Compares as doubles. Double.compare gives -1, 0 or 1, which the comparison methods below
     * rely on.
     */
    private int
    compareValues(BaseNumber value)
    {
        return Double.compare(this.value.doubleValue(), ((BaseNumber)value).doubleValue());
    }

    @Override
    public JavaScriptValue createJavaScriptValue()
    {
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

        // Number types other than Integer, Double, Float and Long have no JavaScript form and give
        // null.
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
        // Equality compares float values, so two doubles that differ beyond float precision count
        // as equal. For example, 0.1 and 0.1000000001 both become 0.1f.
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
        // Being "not less than" relies on compareValues returning exactly -1 when this value is
        // smaller.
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
