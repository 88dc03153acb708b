/*
 * A fixed set of Records of one Entity, defined in the schema JSON. Definition reads the entity
 * name from the collection entry, and construct later resolves that entity and the listed member
 * IDs against a Database. The collection owns an UpdateManager: setAll notifies it only when the
 * contents change, and staticValues registers the collection with the caller's observables.
 * Parcelling writes the entity and then the records.
 */
package cynelia.com.occasio.scream.schema.collections;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import cynelia.com.occasio.scream.nodes.UpdatingType;
import cynelia.com.occasio.scream.schema.Database;
import cynelia.com.occasio.scream.schema.Entity;
import cynelia.com.occasio.scream.schema.Record;
import cynelia.com.occasio.scream.schema.RecordIdentifier;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.update_notifications.UpdateManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import parcels.ParcelHelper;

/**
 * A static collection of Records.
 */
public class StaticRecordCollection
	extends StaticCollection<StaticRecordCollection, Record>
	implements UpdatingType, Collection.RecordCollection<StaticRecordCollection>
{
	public static final String TYPE = "SCollection";

	private static final String TAG = StaticRecordCollection.class.getSimpleName();

	public static class Definition implements RecordCollection.Definition<StaticRecordCollection>
	{
		private final String entityName;

		public Definition(JSONObject collectionData) throws JSONException {
			try {
				// Any exception while reading the key is replaced by a JSONException with a fixed
				// message.
				entityName = collectionData.getString("entity");

			} catch (Exception e) {
				throw new JSONException("Entity name missing or invalid");
			}
		}

		@Override
		public StaticRecordCollection construct(
			final String name,
			final Database database,
			final JSONObject data
		) {
			try {
				// A null data, an unknown entity or a bad members array each leave construct as a
				// JSONException thrown unchecked.
				if (data == null) {
					throw new JSONException(
						"Needs data to construct Static Record Collection: "+entityName+" with collection name: "+name
					);
				} else {
					Entity entity = database.getEntity(entityName);

					if (entity != null) {
						java.util.Collection<Record> members = getRecords(
							data,
							database,
							entityName
						);

						return new StaticRecordCollection(entity, members);
					} else throw new JSONException("No such entity exists: "+entityName);
				}
			} catch (JSONException e) {
				throw sneakyThrow(e);
			}
		}

		private java.util.Collection<Record> getRecords(
			JSONObject collectionData,
			Database database,
			String entityName
		) throws JSONException {
			// The IDs come from the "members" array of data, and getJSONArray throws JSONException
			// when that key is missing.
			ArrayList<RecordIdentifier.IDType> memberIDs = RecordIdentifier.IDType.identifierArrayFromJson(collectionData.getJSONArray("members"));

			List<Record> members = new ArrayList<>();

			for (RecordIdentifier.IDType memberID : memberIDs) {
				Record member = database.getRecord(entityName, memberID);

				// IDs that cannot be resolved are logged and skipped. For example, members [1, 2,
				// 3] with record 2 absent yield a collection of two records.
				if (member != null) {
					members.add(member);
				} else {
					Log.v(TAG, String.format("WARNING! Can't find %s with ID %s in static member collection", entityName, memberID.toString()));
				}
			}

			return members;
		}

		// Rethrows a checked exception without declaring it
		@SuppressWarnings("unchecked")
		private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
			// The RuntimeException return type lets callers write throw sneakyThrow(e), so the
			// compiler sees that path end.
			throw (E) thrown;
		}
	}

	private final UpdateManager mUpdateManager = new UpdateManager();

	private final Entity mEntity;

	/**
	 * Starts with the empty, growable list from the no-argument StaticCollection constructor.
	 */
	public StaticRecordCollection(Entity entity) {
		mEntity = entity;
	}

	public StaticRecordCollection(Entity entity, java.util.Collection<Record> members) {
		super(members);

		mEntity = entity;
	}

	@Override
	public Entity getEntity() {
		return mEntity;
	}

	@Override
	public UpdateManager getUpdateManager() {
		return mUpdateManager;
	}

	@Override
	public boolean setAll(java.util.Collection<Record> members) {
		boolean result = super.setAll(members);

		// Listeners hear about a setAll only when it actually replaced the contents.
		if (result) {
			mUpdateManager.notifyChanged();
		}

		return result;
	}

	@Override
	public StaticCollection<StaticRecordCollection, Record> staticValues(IUpdatables observables)
	{
		// Registering here lets whoever asked for the static values learn of later changes through
		// this collection's UpdateManager.
		observables.add(this);

		return super.staticValues(observables);
	}

	public static final Parcelable.Creator<StaticRecordCollection> CREATOR =
		new Parcelable.Creator<StaticRecordCollection>()
	{
		public StaticRecordCollection createFromParcel(Parcel in) {
			Entity entity = ParcelHelper.readParcelable(in, Entity.class);
			// The reads must stay in the same order as writeToParcel: entity first, then the typed
			// Record list.
			List<Record> values = in.createTypedArrayList(Record.CREATOR);

			return new StaticRecordCollection(entity, values);
		}

		public StaticRecordCollection[] newArray(int size) {
			return new StaticRecordCollection[size];
		}
	};

	@Override
	public void writeToParcel(Parcel out, int flags) {
		ParcelHelper.writeParcelable(out, flags, mEntity);
		out.writeTypedList(mValues);
	}
}
