/*
 * Applies a batch of record changes sent from JavaScript to the schema's user data and returns the
 * identifiers of the records written. Records listed under "entities" are merged first. Relations
 * are resolved only after every record is merged. Then "deleteEntities" removes records,
 * "collections" fills user collections, user data is saved once, and each changed entity's update
 * manager is notified. Two structures pass through every step: a set of changed entities, and a
 * per-entity list of merged records in call order. References of type "index" are looked up by
 * position in that list.
 */
package cynelia.com.occasio.javascript.action_bridges;

import datatypes.DataTypeRegistry;

import android.util.Log;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.exceptions.CorruptPrimitive;
import cynelia.com.occasio.javascript.JavaScriptBridge;
import cynelia.com.occasio.javascript.JavaScriptUtils;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;
import cynelia.com.occasio.scream.schema.Attribute;
import cynelia.com.occasio.scream.schema.Entity;
import cynelia.com.occasio.scream.schema.Record;
import cynelia.com.occasio.scream.schema.RecordIdentifier;
import cynelia.com.occasio.scream.schema.Relation;
import cynelia.com.occasio.scream.schema.collections.Collection;
import cynelia.com.occasio.scream.schema.collections.UserRecordCollection;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Bridge for one JavaScript call that batches record writes, deletions and collection updates.
 */
public class RecordSync extends JavaScriptBridge {

    public static final String TYPE = "record_sync";
    public static final String TAG = "RecordSync";

    /**
     * The argument may hold "entities", "deleteEntities" and "collections", and each is optional.
     * The returned object holds "identifiers" only when "entities" was given. A
     * JavaScriptBridgeException from merging is not caught here and propagates to the caller.
     */
    @Override
    public JavaScriptValue execute(JavaScriptValue javaScriptValue) throws JavaScriptBridgeException {

        // A set, so an entity is notified once however many of its records or relations changed.
        Set<Entity> toUpdate = new HashSet<>();
        // For each entity, the merged records with their JS objects, in merge order; "index"
        // references in relations and collections resolve against positions here.
        Map<Entity, List<RelationData>> syncEntities = new HashMap<>();
        Map<String, JavaScriptValue> result = new HashMap<>();

        // Entity contributions to user data save
        if (javaScriptValue.hasProperty("entities")) {
            JavaScriptValue[] entityValues;
            try {
                entityValues = JavaScriptUtils.getArray(javaScriptValue, "entities");
                // Besides merging records, this also resolves every relation given on them, so the
                // returned map covers only identifiers.
                Map<String, JavaScriptValue> identifierEntries = updateEntities(entityValues, toUpdate, syncEntities);
                result.put("identifiers", JavaScriptValueFactory.create(identifierEntries));
            } catch (CorruptPrimitive e) {
                e.printStackTrace();
                // A bad entity or reference stops everything here: nothing is deleted, no
                // collection changes, no save and no notification run. Records already merged stay
                // set in the schema.
                return null;
            }
        }


        // Delete entities
        JavaScriptValue[] deletionEntityValues = null;
        if (javaScriptValue.hasProperty("deleteEntities")) {
            deletionEntityValues = JavaScriptUtils.getArray(javaScriptValue, "deleteEntities");
        }
        // Called even when the property is absent; a null array returns at once without changes.
        deleteEntities(deletionEntityValues, toUpdate);

        // Insert into or replace collection contents
        JavaScriptValue[] collectionValues = null;
        if (javaScriptValue.hasProperty("collections")) {
            collectionValues = JavaScriptUtils.getArray(javaScriptValue, "collections");
        }
        // Runs after merging so "index" references can point at records created earlier in this
        // call. With no "entities" the map is empty and such references cannot resolve.
        syncCollections(collectionValues, syncEntities);

        // Save user data
        BaseOccasioApplication.getSchema().saveUserData();

        // Reach out to each entity that changed, and let them know they changed.
        for (Entity entity: toUpdate) {
            // Runs only after the save, so each entity is notified once all writes of the call are
            // applied.
            entity.getUpdateManager().notifyUpdate();
        }

        return JavaScriptValueFactory.create(result);
    }

