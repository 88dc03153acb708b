/*
 * BaseText is the base for script values backed by a single String. Equality uses
 * TextUtils.equals, so a null text equals only another null text. Ordering uses String.compareTo,
 * which compares UTF-16 code units: "Z" sorts before "a", and "apple" before "banana".
 */
package cynelia.com.occasio.io.types.data.individual;

import contents.ContentsDescriber;

import android.text.TextUtils;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;

public abstract class BaseText<T extends BaseText<T>> implements Type.Comparable<T, PrimitiveWrapper.String>
{
    protected final String value;

    public
    BaseText(String value)
    {
        this.value = value;
    }

    public final String
    getValue()
    {
        return this.value;
    }

    @Override
    public JavaScriptValue
    createJavaScriptValue()
    {
        return JavaScriptValueFactory.create(value);
    }

    @Override
    public final PrimitiveWrapper.String
    getPrimitiveWrapper()
    {
        return new PrimitiveWrapper.String(value);
    }

    @Override
    public int
    describeContents()
    {
        return ContentsDescriber.describe(this);
    }

    @Override
    public boolean
    isEqualTo(T value)
    {
        return ((value != null) && (TextUtils.equals(this.value, value.value) == true));
    }

    @Override
    public boolean
    equals(java.lang.Object object)
    {
        // Any BaseText subclass passes the instanceof test, so two different text subtypes holding
        // the same string compare equal.
        return (object instanceof BaseText) && (isEqualTo((T)object));
    }

    @Override
    public int
    hashCode()
    {
        // A null text hashes to 0, matching equals, which treats two null texts as equal.
        return (this.value == null) ? 0 : this.value.hashCode();
    }

    @Override
    public boolean
    isGreaterThan(T value)
    {
        // This and the other ordering methods need both texts non-null, or compareTo throws
        // NullPointerException.
        return (this.value.compareTo(value.value) > 0);
    }

    @Override
    public boolean
    isGreaterThanOrEqualTo(T value)
    {
        return (this.value.compareTo(value.value) >= 0);
    }

    @Override
    public boolean
    isLessThan(T value)
    {
        return (this.value.compareTo(value.value) < 0);
    }

    @Override
    public boolean
    isLessThanOrEqualTo(T value)
    {
        return (this.value.compareTo(value.value) <= 0);
    }

    @Override
    public String
    toString()
    {
        return value;
    }
}
