/*
 * Builds a record collection from a JSON definition that names an entity and may add filter, sort
 * and search sections. staticValues returns a cached list that evaluateStaticValues fills: it
 * copies the entity's records from the application schema, keeps those whose filter node yields
 * Bool true, and orders them by a chain of per-node comparisons, with original position breaking
 * ties. search returns a cached character trie built over the words that text nodes produce for
 * each current static record, and each word's end node keeps the best score per record. Each cache
 * notifies its own UpdateManager only when a recomputed value differs, and every caller registers
 * that manager in the IUpdatables it passes. Parcelling writes just the collection name, and
 * unparcelling looks the instance up again in the schema by that name.
 */
package cynelia.com.occasio.scream.schema.collections;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.LruCache;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.BaseText;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.logging.Logger;
import cynelia.com.occasio.scream.exceptions.nodes.UnknownNodeType;
import cynelia.com.occasio.scream.nodes.Node;
import cynelia.com.occasio.scream.nodes.NodeFactory;
import cynelia.com.occasio.scream.nodes.UpdatingType;
import cynelia.com.occasio.scream.schema.Database;
import cynelia.com.occasio.scream.schema.Entity;
import cynelia.com.occasio.scream.schema.Record;
import cynelia.com.occasio.update_notifications.CacheObserver;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.update_notifications.UpdateManager;
import cynelia.com.occasio.utils.CollectionUtils;
import cynelia.com.occasio.utils.CollectionUtils2;
import cynelia.com.occasio.utils.Constructable;
import cynelia.com.occasio.variables_scope.VariableScope;

import contents.ContentsDescriber;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field except searchVariableScope is fixed at construction. The two caches are the only
 * mutable state, and each is refreshed by its CacheObserver.
 */
public class DynamicRecordCollection implements Collection.RecordCollection<DynamicRecordCollection> {

    private static final String TAG = "DynamicRecordCollection";

    /**
     * Written to the parcel and used by CREATOR to find this same instance again in the schema, so
     * it must match the name the schema registers the collection under.
     */
    private final String mCollectionName;

    private final Entity mEntity;

    /**
     * Null when the definition has no "filter" section; evaluateStaticValues then keeps every
     * record.
     */
    private final Filter mFilter;

    /**
     * Null when the definition has no "sort" section; records then keep the schema's order.
     */
    private final Sort mSort;

    private final Search mSearch;

    /**
     * Set by each call to search and read later by evaluateSearch whenever the search cache
     * recomputes, so the scope from the most recent search call is the one used.
     */
    private VariableScope searchVariableScope;

    /**
     * Holds the last evaluated static collection and recomputes it through evaluateStaticValues
     * when its dependencies report an update.
     */
    private final CacheObserver<StaticCollection<?, Record>> mCacheObserver = new CacheObserver<StaticCollection<?, Record>>() {
        @Override
        protected boolean cacheEquals(final StaticCollection<?, Record> a, final StaticCollection<?, Record> b) {
            // Compares the value lists, so a recomputation that yields the same records in the
            // same order does not notify listeners.
            return a.getValues().equals(b.getValues());
        }

        @Override
        protected StaticCollection<?, Record> updateCache(final IUpdatables updatables) {
            return evaluateStaticValues(updatables);
        }

        @Override
        protected void cacheChangedUpdate() {
            // Wakes every listener that registered mCacheUpdateManager through staticValues.
            mCacheUpdateManager.notifyUpdate();
        }
    };

    public static Parcelable.Creator<DynamicRecordCollection> CREATOR = new Parcelable.Creator<DynamicRecordCollection>() {

        @Override
        public DynamicRecordCollection createFromParcel(Parcel parcel) {
            String collectionName = parcel.readString();
            // The cast requires the schema's collection of this name to be a
            // DynamicRecordCollection; any other type throws ClassCastException here.
            return (DynamicRecordCollection) BaseOccasioApplication.getSchema().getCollection(collectionName);
        }

        @Override
        public DynamicRecordCollection[] newArray(int i) {
            return new DynamicRecordCollection[i];
        }

    };

