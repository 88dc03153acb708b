/*
 * Base for dates and times. Subclasses supply compareTo and toString. Every comparison, and the
 * text used for scripts, the primitive wrapper and the parcel, derives from those two.
 */
package cynelia.com.occasio.io.types.data.individual;

import android.os.Parcel;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;

/**
 * A date or time value: its primitive, script value and parcel are its text (toString), and its
 * equality and order come from compareTo.
 */
public abstract class BaseTemporal<T extends BaseTemporal<T>> extends BaseValue<T> implements Type.Comparable<T, PrimitiveWrapper.String>
{
    /**
     * Negative, zero or positive when this value is before, the same as, or after other.
     */
    public abstract int
    compareTo(T other);

    @Override
    public JavaScriptValue
    createJavaScriptValue()
    {
        return JavaScriptValueFactory.create(toString());
    }

    @Override
    public PrimitiveWrapper.String
    getPrimitiveWrapper()
    {
        return new PrimitiveWrapper.String(toString());
    }

    @Override
    public boolean
    isEqualTo(T other)
    {
        // Only equality guards against null; the ordering methods pass the operand straight to
        // compareTo.
        return (other != null) && compareTo(other) == 0;
    }

    @Override
    public boolean
    isGreaterThan(T other)
    {
        // For example, if this is later than other, compareTo returns a positive number and this
        // is true.
        return compareTo(other) > 0;
    }

    @Override
    public boolean
    isGreaterThanOrEqualTo(T other)
    {
        return compareTo(other) >= 0;
    }

    @Override
    public boolean
    isLessThan(T other)
    {
        return compareTo(other) < 0;
    }

    @Override
    public boolean
    isLessThanOrEqualTo(T other)
    {
        return compareTo(other) <= 0;
    }

    @Override
    public void
    writeToParcel(Parcel dest, int flags)
    {
        // Written as its text form, the same string that scripts and the primitive wrapper see.
        dest.writeString(toString());
    }
}
