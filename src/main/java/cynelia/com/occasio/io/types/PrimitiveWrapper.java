/*
 * Wraps one string, number or boolean, or nothing at all, so that it can move between script
 * values, plain Java objects, JSON, typed data and Android parcels. The static factories pick the
 * subclass from the runtime type of their input, and each of the four nested subclasses supplies
 * the conversions back out plus a matching parcel CREATOR. Equality and hashing follow the
 * subclass and the wrapped value, which lets CachedPrimitiveCreator use wrappers as map keys.
 */
package cynelia.com.occasio.io.types;

import android.os.Parcel;
import android.os.Parcelable;

import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;

import java.util.Objects;

public abstract class PrimitiveWrapper<JavaPrimitive> implements Parcelable {

	private final JavaPrimitive value;

	/**
	 * Private, so only the nested subclasses can extend this class and the set of wrapper kinds
	 * stays closed.
	 */
	private PrimitiveWrapper(final JavaPrimitive value) {
		this.value = value;
	}

	/**
	 * Tests boolean, then number, then string; a script value of any other kind throws
	 * InvalidPrimitive.
	 */
	public static PrimitiveWrapper fromJavaScriptValue(final JavaScriptValue javaScriptValue) throws cynelia.com.occasio.io.types.Creator.InvalidPrimitive {
		if (javaScriptValue.isBoolean()) {
			return new PrimitiveWrapper.Boolean(javaScriptValue.asBoolean());
		} else if (javaScriptValue.isNumber()) {
			return new PrimitiveWrapper.Number(javaScriptValue.asNumber());
		} else if (javaScriptValue.isString()) {
			return new PrimitiveWrapper.String(javaScriptValue.asString());
		} else {
			throw new cynelia.com.occasio.io.types.Creator.InvalidPrimitive();
		}
	}

	/**
	 * Unlike fromJavaScriptValue this declares nothing. A value outside the three types, null
	 * included, still throws InvalidPrimitive, but unchecked through rethrow.
	 */
	public static PrimitiveWrapper fromObject(Object value) {
		try {
			if (value instanceof java.lang.String) {
				return new PrimitiveWrapper.String((java.lang.String) value);
			} else if (value instanceof java.lang.Number) {
				// Keeps the boxed type as given, so an Integer stays an Integer until a parcel
				// round trip turns it into a Double.
				return new PrimitiveWrapper.Number((java.lang.Number) value);
			} else if (value instanceof java.lang.Boolean) {
				return new PrimitiveWrapper.Boolean((java.lang.Boolean) value);
			} else {
				throw new cynelia.com.occasio.io.types.Creator.InvalidPrimitive();
			}
		} catch (final cynelia.com.occasio.io.types.Creator.InvalidPrimitive invalidPrimitive) {
			throw rethrow(invalidPrimitive);
		}
	}

	/**
	 * Checks the same three types as fromObject, so a true result here guarantees fromObject won't
	 * throw; null gives false.
	 */
	public static boolean isPrimitive(final Object value) {
		return (value instanceof java.lang.String) || (value instanceof java.lang.Number) || (value instanceof java.lang.Boolean);
	}

	public final JavaPrimitive getValue() {
		return this.value;
	}

	@Override
	public int hashCode() {
		// Hashes a one-element array holding the value: a wrapped true gives 31 + 1231 = 1262, and
		// the null held by Void gives 31. Each subclass defines equals to match.
		return Objects.hash(this.value);
	}

	public abstract JavaScriptValue toJavaScriptValue();

	/**
	 * The value as a JSON object holds it; null becomes JSONObject.NULL.
	 */
	public Object toJsonValue() {
		return this.value == null ? org.json.JSONObject.NULL : this.value;
	}

	public abstract Type.Data toData();

	// Rethrows a checked exception without declaring it
	private static <T extends Throwable> RuntimeException rethrow(final Throwable throwable) throws T {
		throw (T) throwable;
	}

	/**
	 * Stands for an absent value: it holds null, gives null as its script and data forms, and
	 * writes nothing to a parcel.
	 */
	public static class Void extends PrimitiveWrapper<java.lang.Void> {
		public Void() {
			super(null);
		}

		@Override
		public boolean equals(final Object object) {
			if (this == object) {
				return true;
			} else if (object instanceof Void) {
				// Both values are always null, so any two Void wrappers are equal.
				return Objects.equals(this.getValue(), ((Void) object).getValue());
			} else {
				return false;
			}
		}