    /**
     * Fired only from the static cache observer; callers of staticValues subscribe to it through
     * their IUpdatables.
     */
    private final UpdateManager mCacheUpdateManager = new UpdateManager();

    @Override
    public JavaScriptValue createJavaScriptValue() {
        Log.e(TAG, "createJavaScriptValue, Not yet implemented");
        return null;
    }

    @Override
    public Entity getEntity() {
        return mEntity;
    }

    @Override
    public boolean isEqualTo(final DynamicRecordCollection other) {
        return false;
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof DynamicRecordCollection && isEqualTo((DynamicRecordCollection) o);
    }

    @Override
    public int describeContents() {
        return ContentsDescriber.describe(this);
    }

    /**
     * Returns the root of the search trie for the current static records; look up a prefix with
     * Result.search and collect its matches with getAllScoredRecords.
     */
    public Search.Result search(final VariableScope variableScope, final IUpdatables updatables) {
        // Stored before getCache runs, so a recomputation triggered by that call already sees this
        // scope.
        this.searchVariableScope = variableScope;
        updatables.add(new UpdatingType() {
            @Override
            public UpdateManager getUpdateManager() {
                return mSearchUpdateManager;
            }
        });
        // A recomputation here goes through evaluateSearch, which also depends on the static-value
        // cache.
        return mSearchCacheObserver.getCache();
    }

    @Override
    public StaticCollection<?, Record> staticValues(final IUpdatables updatables) {
        // Subscribes the caller to changes of the static cache, so it hears about later
        // recomputations that differ from this result.
        updatables.add(new UpdatingType() {
            @Override
            public UpdateManager getUpdateManager() {
                return mCacheUpdateManager;
            }
        });
        return mCacheObserver.getCache();
    }

    /**
     * Runs only through the cache observer. The updatables it receives collect the dependencies
     * that cause the next recomputation.
     */
    private StaticCollection<?, Record> evaluateStaticValues(final IUpdatables updatables) {
        // Registers the entity as a dependency, so changes reported by the entity lead to this
        // collection being evaluated again.
        updatables.add(mEntity);
        // Copies the schema's records, so filtering and sorting never touch the schema's own
        // collection.
        LinkedList<Record> records = new LinkedList<>(BaseOccasioApplication.getSchema().getRecordsCollection(mEntity.getName()));
        // An empty entity returns EmptyCollection at once and never evaluates filter or sort
        // nodes, so those nodes register no dependencies.
        if (records.isEmpty()) {
            return new EmptyCollection<>();
        }
        if (mFilter != null) {
            records = mFilter.filter(records, updatables);
        }
        if (mSort != null) {
            // The sort receives the already-filtered list, so its tie-break positions are
            // positions within the filtered list.
            records = mSort.sort(records, updatables);
        }
        return new StaticRecordCollection(mEntity, records);
    }

    /**
     * Builds a fresh Filter, Sort and Search from the shared definitions, so per-record caches are
     * never shared between collections.
     */
    private DynamicRecordCollection(final Definition definition, final Entity entity) {
        mCollectionName = definition.mCollectionName;
        mEntity = entity;
        mFilter = definition.mFilter != null ? Filter.Definition.createFilter(definition.mFilter) : null;
        mSort = definition.mSort != null ? Sort.Definition.createSort(definition.mSort) : null;
        mSearch = definition.mSearch != null ? Search.Definition.createSearch(definition.mSearch) : null;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int i) {
        // Only the name is written, and createFromParcel resolves it back through the schema.
        parcel.writeString(mCollectionName);
    }

    /**
     * Evaluates the filter node once per record against a scope that binds the definition's
     * variable to that record. A RecordFilter is kept per record, so the node is constructed once
     * and reused across evaluations.
     */
    private static class Filter {

        /**
         * Android's LruCache counts entries by default, so this holds up to 4,194,304 records
         * before evicting the least recently used.
         */
        private final LruCache<Record, RecordFilter> cache = new LruCache<>(1024 * 1024 * 4);

