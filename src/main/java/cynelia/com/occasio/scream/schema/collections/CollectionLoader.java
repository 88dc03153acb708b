/*
 * Turns a JSON array of collection entries into maps keyed by each entry's "name" string, holding
 * either the raw entry objects or Definitions built from them. createDefinition picks the
 * Definition class from the entry's "mode" value: "dynamic", "static" or "user". JSON errors in
 * the map loaders leave unchecked through sneakyThrow, so callers need not declare JSONException.
 */
package cynelia.com.occasio.scream.schema.collections;

import android.util.Log;

import cynelia.com.occasio.io.types.exceptions.CorruptPrimitive;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;
import cynelia.com.occasio.scream.exceptions.nodes.UnknownNodeType;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CollectionLoader
{
	public static java.util.Map loadObjectsByName(final JSONArray collections)
	{
		try {
			java.util.Map<String, JSONObject> result = new HashMap<>();

			// A null array yields an empty map, and when two entries share a name the later one
			// replaces the earlier.
			if (collections != null) {
				for (int i = 0; i < collections.length(); i++) {
					JSONObject collectionData = collections.getJSONObject(i);

					String name = collectionData.getString("name");
					Log.v(Collection.TAG, "loadingCollectionData "+name);
					result.put(name, collectionData);
				}
			}

			return result;
		} catch (JSONException e) {
			throw sneakyThrow(e);
		}
	}

	public static java.util.Map loadDefinitionsByName(final JSONArray collections)
	{
		try {
			java.util.Map<String, Collection.Definition> result = new HashMap<>();

			// The array must not be null here, because unlike loadObjectsByName this loop has no
			// guard.
			for (int i = 0; i < collections.length(); i++) {
				JSONObject collectionData = collections.getJSONObject(i);

				final String name = collectionData.getString("name");
				Log.v(Collection.TAG, "loadingCollectionDefinition "+name);
				result.put(name, createDefinition(collectionData));
			}

			return result;
		} catch (JSONException e) {
			throw sneakyThrow(e);
		}
	}

	public static Collection.Definition createDefinition(final JSONObject collectionData)
		throws JSONException
	{
		try {
			final String mode = collectionData.getString("mode");
			switch (mode) {
				case "dynamic":
					return new DynamicRecordCollection.Definition(collectionData);
				case "static":
					return new StaticRecordCollection.Definition(collectionData);
				case "user":
					return new UserRecordCollection.Definition(collectionData);
				default:
					// The catch block below also catches this exception, so callers see the
					// generic message instead of the mode name.
					throw new JSONException("Unknown collection mode: " + mode);
			}
		}
		catch (
			IncorrectPrimitiveType
			| JSONException
			| CorruptPrimitive
			| UnknownNodeType e
		) {
			e.printStackTrace();
			throw new JSONException("Collection definition mode key missing or invalid");
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
		throw (E) thrown;
	}
}
