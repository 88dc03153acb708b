/*
 * Builds the app's in-memory data from the definition JSON and a user data file, serves lookups of
 * entities, records and collections, and writes user-made records and user collection members back
 * to that file. Records live in one map per entity keyed by RecordIdentifier, so the same id can
 * exist once per source. User collection members saved in the file are held back in
 * mSavedCollections. restoreUserCollections fills them in on the first getCollection, removeRecord
 * or saveUserData call. mRestoring keeps the saves that filling triggers from writing the file
 * during the restore.
 */
package cynelia.com.occasio.scream.schema;

import android.util.Log;

import cynelia.com.occasio.scream.exceptions.nodes.UnknownNodeType;
import cynelia.com.occasio.scream.schema.collections.Collection;
import cynelia.com.occasio.scream.schema.collections.CollectionLoader;
import cynelia.com.occasio.scream.schema.collections.UserRecordCollection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's data, from the "schema" object of the app definition:
 * {"entities": {name: entity}, "records": {entity name: [record]}, "collections": [collection
 * definition], "collection_data": [{"name", "members": [id]}]}. Records and user collections the
 * user makes through scripts are saved to a file on the device and read back at the next start.
 */
public class Schema implements Database {
    private static final String TAG = "Schema";

    private final Map<String, Entity> mEntities = new LinkedHashMap<>();
    /**
     * Maps an entity name to that entity's records. An inner map exists for every entity the
     * constructor read, so setRecord needs a known entity name.
     */
    private final Map<String, Map<RecordIdentifier, Record>> mRecords = new LinkedHashMap<>();
    private final Map<String, Collection> mCollections = new LinkedHashMap<>();
    private final File mUserDataFile;
    /**
     * Null once restored, or when the file had no collections.
     */
    private JSONObject mSavedCollections;
    /**
     * True only while restoreUserCollections runs; saveUserData returns early while it is set.
     */
    private boolean mRestoring;

    public Schema(JSONObject json, File userDataFile) throws JSONException, UnknownNodeType {
        mUserDataFile = userDataFile;
        if (json == null) {
            json = new JSONObject();
        }

        JSONObject entities = json.optJSONObject("entities");
        if (entities != null) {
            for (Iterator<String> names = entities.keys(); names.hasNext(); ) {
                String name = names.next();
                mEntities.put(name, new Entity(name, entities.getJSONObject(name)));
                mRecords.put(name, new LinkedHashMap<>());
            }
            for (Entity entity : mEntities.values()) {
                entity.loadRelations(entities.getJSONObject(entity.getName()), this);
            }
        }

        List<Record> loaded = new ArrayList<>();
        loadRecords(json.optJSONObject("records"), loaded);
        JSONObject userData = readUserData();
        // User records go into the same per-entity maps after the definition's, so a user record
        // with an equal identifier replaces the definition's in the map.
        loadRecords(userData.optJSONObject("records"), loaded);
        // Relations are loaded only after both sets of records are in, so a record can point at
        // one from either source.
        for (Record record : loaded) {
            record.loadRelationsFirstPass(this);
        }

        JSONArray definitions = json.optJSONArray("collections");
        Map<String, Collection.Definition> collectionDefinitions =
            CollectionLoader.loadDefinitionsByName(definitions != null ? definitions : new JSONArray());
        Map<String, JSONObject> collectionData = CollectionLoader.loadObjectsByName(json.optJSONArray("collection_data"));
        for (Map.Entry<String, Collection.Definition> entry : collectionDefinitions.entrySet()) {
            try {
                // The matching collection_data object, or null when there is none, is passed to
                // construct.
                mCollections.put(entry.getKey(), entry.getValue().construct(entry.getKey(), this, collectionData.get(entry.getKey())));
            } catch (Exception e) {
                // A collection that fails to build is logged and left out; the others still load.
                Log.e(TAG, "Collection " + entry.getKey() + " not loaded: " + e);
            }
        }
        mSavedCollections = userData.optJSONObject("collections");
    }

    private void loadRecords(JSONObject records, List<Record> loaded) throws JSONException {
        if (records == null) {
            return;
        }
        for (Iterator<String> names = records.keys(); names.hasNext(); ) {
            String name = names.next();
            Entity entity = mEntities.get(name);
            if (entity == null) {
                Log.w(TAG, "Records of unknown entity " + name);
                continue;
            }
            JSONArray array = records.getJSONArray(name);
            for (int i = 0; i < array.length(); i++) {
                Record record = new Record(entity, array.getJSONObject(i));
                // Keyed by the record's identifier, so a later record with an equal identifier
                // replaces the earlier one in the map while both stay in loaded.
                mRecords.get(name).put(record.getIdentifier(), record);
                loaded.add(record);
            }
        }
    }