        private final Definition definition;

        /**
         * Keeps the accepted records in input order and returns a new list.
         */
        public LinkedList<Record> filter(final java.util.Collection<Record> records, final IUpdatables updatables) {
            final LinkedList<Record> filtered = new LinkedList<>();
            for (final Record record : records) {
                if (filter(record, updatables)) filtered.add(record);
            }
            return filtered;
        }

        private boolean filter(final Record record, final IUpdatables updatables) {
            // Looked up by the record's equals and hashCode, so equal records share one
            // RecordFilter and the scope of the first one stored.
            RecordFilter filter = cache.get(record);
            if (filter == null) {
                filter = new RecordFilter(definition.node, definition.variable, record);
                cache.put(record, filter);
            }
            return RecordFilter.accepts(filter, updatables);
        }

        private Filter(final Definition definition) {
            this.definition = definition;
        }

        /**
         * Pairs one constructed node instance with a scope whose only variable is bound to a
         * single record.
         */
        private static class RecordFilter {

            private final Node node;

            private final VariableScope variableScope;

            private static boolean accepts(RecordFilter record, IUpdatables updatables) {
                return record.filter(updatables);
            }

            private boolean filter(final IUpdatables updatables) {
                final Type.Any value = node.value(variableScope, updatables);
                // Any result that is not a Bool, null included, rejects the record.
                if (value instanceof Bool) return ((Bool) value).getValue();
                return false;
            }

            private RecordFilter(final Node.Definition definition, final String variable, final Record initialRecord) {
                // Each RecordFilter constructs its own node from the shared definition.
                node = definition.construct();
                HashMap<String, Type.Any> variableValues = new HashMap<>();
                variableValues.put(variable, initialRecord);
                // The raw Map cast lets the HashMap of Type.Any values be passed to the
                // VariableScope constructor.
                variableScope = new VariableScope(null, (Map) variableValues);
            }

        }

        /**
         * Parsed from the "filter" JSON object: "variable" names the record in the node's scope,
         * and "node" is the boolean expression.
         */
        private static class Definition  {

            private final String variable;

            private final Node.Definition node;

            private static Filter createFilter(Definition definition) {
                return definition.construct();
            }

            private Filter construct() {
                return new Filter(this);
            }

            private Definition(final JSONObject jsonObject) throws UnknownNodeType, JSONException {
                variable = jsonObject.optString("variable");
                if (variable == null) throw new JSONException("Filter variable is not a string");
                // An unrecognised node type raises UnknownNodeType, which aborts parsing the whole
                // collection definition.
                node = NodeFactory.parseNode(jsonObject.optJSONObject("node"));
            }
        }
    }

    /**
     * Orders records by a list of nodes, in priority order, each evaluated per record with its own
     * ascend or descend direction. Ties on every node fall back to the input position, adjusted by
     * the default direction.
     */
    private static class Sort {

        private final LruCache<Record, RecordComparator> cache = new LruCache<>(1024 * 1024 * 4);

        private final Definition definition;