    /**
     * Each input object names an entity and its "records". For example, [{entity:"A",
     * records:[r0,r1]}] returns {"A":[id0,id1]}. If an entity name repeats, the later array
     * replaces the earlier one in the result, while the relation-data list keeps appending across
     * both.
     */
    private static Map<String, JavaScriptValue> updateEntities(JavaScriptValue[] jsValues, Set<Entity> entitiesToUpdate, Map<Entity, List<RelationData>> relationData) throws CorruptPrimitive, JavaScriptBridgeException {
        Map<String, JavaScriptValue> results = new HashMap<>();

        if (jsValues != null && jsValues.length > 0) {
            for (JavaScriptValue jsValue : jsValues) {
                String entityName = JavaScriptUtils.getString(jsValue, "entity");
                Entity entity = BaseOccasioApplication.getSchema().getEntity(entityName);
                if (entity == null) {
                    // An unknown entity name abandons the whole batch, including entities not yet
                    // processed.
                    throw new CorruptPrimitive();
                }

                JavaScriptValue[] recordJsValues = JavaScriptUtils.getArray(jsValue, "records");

                // An entity object without "records" contributes no entry to the result.
                if (recordJsValues != null) {
                    JavaScriptValue[] identifierArray = new JavaScriptValue[recordJsValues.length];
                    for (int i=0; i<recordJsValues.length; i++) {
                        JavaScriptValue recordValue = recordJsValues[i];
                        // mergeRecord appends this record to relationData via addRelationData, so
                        // "index" lookups follow the call's order: entry i is the i-th record of
                        // this entity in the call.
                        MergedRecord newRecord = mergeRecord(entity, recordValue, relationData, entitiesToUpdate);

                        // The identifier returned is the one the record is stored under: the given
                        // "_id", the given "_insertId", or a newly generated one.
                        identifierArray[i] = JavaScriptValueFactory.wrap(newRecord.id.getIdentifier().getUnwrapped());
                    }

                    results.put(entityName, JavaScriptValueFactory.create(identifierArray));
                }
            }

            // Deferred until every entity's records are merged, so a relation may reference a
            // record that appears later in the call.
            updateRelations(relationData, entitiesToUpdate);
        }

        return results;
    }

    /**
     * A null array gives an empty list. A reference that throws InvalidPrimitive (an "existing"
     * record not found) is logged and skipped, so the list can be shorter than the input.
     * CorruptPrimitive propagates.
     */
    private static List<Record> getRecords(Map<Entity, List<RelationData>> relationData, Entity entity, JavaScriptValue[] recordJsValues) throws CorruptPrimitive {
        List<Record> records = new ArrayList<>();

        if (recordJsValues != null) {
            for (JavaScriptValue recordValue : recordJsValues) {
                try {
                    records.add(getRecord(recordValue, entity, relationData));
                } catch (Creator.InvalidPrimitive invalidPrimitive) {
                    invalidPrimitive.printStackTrace();
                }
            }
        }

        return records;
    }

