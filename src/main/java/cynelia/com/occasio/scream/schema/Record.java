/*
 * Holds one schema record: its entity, identifier, attribute values, relations to other records
 * and optional computed properties. A record is built either from an attribute map or from a JSON
 * object. In the JSON case relations are resolved later by loadRelationsFirstPass, which reads the
 * kept JSON against a Database and then drops it. Relation setters keep the inverse side in step
 * by writing this record into each related record's inverted relation, and the public setters
 * notify the JavaScript environment only when something changed. Records serialise to JSON, to a
 * Parcel as entity name plus identifier, and to an "entity:id" string that CREATOR parses back
 * through the schema.
 */
package cynelia.com.occasio.scream.schema;

import android.os.Parcel;
import android.util.Log;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.exceptions.CorruptPrimitive;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;
import cynelia.com.occasio.javascript.JavaScriptEnvironment;
import cynelia.com.occasio.javascript.JavaScriptUtils;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;
import cynelia.com.occasio.scream.localization.Localization;
import cynelia.com.occasio.scream.nodes.Node;
import cynelia.com.occasio.scream.schema.collections.StaticRecordCollection;
import cynelia.com.occasio.update_notifications.DependencyCollector;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import parcels.ParcelHelper;
import contents.ContentsDescriber;
import casting.PrimitiveCasts;

public class Record implements Type.Member<Record>, Type.Data<Record, PrimitiveWrapper.String>, Comparable<Record> {
    private static final String TAG = "Record";

    public static final String TYPE = "Record";

    private final Entity mEntity;
    private final RecordIdentifier mRecordIdentifier;
    private final ComputedProperties computedProperties;
    private final Relations mRelations;
    private final Attributes mAttributes;
    /**
     * Raw JSON kept only between the JSON constructor and loadRelationsFirstPass, which reads
     * relation identifiers from it and then sets it to null.
     */
    private JSONObject mJson;

    public Record(Entity entity, RecordIdentifier recordIdentifier, HashMap<String, Type.Data> attributes) {
        mEntity = entity;
        mAttributes = new Attributes(entity, attributes);

        mRelations = new Relations(entity.getRelations());
        // Stays null when the entity defines no computed properties; subscript checks for that
        // before delegating.
        computedProperties = getComputedProperties(this, entity.getComputedPropertyDefinitions());
        mRecordIdentifier = recordIdentifier;
    }

    /**
     * Reads the identifier from the object through IDType.fromJson and the optional "source" key,
     * then every attribute the entity declares; relations are not resolved here and need a later
     * loadRelationsFirstPass.
     */
    public Record(Entity entity, JSONObject json) throws JSONException {
        mJson = json;
        mEntity = entity;
        mAttributes = new Attributes(entity);
        mRelations = new Relations(entity.getRelations());
        computedProperties = getComputedProperties(this, entity.getComputedPropertyDefinitions());

        mRecordIdentifier = new RecordIdentifier(RecordIdentifier.IDType.fromJson(json), RecordIdentifier.Source.fromString(json.optString("source")));

        for (Map.Entry<String, Attribute> attribute: entity.getAttributes().entrySet()) {
            String attributeName = attribute.getKey();
            Attribute attributeDetails = attribute.getValue();
            Type.Data dataValue = null;

            PrimitiveWrapper wrapper = null;

            // A missing key or a JSON null leaves the wrapper null, so that attribute is stored as
            // null.
            if (json.has(attributeName) && !json.isNull(attributeName)) {
                Object object = json.get(attributeName);

                // A nested object is treated as a localised value and resolved through
                // Localization; scalars go through PrimitiveWrapper.fromObject.
                if (object instanceof JSONObject) {
                    wrapper = Localization.getLocalisedPrimitive((JSONObject) object);
                } else {
                    wrapper = PrimitiveWrapper.fromObject(object);
                }
            }

            if (wrapper != null) {
                // The attribute's declared data type turns the wrapper into its own data value.
                dataValue = (Type.Data) attributeDetails.getDataType().withPrimitive(wrapper);
                mAttributes.setAttribute(attributeName, dataValue);
            }

            mAttributes.setAttribute(attributeName, dataValue);
        }
    }

    /**
     * Only the source and the unwrapped "_id"; this is the form used for collection items, and
     * convertToJSONRecord builds on it.
     */
    private JSONObject convertToJSONBase() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("source", mRecordIdentifier.getSourceAsString());
        json.put("_id", mRecordIdentifier.getIdentifier().getUnwrapped());