        /**
         * Sorts a copy, because the tie-breaker looks up each record's position in the untouched
         * inputRecords.
         */
        public LinkedList<Record> sort(final LinkedList<Record> inputRecords, final IUpdatables updatables) {
            final LinkedList<Record> records = new LinkedList<>(inputRecords);
            try {
                // Collections.sort is stable, but the comparator already resolves full ties by
                // position.
                Collections.sort(records, new Comparator<Record>() {
                    @Override
                    public int compare(final Record ra, final Record rb) {
                        // Comparators are cached per record across calls, so each record's sort
                        // nodes are constructed only once while the record stays in the cache.
                        RecordComparator a = cache.get(ra);
                        if (a == null) {
                            a = new RecordComparator(definition.variable, definition.directionalNodes, ra);
                            cache.put(ra, a);
                        }

                        RecordComparator b = cache.get(rb);
                        if (b == null) {
                            b = new RecordComparator(definition.variable, definition.directionalNodes, rb);
                            cache.put(rb, b);
                        }

                        // The first node with a non-zero comparison decides. For example, with
                        // nodes (priority ascend, name ascend), records with priorities 2 and 2 go
                        // on to compare names, while priorities 1 and 2 return -1 at once.
                        for (int i = 0; i < definition.directionalNodes.size(); i++) {
                            final Type.Comparable aValue = RecordComparator.getComparableAt(a, i, updatables);
                            final Type.Comparable bValue = RecordComparator.getComparableAt(b, i, updatables);

                            final int output = compareWithDirection(definition.directionalNodes.get(i).direction, aValue, bValue);
                            if (output != 0) {
                                return output;
                            }
                        }

                        // Always revert to sorting by the record position in the list
                        final int positionA = inputRecords.indexOf(ra);
                        // indexOf walks the LinkedList, so each tie costs a linear scan of the
                        // input.
                        final int positionB = inputRecords.indexOf(rb);
                        final int result = Integer.compare(positionA, positionB);
                        if (result == 0) return 0;
                        // For positions 2 and 5, result is -1. Ascend returns -1 and keeps the
                        // input order, while Descend returns 1 and reverses the order of tied
                        // records.
                        return definition.defaultDirection.apply(result < 0);
                    }
                });
            } catch (IllegalArgumentException e) {
                // Collections.sort throws this when the comparator is found inconsistent. The
                // exception is logged and the copy is returned instead of the exception
                // propagating.
                Logger.logException(e);
            }

            return records;
        }

        private static int compareWithDirection(Direction direction, Type.Comparable aValue, Type.Comparable bValue) {
            return compare(direction, aValue, bValue);
        }

        /**
         * Handles nulls. Under Ascend a non-null value sorts before a null one, giving -1 for
         * (value, null) and 1 for (null, value); Descend flips both.
         */
        private static int compare(final Direction direction, final Type.Comparable aValue, final Type.Comparable bValue) {
            if (aValue != null && bValue != null) {
                // Equality is checked first, so equal values give 0 in both directions.
                if (aValue.isEqualTo(bValue)) return 0;

                // For Ascend with 3 and 7, isLessThan is true, so apply returns -1 and 3 comes
                // first; Descend returns 1 and puts 7 first.
                return direction.apply(aValue.isLessThan(bValue));
            } else if (aValue == null && bValue == null) {
                return 0;
            } else if (aValue != null) {
                return direction.apply(true);
            } else {
                return direction.apply(false);
            }

        }

        private Sort(final Definition definition) {
            this.definition = definition;
        }

        /**
         * Binds the sort variable to one record and holds that record's own constructed node for
         * each sort key, in definition order.
         */
        private static class RecordComparator {

            private final VariableScope variableScope;

            private final List<DirectionalNode> directionalNodes;

            private static Type.Comparable getComparableAt(RecordComparator comparable, int i, IUpdatables updatables) {
                return comparable.comparable(i, updatables);
            }

            private Type.Comparable comparable(final int index, final IUpdatables updatables) {
                // The cast assumes every sort node yields a Type.Comparable; any other value type
                // throws ClassCastException here, inside the sort comparator.
                return (Type.Comparable) directionalNodes.get(index).node.value(variableScope, updatables);
            }

            private RecordComparator(final String variable, final List<DirectionalNode.Definition> directionalNodeDefinitions,
                                     final Record initialRecord) {
                Map<String, Type.Any> variableValues = new HashMap<>();
                variableValues.put(variable, initialRecord);
                variableScope = new VariableScope(null, (Map) variableValues);
                // constructAll yields one DirectionalNode per definition, in the same order, so
                // index i here matches definition.directionalNodes.get(i).
                directionalNodes = CollectionUtils2.constructAll(directionalNodeDefinitions);
            }

        }

        /**
         * Holds only the constructed node; the comparator reads the direction from the matching
         * definition.
         */
        private static class DirectionalNode {

            private final Node node;

