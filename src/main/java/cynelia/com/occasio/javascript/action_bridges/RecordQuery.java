/*
 * Serializes schema records for JavaScript. Each element of the "query" array may name an
 * "entity", optionally narrowed by "id" and "source", and/or a "collection". Each matching record
 * becomes a map of _id, _source, attribute values, relations as id/source references, and computed
 * properties. The lists are gathered into one map keyed by entity or collection name.
 */
package cynelia.com.occasio.javascript.action_bridges;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.javascript.JavaScriptBridge;
import cynelia.com.occasio.javascript.JavaScriptUtils;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;
import cynelia.com.occasio.scream.schema.ComputedProperties;
import cynelia.com.occasio.scream.schema.Record;
import cynelia.com.occasio.scream.schema.RecordIdentifier;
import cynelia.com.occasio.scream.schema.Relation;
import cynelia.com.occasio.update_notifications.DependencyCollector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Query records by entity (optionally by ID and source) or by collection.
 */
public class RecordQuery extends JavaScriptBridge {

    public final static String TAG = "RecordQuery";
    public final static String TYPE = "record_query";

    /**
     * Related records are returned as references carrying only id and source, not as full nested
     * maps. A null record becomes an empty JavaScript value.
     */
    private static JavaScriptValue foreignRecord(Record record) {
        if (record != null)
        {
            Map<String, JavaScriptValue> result = new HashMap<>();
            // The raw unwrapped identifier goes through wrap, whereas the source string goes
            // through create.
            result.put("id", JavaScriptValueFactory.wrap(record.getIdentifier().getIdentifier().getUnwrapped()));
            result.put("source", JavaScriptValueFactory.create(record.getIdentifier().getSourceAsString()));
            return JavaScriptValueFactory.create(result);
        }
        return JavaScriptValueFactory.create();
    }

    private static Map<String, JavaScriptValue> generateRecord(Record record) {
        Map<String, JavaScriptValue> recordMap = new HashMap<>();

        // Keys are written in a fixed order: identifiers, attributes, relations, then computed
        // properties. Because later puts replace earlier ones, a colliding name is won by
        // whichever is written last.
        recordMap.put("_id", JavaScriptValueFactory.wrap(record.getIdentifier().getIdentifier().getUnwrapped()));
        recordMap.put("_source", JavaScriptValueFactory.create(record.getIdentifier().getSourceAsString()));

        // Now get the data from the Record.
        for (String attributeName : record.getEntity().getAttributes().keySet())  {
            // A null attribute still gets its key with an empty JavaScript value, so every
            // declared attribute name appears in the map.
            Type.Any any = record.getAttribute(attributeName, new DependencyCollector());
            if (any == null) {
                recordMap.put(attributeName, JavaScriptValueFactory.create());
            }
            else {
                recordMap.put(attributeName, any.createJavaScriptValue());
            }
        }
        // Now get the linked records.
        for (Map.Entry<String, Relation> entry : record.getEntity().getRelations().entrySet()) {
            String relationName = entry.getKey();
            Relation relation = entry.getValue();

            // To-many relations always become an array, which is empty when the relation returns
            // null or nothing. To-one relations become a single reference, or an empty value when
            // unset.
            if (relation.isMany()) {
                Collection<Record> recordMany = record.getRelations(relationName, new DependencyCollector());
                List<JavaScriptValue> jsRecords = new ArrayList<>();
                if (recordMany != null && recordMany.size() > 0) {
                    for (Record r : recordMany) {
                        jsRecords.add(foreignRecord(r));
                    }
                }
                JavaScriptValue jsListFinal = JavaScriptValueFactory.create(jsRecords);
                recordMap.put(relationName,jsListFinal);
            }
            else {
                Record recordSingle = record.getRelationSingle(relationName, new DependencyCollector());
                recordMap.put(relationName,foreignRecord(recordSingle));
            }
        }

        // Get the computed properties.
        ComputedProperties computedProperties = record.getComputedProperties();

        // The computed properties' map is added last.
        if (computedProperties != null) {
            recordMap.putAll(computedProperties.createJavaScriptValue());
        }

        return recordMap;
    }

