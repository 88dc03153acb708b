/*
 * Wraps one live-data response: the constructor parses its date, and apply merges its records into
 * a schema, entity by entity. A fetched record that matches an existing one on both id and source
 * only passes on its attribute values. A new record is stored and has its relations loaded.
 * Entities the schema doesn't know are logged and skipped.
 */
package cynelia.com.occasio.scream.schema;

import android.util.Log;

import cynelia.com.occasio.io.types.data.individual.TStamp;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;
import cynelia.com.occasio.utils.DateFormats;

import java.text.ParseException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Live data fetched from the backend: {"date": <time it was made, server format>, "records":
 * {entity name: [record]}}. Applied to the schema, a record the schema has gets the fetched
 * attribute values, any other is added.
 */
public class LiveData {
    private static final String TAG = "LiveData";

    private final JSONObject json;
    private final TStamp date;

    public LiveData(JSONObject json) throws JSONException, ParseException {
        this.json = json;
        // Throws JSONException when "date" is missing and ParseException when it doesn't match the
        // server format, so no LiveData exists without a date.
        this.date = new TStamp(DateFormats.getServerFormat().parse(json.getString("date")));
    }

    public TStamp getDate() {
        return date;
    }

    public void apply(Schema schema) throws JSONException {
        JSONObject records = json.optJSONObject("records");
        if (records == null) {
            return;
        }
        for (Iterator<String> names = records.keys(); names.hasNext(); ) {
            String name = names.next();
            Entity entity = schema.getEntity(name);
            if (entity == null) {
                Log.w(TAG, "Live data of unknown entity " + name);
                continue;
            }
            boolean added = false;
            JSONArray array = records.getJSONArray(name);
            for (int i = 0; i < array.length(); i++) {
                // Every entry is built as a Record first to read its identifier and attributes,
                // even when an existing record will take its values.
                Record fetched = new Record(entity, array.getJSONObject(i));
                Record existing = schema.getRecord(name, fetched.getIdentifier());
                if (existing != null) {
                    existing.setAttributes(fetched.getAttributes(DefaultUpdatables.INSTANCE));
                } else {
                    schema.setRecord(name, fetched);
                    // The record is put in the schema before its relations are loaded, so the
                    // schema already holds it while they are resolved.
                    fetched.loadRelationsFirstPass(schema);
                    added = true;
                }
            }
            if (added) {
                // Fires once per entity and only when a record was added; changed attributes of
                // existing records don't trigger it.
                entity.getUpdateManager().notifyUpdate();
            }
        }
    }
}
