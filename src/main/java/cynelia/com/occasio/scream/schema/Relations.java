/*
 * Holds, for one record, a change-notifying container per relation name, each holding either a
 * single Record or a LinkedHashSet of them. setMany and setSingle keep the other side consistent
 * by calling removeInverseRelations on the owner for records that drop out. The Optimised
 * variants, remove and removeAllRelations change only this side. Containers are created on first
 * use for names the definitions didn't list, and addToJson writes only relations the definitions
 * know.
 */
package cynelia.com.occasio.scream.schema;

import cynelia.com.occasio.update_notifications.DependencyCollector;
import cynelia.com.occasio.update_notifications.IUpdatables;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The related records of one record, per relation name: a set of records for a to-many relation,
 * one record (or none) for a to-one relation. Readers are told when a relation changes.
 */
public class Relations {
    private final Map<String, RelationContainer> mRelations = new LinkedHashMap<>();

    public Relations(Map<String, Relation> relations) {
        for (String name : relations.keySet()) {
            mRelations.put(name, new RelationContainer());
        }
    }

    private RelationContainer container(String name) {
        RelationContainer container = mRelations.get(name);
        if (container == null) {
            container = new RelationContainer();
            // Names not given to the constructor get an empty container here, so a read never
            // meets a missing container.
            mRelations.put(name, container);
        }
        return container;
    }

    public Set<String> keySet() {
        return mRelations.keySet();
    }

    /**
     * The records of either kind of relation; null when a to-many relation was never set.
     */
    public Collection<Record> get(String name, IUpdatables updatables) {
        Object value = container(name).getOptionalValue(updatables);
        if (value instanceof Record) {
            return Collections.singletonList((Record) value);
        }
        // A to-many value is returned as the stored set; a null value stays null.
        return (LinkedHashSet<Record>) value;
    }

    public LinkedHashSet<Record> getMany(String name, IUpdatables updatables) {
        Object value = container(name).getOptionalValue(updatables);
        // Gives null both when the relation holds nothing and when it holds a single Record.
        return value instanceof LinkedHashSet ? (LinkedHashSet<Record>) value : null;
    }

    public Record getSingle(String name, IUpdatables updatables) {
        Object value = container(name).getOptionalValue(updatables);
        return value instanceof Record ? (Record) value : null;
    }

    /**
     * True when the relation already holds exactly these records.
     */
    public boolean hasRelations(String name, Collection<Record> records) {
        // Reads through a new DependencyCollector, so no caller's updatables are registered for
        // this check.
        Collection<Record> current = get(name, new DependencyCollector());
        Set<Record> currentSet = current == null ? Collections.emptySet() : new HashSet<>(current);
        Set<Record> newSet = records == null ? Collections.emptySet() : new HashSet<>(records);
        // Order is ignored and null counts as empty: a relation holding [a, b] matches [b, a], and
        // a null relation matches an empty collection.
        return currentSet.equals(newSet);
    }

    /**
     * Records dropped from the relation also lose their link back to the owner.
     */
    public boolean setMany(String name, LinkedHashSet<Record> records, String inverse, Record owner) {
        LinkedHashSet<Record> old = getMany(name, new DependencyCollector());
        if (inverse != null && old != null) {
            Set<Record> dropped = new LinkedHashSet<>(old);
            if (records != null) {
                // With old {a, b, c} and new {b}, dropped is {a, c}; with new null, every old
                // record is dropped.
                dropped.removeAll(records);
            }
            owner.removeInverseRelations(inverse, dropped);
        }
        // Returns false, and notifies no one, when the new set equals the old one, in any order.
        return container(name).setValue(records);
    }

    public boolean setSingle(String name, Record record, String inverse, Record owner) {
        Record old = getSingle(name, new DependencyCollector());
        // Compares by identity, so setting the same record again removes no inverse link.
        if (inverse != null && old != null && old != record) {
            owner.removeInverseRelations(inverse, Collections.singletonList(old));
        }
        return container(name).setValue(record);
    }

    public void setManyOptimised(String name, LinkedHashSet<Record> records) {
        // Skips setMany's inverse cleanup, so records dropped here keep their link back to the
        // owner.
        container(name).setValue(records);
    }

    public void setSingleOptimised(String name, Record record) {
        container(name).setValue(record);
    }

    public void remove(String name, Record record) {
        RelationContainer container = mRelations.get(name);
        if (container == null) {
            return;
        }
        Object value = container.getOptionalValueIgnoringUpdates();
        if (value instanceof LinkedHashSet && ((LinkedHashSet<?>) value).contains(record)) {
            // A new set is stored instead of editing the old one. Removing in place would leave
            // the container holding the same object, so setValue would see the two as equal and
            // tell no one.
            LinkedHashSet<Record> remaining = new LinkedHashSet<>((LinkedHashSet<Record>) value);
            remaining.remove(record);
            container.setValue(remaining);
        } else if (value == record) {
            container.setValue(null);
        }
    }

    public void removeAllRelations() {
        for (RelationContainer container : mRelations.values()) {
            // Every relation is cleared to null; readers are told only of those that held
            // something.
            container.setValue(null);
        }
    }

    /**
     * A to-one relation is written as the related id, a to-many one as an array of ids.
     */
    public void addToJson(JSONObject json, Map<String, Relation> definitions) throws JSONException {
        for (Map.Entry<String, RelationContainer> entry : mRelations.entrySet()) {
            Relation definition = definitions.get(entry.getKey());
            Object value = entry.getValue().getOptionalValueIgnoringUpdates();
            if (definition == null || value == null) {
                continue;
            }
            if (value instanceof Record) {
                // Only the bare id is written, without its source; the Long 7, for example, is
                // written as 7.
                json.put(entry.getKey(), ((Record) value).getIdentifier().getIdentifier().getUnwrapped());
            } else {
                JSONArray ids = new JSONArray();
                for (Record record : (LinkedHashSet<Record>) value) {
                    ids.put(record.getIdentifier().getIdentifier().getUnwrapped());
                }
                json.put(entry.getKey(), ids);
            }
        }
    }

    private static class RelationContainer extends Container<Object> {
        private RelationContainer() {
            super(null);
        }

        @Override
        public boolean equals(Object first, Object second) {
            return Objects.equals(first, second);
        }
    }
}
