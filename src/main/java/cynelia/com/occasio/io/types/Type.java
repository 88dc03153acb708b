/*
 * Groups the interfaces of the value type system. Any is the root, Data adds a primitive wrapper,
 * and Comparable adds ordering. Enum gives Java enums default equality, ordering and parcelling,
 * Member adds lookup by name, and Multipliable adds arithmetic by a Number. Each interface is
 * parameterised by its own implementing type, so operations take an operand of that same type.
 */
package cynelia.com.occasio.io.types;

import contents.ContentsDescriber;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.update_notifications.IUpdatables;

/**
 * Serves only as a namespace for the nested interfaces; it declares no members of its own.
 */
public interface Type {

	/**
	 * Base for every value type; equality across types goes through isEqualTo rather than equals.
	 */
	interface Any<T extends Any<T>> extends Parcelable {

		/**
		 * Takes only a value of the same type T, so values of different types are never compared
		 * here.
		 */
		boolean isEqualTo(final T value);

		JavaScriptValue createJavaScriptValue();

		@Override
		@Keep
		int describeContents();

	}

	/**
	 * A data value that can be reduced to a single primitive wrapper of type P.
	 */
	interface Data<T extends Data<T, P>, P extends PrimitiveWrapper> extends Any<T> {

		P getPrimitiveWrapper();

	}

	/**
	 * Ordering operations against another value of the same type T.
	 */
	interface Comparable<T extends Comparable<T, P>, P extends PrimitiveWrapper> extends Data<T, P> {

		boolean isGreaterThan(final T value);

		boolean isGreaterThanOrEqualTo(final T value);

		boolean isLessThan(final T value);

		boolean isLessThanOrEqualTo(final T value);
	}

	/**
	 * Enum values are backed by a string primitive and are ordered.
	 */
	interface Enum<T extends Enum<T>> extends Data<T, PrimitiveWrapper.String>, Comparable<T, PrimitiveWrapper.String> {

		/**
		 * For enum classes: the order of declaration, the same constant, and the ordinal in a parcel.
		 */
		private int compare(final T value) {
			// The casts need the implementer to be a Java enum. For constants declared A, B, C,
			// comparing C with A gives 2 - 0 = 2, so C is greater.
			return ((java.lang.Enum<?>) this).ordinal() - ((java.lang.Enum<?>) value).ordinal();
		}

		@Override
		default boolean isEqualTo(final T value) {
			// Enum constants are singletons, so identity is equality.
			return value != null && this == value;
		}

		@Override
		default boolean isGreaterThan(final T value) {
			return compare(value) > 0;
		}

		@Override
		default boolean isGreaterThanOrEqualTo(final T value) {
			return compare(value) >= 0;
		}

		@Override
		default boolean isLessThan(final T value) {
			return compare(value) < 0;
		}

		@Override
		default boolean isLessThanOrEqualTo(final T value) {
			return compare(value) <= 0;
		}

		@Override
		default int describeContents() {
			return ContentsDescriber.describe(this);
		}

		@Override
		default void writeToParcel(final Parcel dest, final int flags) {
			// Only the ordinal is written, so the parcel depends on the order in which the
			// constants are declared.
			dest.writeInt(((java.lang.Enum<?>) this).ordinal());
		}
	}

	/**
	 * A value whose named members can be read by subscript.
	 */
	interface Member<T extends Any<T>> extends Any<T> {

		/**
		 * Returns an untyped Any; the updatables are passed on with the read.
		 */
		Any subscript(final String name, final IUpdatables updatables);

	}

	/**
	 * Arithmetic always takes a Number operand and returns a multipliable, possibly of another type.
	 */
	interface Multipliable<T extends Multipliable<T, P>, P extends PrimitiveWrapper> extends Data<T, P> {

		Multipliable multiply(final cynelia.com.occasio.io.types.data.individual.Number value);

		Multipliable divide(final cynelia.com.occasio.io.types.data.individual.Number value);

		Multipliable modulo(final cynelia.com.occasio.io.types.data.individual.Number value);

	}
}
