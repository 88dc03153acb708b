/*
 * A plain static collection of typed values, built from varargs or from a java.util.Collection.
 * Parcelling writes the value list through ParcelHelper and reads it back as Type.Any elements
 * into a new instance.
 */
package cynelia.com.occasio.scream.schema.collections;

import android.os.Parcel;
import android.os.Parcelable;

import cynelia.com.occasio.io.types.Type;

import java.util.List;

import parcels.ParcelHelper;

public class StaticGenericCollection<T extends Type.Any<T>>
	extends StaticCollection<StaticGenericCollection<T>, T>
{
	public StaticGenericCollection(T... values) {
		// Varargs go to the StaticCollection constructor that wraps the array in a fixed-size
		// list, so elements cannot later be added or removed.
		super(values);
	}

	public StaticGenericCollection(java.util.Collection<T> values) {
		super(values);
	}

	public static <T extends Type.Any> StaticGenericCollection create(java.util.Collection<T> values) {
		return new StaticGenericCollection(values);
	}

	private static final String TAG = StaticGenericCollection.class.getSimpleName();

	public static final Parcelable.Creator<StaticGenericCollection<?>> CREATOR = new Parcelable.Creator<StaticGenericCollection<?>>() {
		public StaticGenericCollection createFromParcel(Parcel in) {
			List<Type.Any> values = ParcelHelper.readList(in, Type.Any.class);

			return new StaticGenericCollection(values);
		}

		public StaticGenericCollection[] newArray(int size) {
			return new StaticGenericCollection[size];
		}
	};

	@Override
	public void writeToParcel(Parcel out, int flags) {
		ParcelHelper.writeList(out, mValues);
	}
}
