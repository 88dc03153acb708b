/*
 * A static collection that holds no elements. Parcelling writes nothing, and unparcelling builds a
 * fresh instance whose value list starts empty.
 */
package cynelia.com.occasio.scream.schema.collections;

import android.os.Parcel;
import android.os.Parcelable;

import cynelia.com.occasio.io.types.Type;

public class EmptyCollection<T extends Type.Any<T>>
	extends StaticCollection<EmptyCollection<T>, T>
{
	public static final Parcelable.Creator<EmptyCollection<?>> CREATOR = new Parcelable.Creator<EmptyCollection<?>>() {
		public EmptyCollection createFromParcel(Parcel in) {
			return new EmptyCollection();
		}

		public EmptyCollection[] newArray(int size) {
			return new EmptyCollection[size];
		}
	};

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Nothing to write
	}
}