        return json;
    }

    private boolean inversionMatches(Collection<Record> relation) {
        return relation != null && relation.contains(this);
    }

    private void removeRelation(String relationName, Record record) {
        mRelations.remove(relationName, record);
    }

    /**
     * Replaces one relation and returns whether the underlying set call reported a change; when
     * mRelations already holds the same records it changes nothing and returns false. relationName
     * must name a relation of this entity, since its details are used without a null check. With
     * addInverse, each non-null related record gets this record in its inverted relation through
     * setRelation with addInverse false, so the recursion stops after one level.
     */
    private boolean setRelationInternal(String relationName, Collection<Record> relations, boolean addInverse) {
        Relation relationDetails = getEntity().getRelations().get(relationName);

        if (!mRelations.hasRelations(relationName, relations)) {
            boolean result;

            if (relationDetails.isMany()) {
                // A null collection clears a to-many relation to an empty set; input is copied
                // into a LinkedHashSet, which drops duplicates but keeps order.
                result = (relations != null) ?
                        mRelations.setMany(relationName, new LinkedHashSet<>(relations), relationDetails.getInvertedRelationName(), this) :
                        mRelations.setMany(relationName, new LinkedHashSet<>(), relationDetails.getInvertedRelationName(), this);
            } else {
                Record relation = null;

                // For a to-one relation only the first record in iteration order is kept: a list
                // [A, B] stores A and logs a warning. Null or empty clears it.
                if (relations != null && relations.size() > 0) {
                    if (relations.size() > 1) {
                        Log.w(TAG, "Dropping relations due to single cardinality with multiple Records");
                    }

                    relation = relations.iterator().next();
                }

                result = mRelations.setSingle(relationName, relation, relationDetails.getInvertedRelationName(), this);
            }

            if (addInverse) {
                String invertedRelation = relationDetails.getInvertedRelationName();

                if (invertedRelation != null && relations != null) {
                    for (Record relationRecord : relations) {
                        if (relationRecord != null) {
                            Relation invertedRelationDetails = relationRecord.getEntity().getRelations().get(invertedRelation);

                            if (invertedRelationDetails != null) {
                                if (invertedRelationDetails.isMany()) {
                                    LinkedHashSet<Record> existingInverseRelations = relationRecord.mRelations.getMany(invertedRelation, new DependencyCollector());

                                    // The existing inverse set is copied before this record is
                                    // added, so it is not changed in place before the nested
                                    // setRelation compares and stores it.
                                    Collection<Record> relationsToSet = (existingInverseRelations == null) ?
                                            new LinkedHashSet<>() :
                                            new LinkedHashSet<>(existingInverseRelations);

                                    relationsToSet.add(this);
                                    relationRecord.setRelation(invertedRelation, relationsToSet, false);
                                } else {
                                    // A to-one inverse is replaced outright by this record, and
                                    // the related record sends its own change notification.
                                    relationRecord.setRelation(invertedRelation, Collections.singletonList(this), false);
                                }
                            }
                        }
                    }
                }
            }

            return result;
        } else {
            return false;
        }
    }

    /**
     * Returns null for names that aren't relations, so subscript can fall through to computed
     * properties. A to-many relation always yields a StaticRecordCollection of the target entity.
     */
    private Type.Any subscriptRelation(String subscript, IUpdatables updatables) {
        Relation relationDetails = getEntity().getRelations().get(subscript);

        if (relationDetails != null) {
            if (relationDetails.isMany()) {
                LinkedHashSet<Record> relations = mRelations.getMany(subscript, updatables);

                if (relations != null) {
                    return new StaticRecordCollection(relationDetails.getEntity(), relations);
                } else {
                    // Instantiate as empty collection
                    return new StaticRecordCollection(relationDetails.getEntity());
                }
            } else {
                return getRelationSingle(subscript, updatables);
            }
        }

        return null;
    }

    public JSONObject convertToJSONCollectionItem() throws JSONException {
        return convertToJSONBase();
    }

    /**
     * Full serialisation: base fields, then the attributes, then each relation as defined on the
     * entity.
     */
    public JSONObject convertToJSONRecord() throws JSONException {
        JSONObject json = convertToJSONBase();
        mAttributes.addToJson(json);
        mRelations.addToJson(json, mEntity.getRelations());
        return json;
    }

    @Override
    public JavaScriptValue createJavaScriptValue() {
        // The JavaScript value is a handle built from entity name and identifier, not a copy of
        // the attribute values.
        return JavaScriptEnvironment.getInstance().createJavaScriptForRecord(mEntity.getName(), mRecordIdentifier);
    }

    @Override
    public boolean equals(Object obj) {
        // Equality goes through isEqualTo; hashCode hashes identifier and entity.
        return obj instanceof Record && isEqualTo((Record) obj);
    }

    public Type.Data getAttribute(String name, IUpdatables updatables) {
        return mAttributes.getAttribute(name, updatables);
    }

    public HashMap<String, Type.Data> getAttributes(IUpdatables updatables) {
        return mAttributes.getAttributes(updatables);
    }

    public ComputedProperties getComputedProperties() {
        return computedProperties;
    }

    public Entity getEntity() {
        return mEntity;
    }

    public RecordIdentifier getIdentifier() {
        return mRecordIdentifier;
    }

    /**
     * Null when the to-one relation is unset.
     */
    public RecordIdentifier getRelationIdentifier(String relationName, IUpdatables updatables) {
        Record record = mRelations.getSingle(relationName, updatables);

        if (record != null) {
            return record.getIdentifier();
        } else {
            return null;
        }
    }

    /**
     * Returns a new list, empty when the relation is unset or empty, in the relation's iteration
     * order.
     */
    public Collection<RecordIdentifier> getRelationIdentifiers(String relationName, IUpdatables updatables) {
        Collection<RecordIdentifier> relationIdentifiers = new ArrayList<>();
        Collection<Record> relations = mRelations.get(relationName, updatables);

        if (relations != null && !relations.isEmpty()) {
            for (Record relation : relations) {
                relationIdentifiers.add(relation.getIdentifier());
            }
        }

        return relationIdentifiers;
    }

    public Record getRelationSingle(String relationName, IUpdatables updatables) {
        return mRelations.getSingle(relationName, updatables);
    }

    public Collection<Record> getRelations(String relationName, IUpdatables updatables) {
        return mRelations.get(relationName, updatables);
    }

    /**
     * Resolves relations from the JSON kept by the JSON constructor. Each relation key is first
     * tried as a single identifier, then as an array of identifiers, and matches are looked up in
     * database under the target entity's name. It uses the no-notification setter with addInverse
     * true, so related records get back-references without JavaScript change events. It needs
     * mJson, so it belongs to records built from JSON and runs once, since the end of the method
     * clears it.
     */
    public void loadRelationsFirstPass(Database database) {
        for (String relationName : mEntity.getRelations().keySet()) {
            Relation relation = mEntity.getRelations().get(relationName);
            Entity relationEntity = relation.getEntity();

            if (relationEntity != null) {
                try {
                    RecordIdentifier.IDType recordIdentifier = RecordIdentifier.IDType.fromJsonWithKey(mJson, relationName);
                    Record relatedRecord = database.getRecord(relationEntity.getName(), recordIdentifier);

                    if (relatedRecord != null) {
                        // A single identifier becomes a one-element set.
                        setRelationWithoutNotifications(relationName, new LinkedHashSet<>(Collections.singletonList(relatedRecord)), true);
                    } else {
                        Log.w(TAG, "Couldn't find record for relation " + relationName + " with ID " + recordIdentifier);
                    }
                } catch (JSONException e) {
                    // Not a single identifier
                } catch (IllegalArgumentException e) {
                    // Not a single identifier
                }

                // An array-valued key replaces anything set by the single-identifier attempt; if
                // every identifier misses, the relation is still set, to an empty set.
                JSONArray recordArray = mJson.optJSONArray(relationName);

                if (recordArray != null) {
                    LinkedHashSet<Record> records = new LinkedHashSet<>();

                    for (RecordIdentifier.IDType identifier : RecordIdentifier.IDType.identifierArrayFromJson(recordArray)) {
                        Record relatedRecord = database.getRecord(relationEntity.getName(), identifier);

                        if (relatedRecord != null) {
                            records.add(relatedRecord);
                        } else {
                            Log.w(TAG, "Couldn't find record for relation " + relationEntity.getName() + " with ID " + identifier);
                        }
                    }

                    setRelationWithoutNotifications(relationName, records, true);
                }
            }
        }

        // Drops the raw JSON once relations are resolved.
        mJson = null;
    }

    /**
     * Applies every relation in the given set with inverse updates and sends at most one change
     * notification for this record, only if some relation actually changed.
     */
    public void modifyRelations(Relations relations) {
        boolean anyModified = false;

        for (String key: relations.keySet()) {
            Collection<Record> newRelations = relations.get(key, new DependencyCollector());

            if (!mRelations.hasRelations(key, newRelations)) {
                anyModified |= setRelationInternal(key, newRelations, true);
            }
        }

        if (anyModified) {
            JavaScriptEnvironment.getInstance().notifyRecordChange(mEntity.getName(), getIdentifier());
        }
    }

    /**
     * Before clearing its own relations, removes this record from the inverse relation on every
     * record it points to, so those records no longer reference it. Every stored key is assumed to
     * be a relation of the entity.
     */
    public void removeAllRelations() {
        for (String field : mRelations.keySet()) {
            Relation relationDetails = mEntity.getRelations().get(field);
            String invertedRelation = relationDetails.getInvertedRelationName();

            if (invertedRelation != null) {
                Collection<Record> relationRecords = mRelations.get(field, new DependencyCollector());

                if (relationRecords != null) {
                    removeInverseRelations(invertedRelation, relationRecords);
                }
            }
        }

        mRelations.removeAllRelations();
    }

    public void removeInverseRelations(String fieldName, Collection<Record> relatedRecords) {
        for (Record relationRecord : relatedRecords) {
            if (relationRecord != null) {
                relationRecord.removeRelation(fieldName, this);
            }
        }
    }

    /**
     * Notifies JavaScript only when Attributes reports that the value changed.
     */
    public void setAttribute(String attributeName, Type.Data value) {
        if (mAttributes.setAttribute(attributeName, value)) {
            JavaScriptEnvironment.getInstance().notifyRecordChange(mEntity.getName(), getIdentifier());
        }
    }

    public void setAttributes(HashMap<String, Type.Data> newAttributes) {
        if (mAttributes.setAttributes(newAttributes)) {
            JavaScriptEnvironment.getInstance().notifyRecordChange(mEntity.getName(), getIdentifier());
        }
    }

    public void setRelation(String relationName, Collection<Record> relations, boolean addInverse) {
        if (setRelationInternal(relationName, relations, addInverse)) {
            JavaScriptEnvironment.getInstance().notifyRecordChange(mEntity.getName(), getIdentifier());
        }
    }

    /**
     * Loading-time counterpart of setRelationInternal: it writes without the has-relations check,
     * uses the optimised setters, which take no inverse name, and sends no notification. Inverse
     * updates recurse one level with addInverse false.
     */
    public void setRelationWithoutNotifications(String relationName, LinkedHashSet<Record> relations, boolean addInverse) {
        Relation relationDetails = getEntity().getRelations().get(relationName);

        if (relationDetails.isMany()) {
            if (relations != null) {
                mRelations.setManyOptimised(relationName, relations);
            } else {
                mRelations.setManyOptimised(relationName, new LinkedHashSet<>());
            }
        } else {
            Record relation = null;

            if (relations != null && relations.size() > 0) {
                if (relations.size() > 1) {
                    Log.w(TAG, "Dropping relations due to single cardinality with multiple Records");
                }

                relation = relations.iterator().next();
            }

            mRelations.setSingleOptimised(relationName, relation);
        }

        if (addInverse) {
            String invertedRelation = relationDetails.getInvertedRelationName();

            if (invertedRelation != null && relations != null) {
                for (Record relationRecord : relations) {
                    if (relationRecord != null) {
                        Relation invertedRelationDetails = relationRecord.getEntity().getRelations().get(invertedRelation);

                        if (invertedRelationDetails != null) {
                            if (invertedRelationDetails.isMany()) {
                                // For a to-many inverse the set returned by getMany is reused, not
                                // copied, and this record is added to it.
                                LinkedHashSet<Record> existingInverseRelations = relationRecord.mRelations.getMany(invertedRelation, new DependencyCollector());

                                LinkedHashSet<Record> relationsToSet = (existingInverseRelations == null) ?
                                        new LinkedHashSet<>() :
                                        existingInverseRelations;

                                relationsToSet.add(this);
                                relationRecord.setRelationWithoutNotifications(invertedRelation, relationsToSet, false);
                            } else {
                                relationRecord.setRelationWithoutNotifications(invertedRelation, new LinkedHashSet<>(Collections.singletonList(this)), false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Lookup order is "id" (the unwrapped identifier), then attributes, then relations, then
     * computed properties. An attribute therefore shadows a relation or computed property of the
     * same name, while an attribute stored as null falls through to the later lookups.
     */
    @Override
    public Type.Any subscript(String subscript, IUpdatables updatables) {
        if (subscript.equals("id")) {
            return PrimitiveWrapper.fromObject(mRecordIdentifier.getIdentifier().getUnwrapped()).toData();
        }

        Type.Data studioAttribute = getAttribute(subscript, updatables);

        if (studioAttribute != null) {
            return studioAttribute;
        } else {
            Type.Any relationProperty = subscriptRelation(subscript, updatables);
            if (relationProperty != null) {
                return relationProperty;
            } else {
                if (computedProperties != null) {
                    return computedProperties.subscript(subscript, updatables);
                } else {
                    return null;
                }
            }
        }
    }

    @Override
    public String toString() {
        return "RECORD - Entity: " + mEntity.getName() + " Identifier: " + mRecordIdentifier.getIdentifier();
    }

    @Override
    public int hashCode() {
        return Objects.hash(mRecordIdentifier, mEntity);
    }

    /**
     * Null when the entity has no computed property definitions.
     */
    private static ComputedProperties getComputedProperties(Record record, Map<String, Node.Definition> computedProps) {
        if (computedProps != null) {
            return new ComputedProperties(computedProps, record);
        } else {
            return null;
        }
    }

    // Creator

    public static cynelia.com.occasio.io.types.Creator.Data CREATOR = new cynelia.com.occasio.io.types.Creator.Data() {
        @Override
        public Object cast(Type.Any any, VariableScope scope, IUpdatables updatables) {
            return PrimitiveCasts.cast(this, any, scope, updatables);
        }

        // Reads in the order writeToParcel writes, entity name then identifier, and looks the live
        // record up in the application schema instead of building a new one.
        @Override
        public Record createFromParcel(Parcel in) {
            Schema schema = BaseOccasioApplication.getSchema();
            return schema.getRecord(in.readString(), (RecordIdentifier) ParcelHelper.readParcelable(in, RecordIdentifier.class));
        }

        @Override
        public Record[] newArray(int size) {
            return new Record[size];
        }

        // Expects a JavaScript object shaped as {entity: {entityName}, identifier: {id, source}}
        // and resolves the record through the schema.
        @Override
        public Record with(JavaScriptValue value) {
            String entityName = JavaScriptUtils.getString(JavaScriptUtils.getJSValue(value, "entity"), "entityName");
            JavaScriptValue identifier = JavaScriptUtils.getJSValue(value, "identifier");
            JavaScriptValue id = JavaScriptUtils.getJSValue(identifier, "id");
            RecordIdentifier.Source source = RecordIdentifier.Source.fromString(JavaScriptUtils.getString(identifier, "source"));

            Schema schema = BaseOccasioApplication.getSchema();
            return schema.getRecord(entityName, new RecordIdentifier(
                    RecordIdentifier.IDType.fromJavaScriptValue(id),
                    source
            ));
        }

        // Parses the "entity:id" string from getPrimitiveWrapper: "Task:42" gives entity "Task"
        // and the id from IDType.fromString("42"). Only the first two colon-separated parts are
        // used, so "A:b:c" yields id "b". A null value throws IncorrectPrimitiveType. A string
        // without a colon, or a record the schema doesn't have, throws CorruptPrimitive. Any
        // throwable, including a ClassCastException from a non-string primitive, is rethrown
        // unchecked.
        @Override
        public Record withPrimitive(PrimitiveWrapper primitive) {
            try {
                String object = (String) ((PrimitiveWrapper.String) primitive).getValue();

                if (object == null) {
                    throw new IncorrectPrimitiveType();
                }

                String entityName;
                RecordIdentifier.IDType id;

                try {
                    String[] splitInfo = object.split(":");
                    entityName = splitInfo[0];
                    id = RecordIdentifier.IDType.fromString(splitInfo[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new CorruptPrimitive();
                }

                Schema schema = BaseOccasioApplication.getSchema();
                Record record = schema.getRecord(entityName, id);

                if (record == null) {
                    throw new CorruptPrimitive();
                }

                return record;
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        // Rethrows checked exceptions without declaring them
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            // T is inferred as RuntimeException at the call site, so the throwable propagates
            // unchanged and the return type only lets callers write throw.
            throw (T) throwable;
        }
    };

    @Override
    public int describeContents() {
        return ContentsDescriber.describe(this);
    }

    /**
     * Writes only entity name and identifier, matching createFromParcel; attributes and relations
     * are not parcelled.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getEntity().getName());
        ParcelHelper.writeParcelable(dest, flags, getIdentifier());
    }

    @Override
    public int compareTo(Record o) {
        // Orders by identifier hash codes, so records whose identifiers hash alike compare as 0.
        return Integer.compare(this.getIdentifier().hashCode(), o.getIdentifier().hashCode());
    }

    @Override
    public PrimitiveWrapper.String getPrimitiveWrapper() {
        // Produces the format that CREATOR.withPrimitive parses back.
        return new PrimitiveWrapper.String(getEntity().getName() + ":" + getIdentifier().getDescription());
    }

    public Relations getRelations() {
        return mRelations;
    }

    @Override
    public boolean isEqualTo(Record other) {
        // Compares identifiers with ==, so records are equal only when they share the same
        // RecordIdentifier instance.
        return other != null && other.getIdentifier() == this.getIdentifier();
    }
}