    private JSONObject readUserData() {
        if (mUserDataFile != null && mUserDataFile.exists()) {
            try {
                return new JSONObject(new String(Files.readAllBytes(mUserDataFile.toPath()), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                Log.e(TAG, "User data not readable: " + e);
            }
        }
        // Missing, unreadable or malformed files all give an empty object, so the schema loads
        // with no user data.
        return new JSONObject();
    }

    /**
     * User collections are filled from the saved file on first use, once the app can reach this
     * schema, since filling one saves it.
     */
    private void restoreUserCollections() {
        if (mSavedCollections == null) {
            return;
        }
        JSONObject saved = mSavedCollections;
        // Cleared before filling starts, so any later call back into this method returns at once
        // and the restore runs only once.
        mSavedCollections = null;
        // Blocks the saves that setAll triggers, so the file is not rewritten while later
        // collections are still unfilled.
        mRestoring = true;
        try {
            for (Iterator<String> names = saved.keys(); names.hasNext(); ) {
                String name = names.next();
                Collection collection = mCollections.get(name);
                if (!(collection instanceof UserRecordCollection)) {
                    continue;
                }
                UserRecordCollection userCollection = (UserRecordCollection) collection;
                List<Record> members = new ArrayList<>();
                JSONArray items = saved.getJSONArray(name);
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    // An item without "source" gives Global through Source.fromString; members
                    // whose record no longer exists are dropped.
                    Record record = getRecord(userCollection.getEntity().getName(), new RecordIdentifier(
                        RecordIdentifier.IDType.fromJson(item),
                        RecordIdentifier.Source.fromString(item.optString("source"))));
                    if (record != null) {
                        members.add(record);
                    }
                }
                userCollection.setAll(members);
            }
        } catch (JSONException e) {
            Log.e(TAG, "User collections not readable: " + e);
        } finally {
            mRestoring = false;
        }
    }

    @Override
    public Entity getEntity(String name) {
        return mEntities.get(name);
    }

    public Record getRecord(String entityName, RecordIdentifier identifier) {
        Map<RecordIdentifier, Record> records = mRecords.get(entityName);
        // Null for an unknown entity or a null identifier.
        return records == null || identifier == null ? null : records.get(identifier);
    }

    /**
     * The record with this id from the app definition, else the user's.
     */
    @Override
    public Record getRecord(String entityName, RecordIdentifier.IDType identifier) {
        // Global comes first: if both global 7 and user 7 exist, the global record is returned.
        Record record = getRecord(entityName, new RecordIdentifier(identifier, RecordIdentifier.Source.Global));
        return record != null ? record : getRecord(entityName, new RecordIdentifier(identifier, RecordIdentifier.Source.User));
    }

    public Map<RecordIdentifier, Record> getRecords(String entityName) {
        // The per-entity map itself, or null for an unknown entity.
        return mRecords.get(entityName);
    }

    public java.util.Collection<Record> getRecordsCollection(String entityName) {
        Map<RecordIdentifier, Record> records = mRecords.get(entityName);
        // An empty list for an unknown entity, else a view of the map's values.
        return records == null ? new ArrayList<>() : records.values();
    }

    public void setRecord(String entityName, Record record) {
        // Replaces any record with an equal identifier; the entity must be one the schema was
        // built with.
        mRecords.get(entityName).put(record.getIdentifier(), record);
    }

    /**
     * Takes the record out of the data, its relations and the user collections.
     */
    public boolean removeRecord(String entityName, RecordIdentifier identifier) {
        Map<RecordIdentifier, Record> records = mRecords.get(entityName);
        Record record = records == null ? null : records.remove(identifier);
        if (record == null) {
            return false;
        }
        record.removeAllRelations();
        // Runs after the record has left the map, so the restore drops any saved membership of it,
        // and the loop below sees complete member lists.
        restoreUserCollections();
        for (Collection collection : mCollections.values()) {
            if (collection instanceof UserRecordCollection) {
                UserRecordCollection userCollection = (UserRecordCollection) collection;
                List<Record> members = userCollection.getValues();
                if (members.remove(record)) {
                    // setAll is called only for collections that held the record.
                    userCollection.setAll(members);
                }
            }
        }
        // Tells readers of the entity's record list that it shrank; an early false return means
        // nothing was removed and no one is told.
        record.getEntity().getUpdateManager().notifyUpdate();
        return true;
    }

    public RecordIdentifier newUserIdentifier(Entity entity) {
        // A random UUID string as the id, with User source, so saveUserData will write a record
        // that uses it.
        return new RecordIdentifier(RecordIdentifier.IDType.fromString(UUID.randomUUID().toString()), RecordIdentifier.Source.User);
    }

    public Collection getCollection(String name) {
        // Restores first, so a user collection has its saved members before its first reader sees
        // it.
        restoreUserCollections();
        return mCollections.get(name);
    }

    public void saveUserCollections() {
        // Writes the whole file, records included, not only the collections.
        saveUserData();
    }

    /**
     * Writes the user's records and the user collections' members to the device.
     */
    public void saveUserData() {
        // Skipped while restoring and when the schema was built without a file.
        if (mRestoring || mUserDataFile == null) {
            return;
        }
        // Restores first, so collections nobody has read yet still have their saved members
        // written rather than an empty list.
        restoreUserCollections();
        try {
            JSONObject records = new JSONObject();
            for (Map.Entry<String, Map<RecordIdentifier, Record>> entry : mRecords.entrySet()) {
                JSONArray array = new JSONArray();
                for (Record record : entry.getValue().values()) {
                    // Only records with User source are written; entities that have none are left
                    // out below.
                    if (record.getIdentifier().getSource() == RecordIdentifier.Source.User) {
                        array.put(record.convertToJSONRecord());
                    }
                }
                if (array.length() > 0) {
                    records.put(entry.getKey(), array);
                }
            }
            JSONObject collections = new JSONObject();
            for (Map.Entry<String, Collection> entry : mCollections.entrySet()) {
                if (entry.getValue() instanceof UserRecordCollection) {
                    JSONArray members = new JSONArray();
                    for (Record record : ((UserRecordCollection) entry.getValue()).getValues()) {
                        members.put(record.convertToJSONCollectionItem());
                    }
                    // Every user collection is written, even one with no members.
                    collections.put(entry.getKey(), members);
                }
            }
            JSONObject userData = new JSONObject();
            userData.put("records", records);
            userData.put("collections", collections);
            // Overwrites the whole file each time.
            try (FileOutputStream out = new FileOutputStream(mUserDataFile)) {
                out.write(userData.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | JSONException e) {
            // Failures are only logged; the caller isn't told.
            Log.e(TAG, "User data not saved: " + e);
        }
    }
}
