/*
 * A static collection built from another collection's current values. The Castable from
 * constructor() converts any Collection to this type. An object that already is one is returned as
 * is; otherwise its staticValues are taken and copied into a new instance. Parcelling writes the
 * value list through ParcelHelper and reads it back into a new instance.
 */
package cynelia.com.occasio.scream.schema.collections;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.List;

import parcels.ParcelHelper;

public class StaticDefinedCollection<T extends Type.Any<T>>
	extends StaticCollection<StaticDefinedCollection<T>, T>
{
	public StaticDefinedCollection(java.util.Collection<T> values) {
		super(values);
	}

	public static <T extends Type.Any<T>> cynelia.com.occasio.io.types.Creator.Castable constructor() {
		return new cynelia.com.occasio.io.types.Creator.Castable() {
			private StaticDefinedCollection<T> withCastedType(Collection<?, T> collection, VariableScope scope, IUpdatables observables) {
				Log.v(TAG, "collection.staticValues");

				// staticValues receives the observables, so a source collection that tracks
				// updates can register itself there before its values are copied.
				final List<T> values = collection.staticValues(observables).getValues();

				return new StaticDefinedCollection<>(values);
			}

			@Override
			public StaticDefinedCollection<T> cast(Type.Any object, VariableScope scope, IUpdatables observables) {
				if (object instanceof StaticDefinedCollection) {
					return (StaticDefinedCollection<T>) object;
				}

				return withCastedType((Collection<?,T>) object, scope, observables);
			}
		};
	}

	private static final String TAG = StaticDefinedCollection.class.getSimpleName();

	public static final Parcelable.Creator<StaticDefinedCollection<?>> CREATOR = new Parcelable.Creator<StaticDefinedCollection<?>>() {
		public StaticDefinedCollection createFromParcel(Parcel in) {
			List<Type.Any> values = ParcelHelper.readList(in, Type.Any.class);

			return new StaticDefinedCollection(values);
		}

		public StaticDefinedCollection[] newArray(int size) {
			return new StaticDefinedCollection[size];
		}
	};

	@Override
	public void writeToParcel(Parcel out, int flags) {
		ParcelHelper.writeList(out, mValues);
	}
}