            private DirectionalNode(final Definition definition) {
                node = Definition.getNodeDefinition(definition).construct();
            }

            private static class Definition implements Constructable<DirectionalNode> {

                private final Node.Definition nodeDefinition;

                private final Direction direction;

                private static Node.Definition getNodeDefinition(Definition definition) {
                    return definition.nodeDefinition;
                }

                private Definition(final JSONObject jsonObject) throws UnknownNodeType {
                    nodeDefinition = NodeFactory.parseNode(jsonObject.optJSONObject("node"));
                    // Direction.parse accepts only "ascend" or "descend". Any other string throws
                    // EnumConstantNotPresentException, which is unchecked and not declared here.
                    direction = Direction.parse(jsonObject.optString("direction"));
                }

                @Override
                public DirectionalNode construct() {
                    return new DirectionalNode(this);
                }
            }
        }

        /**
         * Parsed from the "sort" JSON object: "variable", a default "direction" used only for
         * position ties, and a "nodes" array of sort keys.
         */
        private static class Definition {

            private final String variable;

            private final Direction defaultDirection;

            private final List<DirectionalNode.Definition> directionalNodes;

            private static Sort createSort(Definition definition) {
                return definition.construct();
            }

            private Sort construct() {
                return new Sort(this);
            }

            private Definition(final JSONObject json) throws UnknownNodeType, JSONException {
                variable = json.optString("variable");
                defaultDirection = Direction.parse(json.optString("direction"));
                final JSONArray jsonArray = json.optJSONArray("nodes");
                if (variable == null || jsonArray == null) {
                    throw new JSONException("Sort variable is not a string, or nodes is not an array");
                }
                directionalNodes = new ArrayList<>();
                // Array order becomes priority order in the comparator.
                for (int i = 0; i < jsonArray.length(); i += 1) {
                    directionalNodes.add(new DirectionalNode.Definition(jsonArray.optJSONObject(i)));
                }
            }
        }

        /**
         * apply turns "a should come first" into a comparator sign: -1 for true under Ascend, and
         * the reverse under Descend.
         */
        public enum Direction {
            Ascend {
                @Override
                protected int apply(final boolean condition) {
                    return condition ? -1 : 1;
                }
            },

            Descend {
                @Override
                protected int apply(final boolean condition) {
                    return condition ? 1 : -1;
                }
            };

            protected abstract int apply(boolean condition);

            static Direction parse(final String value) {
                return getFromString(value);
            }

            private static Direction getFromString(String direction) {
                switch (direction) {
                    case "ascend": return Ascend;
                    case "descend": return Descend;
                    default: throw new EnumConstantNotPresentException(Direction.class, direction);
                }
            }
        }
    }

    /**
     * Builds a prefix trie of lowercase word keys taken from each record's text nodes. Each key's
     * final trie node maps records to the highest score among the nodes that produced the key.
     */
    public static class Search {

        private final Definition definition;

        /**
         * The list is passed raw; search treats its elements as Records.
         */
        static Result runSearch(Search search, List records, IUpdatables updatables, VariableScope variableScope) {
            return search.search(records, updatables, variableScope);
        }