    @Override
    public JavaScriptValue execute(JavaScriptValue action) {
        // A missing or empty query returns an empty JavaScript value rather than an empty map.
        JavaScriptValue[] objects = JavaScriptUtils.getArray(action,"query");
        if (objects == null || objects.length <= 0) {
            return JavaScriptValueFactory.create();
        }

        // Collate the results into a map.
        Map<String, JavaScriptValue> finalMap = new HashMap<>();

        for (JavaScriptValue object : objects) {
            // Null or undefined query elements are skipped without producing an entry.
            if (object == null || object.isUndefined()) {
                continue;
            }
            // An element carrying both "entity" and "collection" contributes two entries to the
            // result.
            if (object.hasProperty("entity")) {
                // We want to get the records associated with this entity.
                String entity = JavaScriptUtils.getString(object,"entity");
                if (entity != null) {
                    List<JavaScriptValue> jsListFinal = new ArrayList<>();

                    // An unknown entity yields an empty list.
                    if (BaseOccasioApplication.getSchema().getEntity(entity) != null) {
                        // When an id is given, at most one record is returned. An "id" property
                        // whose value is null falls back to every record of the entity, exactly
                        // like having no id.
                        if (object.hasProperty("id")) {
                            JavaScriptValue id = JavaScriptUtils.getJSValue(object,"id");
                            if (id != null) {
                                // The "source" string is parsed together with the id to form the
                                // identifier. A record that is not found leaves the list empty.
                                RecordIdentifier.Source source = RecordIdentifier.Source.fromString(JavaScriptUtils.getString(object,"source"));
                                RecordIdentifier recordIdentifier = new RecordIdentifier(RecordIdentifier.IDType.fromJavaScriptValue(id),source);
                                Record record = BaseOccasioApplication.getSchema().getRecord(entity,recordIdentifier);
                                if (record != null) {
                                    jsListFinal.add(JavaScriptValueFactory.create(generateRecord(record)));
                                }
                            }
                            else {
                                Map<RecordIdentifier,Record> records = BaseOccasioApplication.getSchema().getRecords(entity);

                                for (Map.Entry<RecordIdentifier,Record>  recordEntry : records.entrySet()) {
                                    Record record = recordEntry.getValue();
                                    jsListFinal.add(JavaScriptValueFactory.create(generateRecord(record)));
                                }
                            }
                        }
                        else {
                            Map<RecordIdentifier,Record> records = BaseOccasioApplication.getSchema().getRecords(entity);

                            for (Map.Entry<RecordIdentifier,Record>  recordEntry : records.entrySet()) {
                                Record record = recordEntry.getValue();
                                jsListFinal.add(JavaScriptValueFactory.create(generateRecord(record)));
                            }
                        }
                    }

                    // A later query element naming the same entity, or a collection of the same
                    // name, replaces this entry.
                    finalMap.put(entity,JavaScriptValueFactory.create(jsListFinal));
                }
            }
            if (object.hasProperty("collection")) {
                String collectionName = JavaScriptUtils.getString(object,"collection");
                // A "collection" property whose string is null skips the rest of this element.
                if (collectionName == null) {
                    continue;
                }

                List<JavaScriptValue> jsListFinal = new ArrayList<>();
                // Only Record values in the collection are kept. An unknown collection name yields
                // an empty list.
                cynelia.com.occasio.scream.schema.collections.Collection collection = BaseOccasioApplication.getSchema().getCollection(collectionName);
                if (collection != null) {
                    // Only Record values from the collection's static values are serialized; any
                    // other value type is dropped.
                    for (Type.Any any : (List<Type.Any>) collection.staticValues(new DependencyCollector()).getValues()) {
                        if (any instanceof Record) {
                            Record r = (Record)any;
                            jsListFinal.add(JavaScriptValueFactory.create(generateRecord(r)));
                        }
                    }
                }
                finalMap.put(collectionName,JavaScriptValueFactory.create(jsListFinal));
            }
        }

        // The result is one JavaScript object with a record list per requested entity or
        // collection name.
        return JavaScriptValueFactory.create(finalMap);
    }
}
