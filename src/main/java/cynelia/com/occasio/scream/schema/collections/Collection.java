package cynelia.com.occasio.scream.schema.collections;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.scream.schema.Database;
import cynelia.com.occasio.scream.schema.Entity;
import cynelia.com.occasio.scream.schema.Record;
import cynelia.com.occasio.update_notifications.IUpdatables;

import org.json.JSONObject;

/**
 * A collection of schema values of one element type. It is itself a typed value, so it can be
 * passed wherever a Type.Any is accepted.
 */
public interface Collection<This extends Collection<This, TYPE>, TYPE extends Type.Any<TYPE>> extends Type.Any<This>
{
	String TAG = Collection.class.getSimpleName();

	/**
	 * Builds a collection from its schema definition. A Definition is created once per collection
	 * name; construct is called with that collection's data.
	 */
	interface Definition<
			COLLECTION extends Collection<COLLECTION, TYPE>,
			TYPE extends Type.Any<TYPE>
			>
	{
		COLLECTION construct(String name, Database database, JSONObject collectionData);
	}

	interface RecordCollection<THIS extends RecordCollection<THIS>> extends Collection<THIS, Record>
	{
		interface Definition<
				COLLECTION extends RecordCollection<COLLECTION>
				> extends Collection.Definition<COLLECTION, Record>
		{
		}

		Entity getEntity();
	}

	/**
	 * Returns a snapshot of the current values, and registers with the given observables when the
	 * collection can change.
	 */
	StaticCollection<?, TYPE> staticValues(IUpdatables observables);
}