    /**
     * Only properties named like the entity's attributes are read here; relation properties are
     * handled later through the stored JS object. "_id" takes precedence over "_insertId". With
     * neither, the schema generates an identifier. In all three cases the entity is marked changed
     * and the record is queued for relation resolution.
     */
    private static MergedRecord mergeRecord(Entity entity, JavaScriptValue jsRecord, Map<Entity, List<RelationData>> relationData, Set<Entity> entitiesToUpdate) throws JavaScriptBridgeException {
        HashMap<String, Type.Data> attributes = new HashMap<>();

        for(String attName : entity.getAttributes().keySet()) {
            if (jsRecord.hasProperty(attName)) {
                Attribute attribute = entity.getAttribute(attName);
                JavaScriptValue value = JavaScriptUtils.getJSValue(jsRecord, attName);
                // A null value is stored as a null attribute, so an existing record has that
                // attribute set to null.
                if (value != null) {
                    try {
                        Creator.Data creator = DataTypeRegistry.getCreator(attribute.getTypeName());
                        Type.Data data = (Type.Data) creator.withJavaScriptValue(value);
                        attributes.put(attName, data);
                    } catch (Exception e) {
                        // A conversion failure is logged and the attribute is left out, so an
                        // existing record keeps its old value.
                        e.printStackTrace();
                    }
                } else {
                    attributes.put(attName, null);
                }
            }
        }

        JavaScriptValue idValue = JavaScriptUtils.getJSValue(jsRecord, "_id");
        JavaScriptValue insertValue = JavaScriptUtils.getJSValue(jsRecord, "_insertId");
        RecordIdentifier insertIdentifier;

        Record recObj;
        RecordIdentifier id;
        if (idValue != null) {
            // Identifiers coming from JavaScript are always treated as user-sourced.
            id = new RecordIdentifier(RecordIdentifier.IDType.fromJavaScriptValue(idValue), RecordIdentifier.Source.User);
            recObj = BaseOccasioApplication.getSchema().getRecord(entity.getName(), id);
            if (recObj == null) {
                // An "_id" that does not exist yet creates the record under that identifier, so
                // "_id" acts as an upsert.
                recObj = new Record(entity, id, attributes);
                BaseOccasioApplication.getSchema().setRecord(entity.getName(), recObj);
            } else {
                // Only supplied attributes are overwritten; attributes absent from the JS object
                // keep their values.
                for (String attName : attributes.keySet()) {
                    Type.Data att = attributes.get(attName);
                    recObj.setAttribute(attName, att);
                }
            }

            entitiesToUpdate.add(entity);
        } else if (insertValue != null) {
            insertIdentifier = new RecordIdentifier(RecordIdentifier.IDType.fromJavaScriptValue(insertValue), RecordIdentifier.Source.User);
            Record existing = BaseOccasioApplication.getSchema().getRecord(entity.getName(), insertIdentifier);
            if (existing != null) {
                // "_insertId" must be new. A clash throws out through updateEntities and execute,
                // leaving records merged earlier in memory but unsaved.
                throw new JavaScriptBridgeException();
            }

            id = insertIdentifier;
            recObj = new Record(entity, insertIdentifier, attributes);
            BaseOccasioApplication.getSchema().setRecord(entity.getName(), recObj);

            entitiesToUpdate.add(entity);
        } else {
            id = BaseOccasioApplication.getSchema().newUserIdentifier(entity);
            recObj = new Record(entity, id, attributes);
            BaseOccasioApplication.getSchema().setRecord(entity.getName(), recObj);

            entitiesToUpdate.add(entity);
        }

        // The whole JS record is kept so updateRelations can read its relation properties after
        // all records exist.
        addRelationData(entity, new RelationData(recObj, jsRecord), relationData);

        return new MergedRecord(id, recObj);
    }

    /**
     * Each entry names a collection, which must be a UserRecordCollection. "insert" adds the
     * resolved records and "replace" sets them. When both are present, insert is applied before
     * replace.
     */
    private static void syncCollections(JavaScriptValue[] jsCollections, Map<Entity, List<RelationData>> relationData) {
        if (jsCollections != null && jsCollections.length != 0) {
            try {
                for (JavaScriptValue jsCollection : jsCollections) {

                    String collectionName = JavaScriptUtils.getString(jsCollection, "collection");

                    Collection col = BaseOccasioApplication.getSchema().getCollection(collectionName);
                    // instanceof is false for null, so an unknown collection name also throws.
                    if (!(col instanceof UserRecordCollection)) throw new CorruptPrimitive();

                    UserRecordCollection userCol = (UserRecordCollection) col;

                    if (jsCollection.hasProperty("insert")) {
                        JavaScriptValue[] recordValues = JavaScriptUtils.getArray(jsCollection, "insert");

                        userCol.addAll(getRecords(relationData, userCol.getEntity(), recordValues));
                    }

                    if (jsCollection.hasProperty("replace")) {
                        JavaScriptValue[] recordValues = JavaScriptUtils.getArray(jsCollection, "replace");

                        userCol.setAll(getRecords(relationData, userCol.getEntity(), recordValues));
                    }
                }
            } catch (CorruptPrimitive corruptReference) {
                corruptReference.printStackTrace();
            }
        }
    }