        private Result search(final List<Record> records, final IUpdatables updatables, final VariableScope scope) {
            // The record variable is set on this new scope one record after another, rather than
            // on the caller's scope.
            final VariableScope variableScope = new VariableScope(scope);

            final Map<Record, List<ScoredKeys>> recordMap = new HashMap<>();

            for (final Record r : records) {
                // Keys are built on every search, so they follow the record's current values.
                final List<ScoredKeys> keys = new ArrayList<>();
                // Each record overwrites the same variable before its nodes are evaluated.
                variableScope.setVariableValueForName(definition.variable, r);
                for (final ScoredNode.Definition node : definition.nodes) {
                    // Each node is constructed anew per record and per search, and its value is
                    // cast to Text, so a node that yields any other type throws
                    // ClassCastException.
                    final BaseText text = (Text) ScoredNode.Definition.getNodeDefinition(node).construct().value(variableScope, updatables);
                    final List<List<String>> stringKeys = ScoredNode.Definition.getType(node).splitString(text.getValue());
                    // Every word group produced by one node carries that node's score.
                    keys.add(new ScoredKeys(stringKeys, ScoredNode.Definition.getScore(node)));
                }

                recordMap.put(r, keys);
            }

            // The root of the trie. Words are inserted from their first character, so records
            // attach only to non-root nodes.
            final Result probe = new Result();

            for (final Map.Entry<Record, List<ScoredKeys>> entry : recordMap.entrySet()) {
                for (final ScoredKeys scoredKeys : entry.getValue()) {
                    for (final List<String> stringKeys : scoredKeys.keys) {
                        // For the word "cat", the walk creates or follows root→c→a→t and stores
                        // the record and score on the "t" node.
                        for (final String string : stringKeys) {
                            Result current = probe;
                            for (int i = 0; i < string.length(); i += 1) {
                                final char character = string.charAt(i);
                                Result next = current.results.get(character);
                                if (next == null) {
                                    next = new Result();
                                    current.put(character, next);
                                }

                                current = next;

                                // Marks only the node for the last character; put keeps the higher
                                // score when the same record reaches this node again.
                                if (i == string.length() - 1) current.put(entry.getKey(), scoredKeys.score);
                            }
                        }
                    }
                }
            }

            return probe;
        }

        private Search(final Definition definition) {
            this.definition = definition;
        }

        private static class ScoredKeys {

            private final List<List<String>> keys;

            private final int score;

            private ScoredKeys(final List<List<String>> keys, final int score) {
                this.keys = keys;
                this.score = score;
            }

        }

        /**
         * One trie node: children keyed by the next character, plus the records whose keys end
         * exactly here, with their best scores.
         */
        public static class Result {

            private final Map<Character, Result> results = new HashMap<>();

            private final HashMap<Record, Integer> records = new HashMap<>();

            private void put(final Record record, final int newScore) {
                // Keeps the maximum. Puts of 3 then 5 leave 5, and 5 then 3 also leave 5.
                if (!records.containsKey(record) || newScore > records.get(record)) {
                    records.put(record, newScore);
                }
            }

            private void put(final Character key, final Result result) {
                results.put(key, result);
            }


            /**
             * Follows input one character at a time. Null or empty input returns null, and once a
             * character has no child the probe stays null for the rest of the input. For "ca", the
             * node reached covers every key starting with "ca", such as "cat" and "car".
             */
            public Result search(final String input) {
                if (input == null || input.length() <= 0) return null;
                Result probe = this;
                for (int i = 0; i < input.length(); i += 1) {
                    final char c = input.charAt(i);
                    if (probe != null) {
                        probe = probe.results.get(c);
                    }
                }

                return probe;
            }

            /**
             * Orders records by descending score. For {r1:5, r2:3, r3:5} the distinct scores sort
             * to [5, 3], giving r1 and r3 in map iteration order, then r2.
             */
            public static List<Record> sortSet(final Map<Record, Integer> set) {
                // The HashSet dedupes scores, so each score's group is collected once rather than
                // once per record holding it.
                List<Integer> resultList = new ArrayList<>(new HashSet<>(set.values()));
                Collections.sort(resultList, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer i1, Integer i2) {
                        return (i1 > i2) ? -1 : (i1 == i2) ? 0 : 1;
                    }
                });

                final List<Record> results = new ArrayList<>();
                for (final int i : resultList) {
                    for (final Map.Entry<Record, Integer> entry : set.entrySet()) {
                        // Records with equal scores keep the map's iteration order, which HashMap
                        // does not define.
                        if (entry.getValue() == i) results.add(entry.getKey());
                    }
                }

                return results;
            }

