/*
 * Base for values that are a single string. The string is the script value, primitive wrapper,
 * parcel content and hash. isEqualTo compares it with another instance of the same runtime class.
 */
package cynelia.com.occasio.io.types.data.individual;

import android.os.Parcel;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;

/**
 * A value held as one string, which is its primitive, script value and parcel, and its equality.
 */
public abstract class BaseStringData<T extends BaseStringData<T>> extends BaseValue<T> implements Type.Data<T, PrimitiveWrapper.String>
{
    protected final String value;

    protected
    BaseStringData(String value)
    {
        // isEqualTo and hashCode call methods on this string, so it is expected to be non-null.
        this.value = value;
    }

    @Override
    public JavaScriptValue
    createJavaScriptValue()
    {
        return JavaScriptValueFactory.create(value);
    }

    @Override
    public PrimitiveWrapper.String
    getPrimitiveWrapper()
    {
        return new PrimitiveWrapper.String(value);
    }

    @Override
    public boolean
    isEqualTo(T other)
    {
        // A value of another type fails the cast, as it fails a subclass's own parameter type.
        return (other != null) && value.equals(getClass().cast(other).value);
    }

    @Override
    public int
    hashCode()
    {
        // Consistent with isEqualTo, which also compares only the string.
        return value.hashCode();
    }

    @Override
    public void
    writeToParcel(Parcel dest, int flags)
    {
        // Only the string is written; subclasses add no parcel fields here.
        dest.writeString(value);
    }
}