    /**
     * Returns false only for null or empty input. Otherwise it returns true, even when an
     * exception ended the loop early.
     */
    private boolean deleteEntities(JavaScriptValue[] jsRecords, Set<Entity> entitiesToUpdate) {

        try {
            if (jsRecords != null && jsRecords.length != 0) {
                for (JavaScriptValue jsRecord : jsRecords) {
                    String entityName = JavaScriptUtils.getString(jsRecord, "entity");
                    Entity entity = BaseOccasioApplication.getSchema().getEntity(entityName);
                    if (entity == null) {
                        throw new CorruptPrimitive();
                    }

                    JavaScriptValue[] recordJsValues = JavaScriptUtils.getArray(jsRecord, "records");

                    if (recordJsValues != null) {
                        for (JavaScriptValue recordJsValue : recordJsValues) {
                            // Only an actual removal marks the entity as changed.
                            if (deleteRecord(entity, recordJsValue)) {
                                entitiesToUpdate.add(entity);
                            }
                        }
                    }
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            // Any failure, such as an unknown entity, is logged and ends all remaining deletions;
            // records already removed stay removed.
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Needs "_id" and always looks it up as a user-sourced identifier. Without "_id" it logs a
     * warning and returns false.
     */
    private static boolean deleteRecord(Entity entity, JavaScriptValue javaScriptValue) {
        JavaScriptValue idValue = JavaScriptUtils.getJSValue(javaScriptValue, "_id");

        if (idValue != null) {
            RecordIdentifier identifier = new RecordIdentifier(RecordIdentifier.IDType.fromJavaScriptValue(idValue), RecordIdentifier.Source.User);
            return BaseOccasioApplication.getSchema().removeRecord(entity.getName(), identifier);
        } else {
            Log.w(TAG, "record JS not valid");
        }

        return false;
    }

    /**
     * For each merged record, walks all properties of its JS object and acts only on names that
     * match a relation of the entity. A CorruptPrimitive from a reference stops all remaining
     * relations, while InvalidPrimitive references are logged and skipped.
     */
    private static void updateRelations(Map<Entity, List<RelationData>> entityRecordMap, Set<Entity> entitiesToUpdate) throws CorruptPrimitive {
        for (Entity entity : entityRecordMap.keySet()) {
            List<RelationData> recordDataList = entityRecordMap.get(entity);
            Map<String, Relation> entityRelations = entity.getRelations();

            for (RelationData recordData : recordDataList) {
                Map<String, JavaScriptValue> jsRelations = recordData.data.getAllProperties();

                // Process JS relation data, and set relation on each appropriate record
                if (jsRelations != null && !jsRelations.isEmpty()) {
                    for (Map.Entry<String, JavaScriptValue> jsRelation : jsRelations.entrySet()) {
                        String relationName = jsRelation.getKey();
                        JavaScriptValue jsRelationData = jsRelation.getValue();

                        Relation relation = entityRelations.get(relationName);
                        if (relation != null) {


                            Entity relatedEntity = relation.getEntity();
                            if (relatedEntity == null) {
                                throw new CorruptPrimitive();
                            }
                            // The related entity is marked changed whenever the property is
                            // present, even if the relation ends up the same.
                            entitiesToUpdate.add(relatedEntity);

                            if (relation.isMany()) {
                                JavaScriptValue[] jsRelations1 = jsRelationData.asArray();

                                // Keeps reference order and drops duplicates; for example, two
                                // references to index 0 yield one record.
                                AbstractCollection<Record> newRelations = new LinkedHashSet<>();
                                if (jsRelations1 != null && jsRelations1.length > 0) {
                                    for(JavaScriptValue jsRel : jsRelations1) {
                                        try {
                                            newRelations.add(getRecord(jsRel, relation.getEntity(), entityRecordMap));
                                        } catch (Creator.InvalidPrimitive invalidPrimitive) {
                                            invalidPrimitive.printStackTrace();
                                        }
                                    }
                                }

                                // Replaces the whole relation, so an empty or missing array leaves
                                // it empty and unresolved references are simply absent.
                                recordData.record.setRelation(relationName, newRelations, true);

                            } else {
                                // A missing, undefined or type-less value clears a to-one
                                // relation.
                                if (jsRelationData == null || jsRelationData.isUndefined() || JavaScriptUtils.getString(jsRelationData, "type") == null) {
                                    recordData.record.setRelation(relationName, null, true);
                                } else {
                                    try {
                                        Record newReference = getRecord(jsRelationData, relation.getEntity(), entityRecordMap);
                                        // A to-one target is passed as a one-element list. If the
                                        // reference is not found, the relation keeps its old
                                        // value.
                                        recordData.record.setRelation(relationName, Arrays.asList(newReference), true);
                                    } catch (Creator.InvalidPrimitive invalidPrimitive) {
                                        invalidPrimitive.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Creates the list on first use and appends, so list position equals merge order for that
     * entity.
     */
    private static void addRelationData(Entity entity, RelationData recordData, Map<Entity, List<RelationData>> entities) {
        if (entities.get(entity) == null) {
            entities.put(entity, new ArrayList<>());
        }

        entities.get(entity).add(recordData);
    }

    /**
     * Resolves a reference object by its "type". "index" is a position in the entity's merged
     * list: index 2 is the third record of that entity merged in this call. "existing" looks up a
     * stored record by "id" and "source".
     */
    private static Record getRecord(JavaScriptValue jsRecord, Entity entity, Map<Entity, List<RelationData>> relationData) throws Creator.InvalidPrimitive, CorruptPrimitive {
        String searchType = JavaScriptUtils.getString(jsRecord, "type");

        switch (searchType) {
            case "index":
                // The number is truncated, so an index of 1.7 resolves as 1.
                int index = JavaScriptUtils.getNumber(jsRecord, "index").intValue();
                if (relationData.get(entity) != null && relationData.get(entity).get(index) != null) {
                    return relationData.get(entity).get(index).record;
                } else {
                    throw new CorruptPrimitive();
                }
            case "existing":
                JavaScriptValue idValue = JavaScriptUtils.getJSValue(jsRecord, "id");
                RecordIdentifier.Source source = RecordIdentifier.Source.fromString(JavaScriptUtils.getString(jsRecord, "source"));
                if (source == null) {
                    // An unrecognised source is a corrupt reference rather than a missing record.
                    throw new CorruptPrimitive();
                }

                RecordIdentifier identifier = new RecordIdentifier(RecordIdentifier.IDType.fromJavaScriptValue(idValue), source);
                Record actualRecord = BaseOccasioApplication.getSchema().getRecord(entity.getName(), identifier);
                if (actualRecord != null) {
                    return actualRecord;
                } else {
                    // A missing record is InvalidPrimitive, which callers log and skip instead of
                    // aborting.
                    throw new Creator.InvalidPrimitive();
                }
            default:
                throw new CorruptPrimitive();
        }
    }


    /**
     * Pairs a merged record with the JS object it came from, for later relation resolution.
     */
    private static class RelationData {
        Record record;
        JavaScriptValue data;

        RelationData(Record record, JavaScriptValue data) {
            this.record = record;
            this.data = data;
        }
    }

    /**
     * Pairs the identifier a record was stored under with the record itself.
     */
    private static class MergedRecord {
        Record record;
        RecordIdentifier id;

        MergedRecord(RecordIdentifier id, Record record) {
            this.id = id;
            this.record = record;
        }
    }
}
