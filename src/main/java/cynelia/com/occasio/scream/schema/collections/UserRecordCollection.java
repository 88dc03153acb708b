/*
 * A Record collection of one Entity that the user edits at run time. Its Definition keeps only the
 * entity name; construct resolves that entity, starts with no records and ignores its name and
 * data arguments. Each successful addAll, remove or changing setAll saves all user collections
 * through the application schema and then notifies this collection's UpdateManager, and move goes
 * through setAll. Parcelling writes the entity, then the records.
 */
package cynelia.com.occasio.scream.schema.collections;

import android.os.Parcel;
import android.os.Parcelable;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.scream.nodes.UpdatingType;
import cynelia.com.occasio.scream.schema.Database;
import cynelia.com.occasio.scream.schema.Entity;
import cynelia.com.occasio.scream.schema.Record;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.update_notifications.UpdateManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import parcels.ParcelHelper;

/**
 * A user editable collection of Records.
 */
public class UserRecordCollection
	extends StaticCollection<UserRecordCollection, Record>
	implements Collection.RecordCollection<UserRecordCollection>, UserEditableCollection, UpdatingType
{
	private static final String TAG = UserRecordCollection.class.getSimpleName();

	public static class Definition implements RecordCollection.Definition<UserRecordCollection>
	{
		private final String entityName;

		public Definition(JSONObject collectionData) {
			// optString does not fail on a missing key; the entity lookup in the constructor
			// decides whether the name is usable.
			entityName = collectionData.optString("entity");
		}

		@Override
		public UserRecordCollection construct(
			final String name,
			final Database database,
			final JSONObject data
		) {
			return new UserRecordCollection(entityName, database);
		}
	}

	private final UpdateManager mUpdateManager = new UpdateManager();

	private final Entity mEntity;

	private UserRecordCollection(String entityName, Database database) {
		try {
			mEntity = database.getEntity(entityName);

			// An unknown entity name is thrown as an unchecked JSONException, so construct fails
			// instead of returning a collection without an entity.
			if (mEntity == null) {
				throw new JSONException("Entity name missing, invalid or no such entity exists: " + entityName);
			}
		} catch (JSONException e) {
			throw sneakyThrow(e);
		}
	}

	private UserRecordCollection(Entity entity, java.util.Collection<Record> members) {
		super(members);

		mEntity = entity;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
		throw (E) thrown;
	}

	private void changed() {
		saveCollection();
		mUpdateManager.notifyChanged();
	}

	private void saveCollection() {
		BaseOccasioApplication.getSchema().saveUserCollections();
	}

	@Override
	public boolean addAll(java.util.Collection<Record> members) {
		boolean result = super.addAll(members);

		if (result) {
			changed();
		}

		return result;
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
	public Record remove(int position) {
		Record record = super.remove(position);

		// super.remove returns the removed element, so null here means the stored element was
		// null, and then nothing is saved or notified.
		if (record != null) {
			changed();
		}

		return record;
	}

	public void move(int fromPosition, int toPosition) {
		List<Record> myObjects = getValues();

		// Works on a copy. For [a, b, c], move(0, 2) removes a to give [b, c], then inserts it at
		// index 2 to give [b, c, a], and setAll stores the new order. Moving an element to its own
		// index leaves the order unchanged, so setAll saves and notifies nothing.
		myObjects.add(toPosition, myObjects.remove(fromPosition));

		setAll(myObjects);
	}

	@Override
	public boolean setAll(java.util.Collection<Record> members) {
		boolean result = super.setAll(members);

		if (result) {
			changed();
		}

		return result;
	}

	@Override
	public StaticCollection<UserRecordCollection, Record> staticValues(IUpdatables observables)
	{
		// Registers this collection so the caller hears of later user edits.
		observables.add(this);

		return super.staticValues(observables);
	}

	public static final Parcelable.Creator<UserRecordCollection> CREATOR = new Parcelable.Creator<UserRecordCollection>() {
		public UserRecordCollection createFromParcel(Parcel in) {
			Entity entity = ParcelHelper.readParcelable(in, Entity.class);
			List<Record> values = in.createTypedArrayList(Record.CREATOR);

			return new UserRecordCollection(entity, values);
		}

		public UserRecordCollection[] newArray(int size) {
			return new UserRecordCollection[size];
		}
	};

	@Override
	public void writeToParcel(Parcel out, int flags) {
		ParcelHelper.writeParcelable(out, flags, mEntity);
		out.writeTypedList(mValues);
	}
}
