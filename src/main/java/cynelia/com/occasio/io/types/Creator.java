/*
 * Builds typed values from three sources, which are script values, primitive wrappers and Android
 * parcels, through creators that also act as parcel creators. Any.withJavaScriptValue is the
 * public entry for script input and lets every failure out unchecked. Data and Enum add
 * withPrimitive for wrapped string, number or boolean input and supply their own cast. The factory
 * methods ofString and Enum.of build anonymous creators around a parsing function, and
 * CachedPrimitiveCreator memoises withPrimitive per distinct wrapper.
 */
package cynelia.com.occasio.io.types;

import android.os.Parcel;
import android.os.Parcelable;

import cynelia.com.occasio.io.types.data.individual.Enumeration;
import cynelia.com.occasio.io.types.exceptions.CorruptPrimitive;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import casting.PrimitiveCasts;

import java.util.function.Function;
import java.util.function.IntFunction;

import java.util.HashMap;

public interface Creator extends Parcelable.Creator {

	/**
	 * Data creators accept wrapped primitives, which is what lets PropertyBinding feed them plain
	 * JSON values through withPrimitive.
	 */
	abstract class Data extends Any implements PrimitiveCreator {
		@Override
		public Object cast(final Type.Any value, final VariableScope scope, final IUpdatables updatables) {
			return PrimitiveCasts.cast(this, value, scope, updatables);
		}

		/**
		 * The creator of a type whose primitive is one string: from a script string, a string
		 * primitive or a parcelled string.
		 */
		public static <T extends Type.Any> Data ofString(final Function<String, T> make, final IntFunction<T[]> array) {
			// Each call returns a fresh creator that captures make and array: make turns one
			// string into the value, and array backs newArray.
			return new Data() {
				@Override
				public T with(final JavaScriptValue jsValue) throws InvalidPrimitive {
					// Only a script string is accepted; a number or boolean is not converted and
					// ends in InvalidPrimitive, which withJavaScriptValue passes on unchecked.
					if (jsValue.isString()) {
						return make.apply(jsValue.asString());
					}
					throw new InvalidPrimitive();
				}

				@Override
				public T withPrimitive(final PrimitiveWrapper primitive) {
					if (primitive instanceof PrimitiveWrapper.String) {
						return make.apply(((PrimitiveWrapper.String) primitive).getValue());
					}
					throw new IncorrectPrimitiveType();
				}

				@Override
				public T createFromParcel(final Parcel source) {
					// The parcel must hold exactly one string at the read position for this to
					// rebuild the value.
					return make.apply(source.readString());
				}

				@Override
				public T[] newArray(final int size) {
					return array.apply(size);
				}
			};
		}
	}

	abstract class Enum extends Data {

		/**
		 * The creator of an enum type: its constant from a script string or a string primitive
		 * through parse, and by ordinal from a parcel.
		 */
		public static <T extends java.lang.Enum<T> & Type.Enum<T>> Enum of(final Class<T> type, final Function<String, T> parse) {
			return new Enum() {
				@Override
				public T with(final JavaScriptValue jsValue) {
					// Passes the script value's string form straight to parse.
					return parse.apply(jsValue.asString());
				}

				@Override
				public T withPrimitive(final PrimitiveWrapper primitive) {
					if (primitive instanceof PrimitiveWrapper.String) {
						return parse.apply(((PrimitiveWrapper.String) primitive).getValue());
					}
					throw new IncorrectPrimitiveType();
				}

				@Override
				public T createFromParcel(final Parcel source) {
					// The parcel holds the constant's index in declaration order: with constants
					// A, B, C a read of 1 gives B, and an index outside 0 to 2 throws
					// ArrayIndexOutOfBoundsException.
					return type.getEnumConstants()[source.readInt()];
				}

				@Override
				public T[] newArray(final int size) {
					// Generic arrays can't be created with new, so the array is built reflectively
					// with the enum class as its component type, which keeps the unchecked cast
					// true at runtime.
					return (T[]) java.lang.reflect.Array.newInstance(type, size);
				}
			};
		}

