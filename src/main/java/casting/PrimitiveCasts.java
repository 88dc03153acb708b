/*
 * Converts a value for code that expects a creator's type, trying an as-is match before rebuilding
 * from the primitive; null in gives null out.
 */
package casting;

import android.os.Parcelable;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.exceptions.CorruptPrimitive;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

/**
 * Turns an expression's value into the type a creator makes: a value already of that type is kept;
 * another data value is made again from its primitive (a Number becomes Text, a Text holding
 * "FF0000FF" a Colour); a value that can't be turned gives null.
 */
public final class PrimitiveCasts {

	private PrimitiveCasts() {
	}

	public static Object cast(final Creator.PrimitiveCreator creator, final Type.Any value, final VariableScope scope, final IUpdatables updatables) {
		if (value == null) {
			return null;
		}
		// An empty array from the creator shows, through its component type, the class the creator
		// makes; a value already of that class needs no conversion.
		if (creator instanceof Parcelable.Creator
			&& ((Parcelable.Creator<?>) creator).newArray(0).getClass().getComponentType().isInstance(value)) {
			return value;
		}
		if (value instanceof Type.Data) {
			try {
				// A primitive the creator rejects as the wrong type or corrupt gives null rather
				// than an exception.
				return creator.withPrimitive(((Type.Data) value).getPrimitiveWrapper());
			} catch (final IncorrectPrimitiveType | CorruptPrimitive ignore) {
				return null;
			}
		}
		// Values that are not data values have no primitive to rebuild from.
		return null;
	}
}