		@Override
		public JavaScriptValue toJavaScriptValue() {
			return null;
		}

		@Override
		public Type.Data toData() {
			return null;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(final Parcel dest, final int flags) {

		}

		public static final Parcelable.Creator<Void> CREATOR = new Parcelable.Creator<Void>() {
			@Override
			public Void createFromParcel(final Parcel source) {
				// Reads nothing, mirroring writeToParcel, which writes nothing.
				return new Void();
			}

			@Override
			public Void[] newArray(final int size) {
				return new Void[size];
			}
		};
	}

	public static class Boolean extends PrimitiveWrapper<java.lang.Boolean> {

		public Boolean(final boolean value) {
			super(value);
		}

		/**
		 * Each subclass compares only against its own kind, so a Boolean wrapper never equals a
		 * Number or String wrapper.
		 */
		@Override
		public boolean equals(final Object object) {
			if (this == object) {
				return true;
			} else if (object instanceof Boolean) {
				return Objects.equals(this.getValue(), ((Boolean) object).getValue());
			} else {
				return false;
			}
		}

		@Override
		public JavaScriptValue toJavaScriptValue() {
			return JavaScriptValueFactory.create(this.getValue().booleanValue());
		}

		@Override
		public Type.Data toData() {
			return new cynelia.com.occasio.io.types.data.individual.Bool(this.getValue());
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(final Parcel dest, final int flags) {
			// Stored as one byte, 1 for true and 0 for false, and the reader treats any nonzero
			// byte as true.
			dest.writeByte((byte) (this.getValue().booleanValue() ? 1 : 0));
		}

		public static Parcelable.Creator<Boolean> CREATOR = new Parcelable.Creator<Boolean>() {
			@Override
			public Boolean createFromParcel(final Parcel source) {
				return new Boolean(source.readByte() != 0);
			}

			@Override
			public Boolean[] newArray(final int size) {
				return new Boolean[size];
			}
		};
	}

	public static class Number extends PrimitiveWrapper<java.lang.Number> {

		public Number(final java.lang.Number value) {
			super(value);
		}

		@Override
		public boolean equals(final Object object) {
			if (this == object) {
				return true;
			} else if (object instanceof Number) {
				// Relies on the boxed type's own equals, so wrappers of Integer 1 and Double 1.0
				// are unequal and are separate keys in CachedPrimitiveCreator's cache.
				return Objects.equals(this.getValue(), ((Number) object).getValue());
			} else {
				return false;
			}
		}

		@Override
		public JavaScriptValue toJavaScriptValue() {
			return JavaScriptValueFactory.create(this.getValue());
		}

		@Override
		public Type.Data toData() {
			return new cynelia.com.occasio.io.types.data.individual.Number(this.getValue());
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(final Parcel dest, final int flags) {
			// Every number is written as a double, whatever boxed type it holds, so the reader
			// always reads the same width.
			dest.writeDouble(this.getValue().doubleValue());
		}

		public static final Parcelable.Creator<Number> CREATOR = new Parcelable.Creator<Number>() {
			@Override
			public Number createFromParcel(final Parcel source) {
				// readDouble autoboxes to Double, so the rebuilt wrapper holds a Double even when
				// an Integer was written.
				return new Number(source.readDouble());
			}

			@Override
			public Number[] newArray(final int size) {
				return new Number[size];
			}
		};
	}

	public static class String extends PrimitiveWrapper<java.lang.String> {

		public String(final java.lang.String value) {
			super(value);
		}

		@Override
		public boolean equals(final Object object) {
			if (this == object) {
				return true;
			} else if (object instanceof String) {
				return Objects.equals(this.getValue(), ((String) object).getValue());
			} else {
				return false;
			}
		}

		@Override
		public JavaScriptValue toJavaScriptValue() {
			return JavaScriptValueFactory.create(this.getValue());
		}

		@Override
		public Type.Data toData() {
			return new Text(this.getValue());
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(final Parcel dest, final int flags) {
			// Parcel's writeString and readString carry null, so a String wrapper of null survives
			// the round trip.
			dest.writeString(this.getValue());
		}

		public static final Parcelable.Creator<String> CREATOR = new Parcelable.Creator<String>() {
			@Override
			public String createFromParcel(final Parcel source) {
				return new String(source.readString());
			}

			@Override
			public String[] newArray(final int size) {
				return new String[size];
			}
		};
	}
}