            /**
             * Collects the records of this node and of every descendant recursively, which covers
             * all keys having this node's path as a prefix. A record found more than once keeps
             * its highest score.
             */
            public Map<Record, Integer> getAllScoredRecords() {
                Map<Record, Integer> scoredCopy = new HashMap<>(records);

                for (final Result r : results.values()) {
                    scoredCopy = CollectionUtils.merge(scoredCopy, r.getAllScoredRecords(), new CollectionUtils.ConflictResolver<Record, Integer>() {
                        @Override
                        public Integer resolve(final Integer a, final Integer b) {
                            return Math.max(a, b);
                        }
                    });
                }

                return scoredCopy;
            }
        }

        /**
         * Parsed from the "search" JSON object: "variable" names the record in the scope, and
         * "nodes" lists the scored text nodes.
         */
        private static class Definition {

            private final String variable;

            private final List<ScoredNode.Definition> nodes;

            static List getNodes(Definition definition) {
                return definition.nodes;
            }

            static String getVariable(Definition definition) {
                return definition.variable;
            }

            static Search createSearch(Definition definition) {
                return definition.construct();
            }

            private Search construct() {
                return new Search(this);
            }

            private Definition(final JSONObject json) throws UnknownNodeType {
                variable = json.optString("variable");
                nodes = new ArrayList<>();
                final JSONArray array = json.optJSONArray("nodes");

                for (int i = 0; i < array.length(); i += 1) {
                    nodes.add(new ScoredNode.Definition(array.optJSONObject(i)));
                }
            }
        }

        /**
         * Wraps a definition with its own constructed node. search itself reads the definitions
         * directly and constructs nodes there.
         */
        public static class ScoredNode {

            private final Definition definition;

            private final Node node;

            public int getScore() {
                return Definition.getScore(definition);
            }

            public Type getType() {
                return Definition.getType(definition);
            }

            public Node getNode() {
                return node;
            }

            private ScoredNode(final Definition definition) {
                this.definition = definition;
                node = Definition.getNodeDefinition(definition).construct();
            }

            private static class Definition {

                private final int score;

                private final Type type;

                private final Node.Definition node;

                private static Node.Definition getNodeDefinition(Definition definition) {
                    return definition.node;
                }

                private static int getScore(Definition definition) {
                    return definition.score;
                }

                private static Type getType(Definition definition) {
                    return definition.type;
                }

                private ScoredNode construct() {
                    return new ScoredNode(this);
                }

                private Definition(final JSONObject json) throws UnknownNodeType {
                    // optInt gives 0 when "score" is missing or not numeric.
                    score = json.optInt("score");
                    type = Type.parse(json.optString("type"));
                    node = NodeFactory.parseNode(json.optJSONObject("node"));
                }
            }

            /**
             * Chooses how a node's text is split into groups of word keys.
             */
            public enum Type {
                Words {
                    @Override
                    public List<List<String>> splitString(final String input) {
                        // The whole text becomes a single group.
                        return Collections.singletonList(splitSentence(input));
                    }
                },
                CommaSeparated {
                    @Override
                    public List<List<String>> splitString(final String input) {
                        final List<List<String>> result = new ArrayList<>();
                        // "red apple, green" becomes [["red", "apple"], ["green"]]; each
                        // comma-separated piece forms its own group.
                        final String[] list = input.split(",");
                        for (final String string : list) {
                            result.add(splitSentence(string));
                        }

                        return result;
                    }
                };

                public abstract List<List<String>> splitString(String input);

                static Type parse(final String value) {
                    return getFromString(value);
                }

                /**
                 * Only "words" and "comma_separated" are recognised; any other value, or null,
                 * returns null.
                 */
                private static Type getFromString(String type) {
                    if (type == null) return null;

                    switch (type) {
                        case "words": {
                            return Words;
                        }
                        case "comma_separated": {
                            return CommaSeparated;
                        }
                        default: return null;
                    }
                }

                /**
                 * Splits text at word boundaries, lowercases it and keeps only letters and digits,
                 * dropping chunks that contain neither. "Hello, World 42!" gives ["hello",
                 * "world", "42"].
                 */
                public static List<String> splitSentence(final String input) {
                    final BreakIterator breakIterator = BreakIterator.getWordInstance();
                    breakIterator.setText(input);

                    final List<String> output = new ArrayList<>();

                    int start = breakIterator.first();
                    for (int end = breakIterator.next();
                         end != BreakIterator.DONE;
                         start = end, end = breakIterator.next()) {
                        final String chunk = input.substring(start, end);
                        String stripped = null;
                        for (int i = 0; i < chunk.length(); i += 1) {
                            // Lowercasing happens before the letter-or-digit check, so every key
                            // stored in the trie is lowercase.
                            final char c = Character.toLowerCase(chunk.charAt(i));
                            if (Character.isLetterOrDigit(c)) {
                                if (stripped == null) {
                                    stripped = "" + c;
                                } else {
                                    stripped += c;
                                }
                            }
                        }
                        // Chunks made only of spaces or punctuation leave stripped null and are
                        // skipped, so no empty key reaches the trie.
                        if (stripped != null) output.add(stripped);
                    }

                    return output;
                }
            }

        }
    }

    /**
     * The JSON form of the collection, which keeps the entity by name until construct resolves it.
     */
    public static class Definition implements Collection.RecordCollection.Definition<DynamicRecordCollection> {

        private final String mCollectionName;

        private final String mEntityName;

        private final Filter.Definition mFilter;

        private final Sort.Definition mSort;

        private final Search.Definition mSearch;

        static String getCollectionName(Definition definition) {
            return definition.mCollectionName;
        }

        static Filter.Definition getFilterDefinition(Definition definition) {
            return definition.mFilter;
        }

        static Search.Definition getSearchDefinition(Definition definition) {
            return definition.mSearch;
        }

        static Sort.Definition getSortDefinition(Definition definition) {
            return definition.mSort;
        }

        public Definition(final JSONObject json) throws UnknownNodeType, JSONException {
            mCollectionName = json.optString("name");
            // getString throws JSONException if "entity" is missing, whereas "name" is read with
            // optString.
            mEntityName = json.getString("entity");

            final JSONObject filter = json.optJSONObject("filter");
            if (filter != null) {
                mFilter = new Filter.Definition(filter);
            } else {
                mFilter = null;
            }

            final JSONObject sort = json.optJSONObject("sort");
            if (sort != null) {
                mSort = new Sort.Definition(sort);
            } else {
                mSort = null;
            }

            final JSONObject search = json.optJSONObject("search");
            if (search != null) {
                mSearch = new Search.Definition(search);
            } else {
                mSearch = null;
            }
        }

        @Override
        public DynamicRecordCollection construct(final String name, final Database container, final JSONObject context) {
            // The entity is looked up in the container by the stored name when the collection is
            // built.
            return new DynamicRecordCollection(this, container.getEntity(mEntityName));
        }
    }

    /**
     * Holds the last search trie and rebuilds it through evaluateSearch; it notifies only when the
     * new trie differs.
     */
    private final CacheObserver<Search.Result> mSearchCacheObserver = new CacheObserver<Search.Result>() {
        @Override
        protected boolean cacheEquals(final Search.Result a, final Search.Result b) {
            // Compares the root's own records and its child map.
            return a.records.equals(b.records) && a.results.equals(b.results);
        }

        @Override
        protected void cacheChangedUpdate() {
            mSearchUpdateManager.notifyUpdate();
        }

        @Override
        protected Search.Result updateCache(final IUpdatables updatables) {
            return evaluateSearch(updatables);
        }
    };

    /**
     * Fired only from the search cache observer; callers of search subscribe to it through their
     * IUpdatables.
     */
    private final UpdateManager mSearchUpdateManager = new UpdateManager();

    private Search.Result evaluateSearch(final IUpdatables updatables) {

        // Calling staticValues with the same updatables makes the search cache depend on the
        // static cache, so a changed record list also rebuilds the trie.
        final StaticCollection<?, Record> values = staticValues(updatables);
        return Search.runSearch(mSearch, values.getValues(), updatables, searchVariableScope);

    }

}