		@Override
		public Type.Enum cast(final Type.Any value, final VariableScope scope, final IUpdatables updatables) {
			// An Enumeration is reparsed from its wrapped primitive so that the result is a
			// constant of this creator's own enum type.
			if (value instanceof Enumeration) {
				try {
					return (Type.Enum) withPrimitive(((Enumeration) value).getPrimitiveWrapper());
				} catch (final IncorrectPrimitiveType | CorruptPrimitive ignore) {
					// falls back to the value as it is
				}
			}
			// Reached on a non-Enumeration or when withPrimitive rejects the primitive; a value
			// that is not a Type.Enum fails here with ClassCastException.
			return (Type.Enum) value;
		}
	}

	class TypeError extends Exception {
		public TypeError(final String message) {
			// Every message gets a fixed prefix, so a message of x reads "invalidName: x".
			super("invalidName: " + message);
		}
	}

	abstract class Any implements Creator {
		public final Type.Any withJavaScriptValue(final JavaScriptValue javaScriptValue) {
			try {
				// A null script value becomes InvalidPrimitive here and never reaches with.
				if (javaScriptValue != null) {
					return this.with(javaScriptValue);
				} else {
					throw new InvalidPrimitive();
				}
			} catch (final Throwable throwable) {
				// The catch also takes the InvalidPrimitive thrown just above; rethrow hands any
				// throwable on unchanged, so callers can receive a checked exception that this
				// method does not declare.
				throw rethrow(throwable);
			}
		}

		/**
		 * Subclasses convert a non-null script value and throw InvalidPrimitive when it can't be
		 * used.
		 */
		protected abstract Type.Any with(final JavaScriptValue primitive) throws InvalidPrimitive;

		// Rethrows a checked exception without declaring it
		private static <T extends Throwable> RuntimeException rethrow(final Throwable throwable) throws T {
			// T is inferred as an unchecked type at the call site and the cast is erased, so the
			// original throwable propagates as it is; the return type exists only so callers can
			// write throw rethrow(...).
			throw (T) throwable;
		}
	}

	class InvalidPrimitive extends Exception {
		public InvalidPrimitive() {
			super("InvalidPrimitive");
		}

		/**
		 * Wraps a cause, and the message becomes the cause's toString.
		 */
		public InvalidPrimitive(final Throwable throwable) {
			super(throwable);
		}
	}

	/**
	 * The default keeps the value as it is, for properties that take any type.
	 */
	interface Castable {
		default Object cast(final Type.Any value, final VariableScope scope, final IUpdatables updatables) {
			return value;
		}
	}

	interface PrimitiveCreator extends Castable {
		Object withPrimitive(final PrimitiveWrapper primitiveWrapper);
	}

	abstract class CachedPrimitiveCreator implements PrimitiveCreator {
		/**
		 * Keyed by the wrapper's equals and hashCode, so equal primitives share one result;
		 * entries are never removed.
		 */
		private final HashMap cache = new HashMap();

		@Override
		public Object cast(final Type.Any value, final VariableScope scope, final IUpdatables updatables) {
			return PrimitiveCasts.cast(this, value, scope, updatables);
		}

		@Override
		public final Object withPrimitive(final PrimitiveWrapper basicData) {
			// Tests containsKey rather than checking get for null, so a null result from create is
			// cached too and create runs once per distinct wrapper: two String wrappers of "a" get
			// the same object.
			if (this.cache.containsKey(basicData)) {
				return this.cache.get(basicData);
			} else {
				final Object object = this.create(basicData);
				this.cache.put(basicData, object);
				return object;
			}
		}

		/**
		 * Runs only on a cache miss; withPrimitive is final, so every lookup goes through the
		 * cache.
		 */
		public abstract Object create(final PrimitiveWrapper basicData);
	}
}
