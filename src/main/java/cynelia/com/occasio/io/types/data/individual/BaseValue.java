/*
 * Gives value types a Parcelable contents description and an equals that first requires the exact
 * same runtime class, so a subclass instance never equals a parent one, and then defers to
 * isEqualTo.
 */
package cynelia.com.occasio.io.types.data.individual;

import contents.ContentsDescriber;

import cynelia.com.occasio.io.types.Type;

/**
 * A value type whose equals is its isEqualTo, with a value of the same class.
 */
public abstract class BaseValue<T extends BaseValue<T>> implements Type.Any<T>
{
    @Override
    public int
    describeContents()
    {
        return ContentsDescriber.describe(this);
    }

    @Override
    public boolean
    equals(Object object)
    {
        return (object != null) && object.getClass() == getClass() && isEqualTo((T) object);
    }
}
