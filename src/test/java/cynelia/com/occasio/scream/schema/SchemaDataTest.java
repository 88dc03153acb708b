/*
 * Tests the schema loaded at application start from SCHEMA through the App subclass: the filtered
 * and sorted dynamic collection "Cheap", a to-one relation with its inverse, a computed property,
 * and the user collection "Favourites". The second test binds a CacheObserver to
 * count(Favourites), adds a record, sees one change delivered once the main looper is idled, and
 * then builds a new Schema from the saved user_data.json file to read the favourite back.
 */
package cynelia.com.occasio.scream.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cynelia.com.app.AppOccasioApplication;
import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.scream.nodes.Node;
import cynelia.com.occasio.scream.nodes.NodeFactory;
import cynelia.com.occasio.scream.schema.collections.Collection;
import cynelia.com.occasio.scream.schema.collections.StaticCollection;
import cynelia.com.occasio.scream.schema.collections.UserRecordCollection;
import cynelia.com.occasio.update_notifications.CacheObserver;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The test application serves SCHEMA, so BaseOccasioApplication.getSchema() returns these records.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SchemaDataTest.App.class)
public class SchemaDataTest {

    /**
     * Events at a venue; "Cheap" lists those under 10 by price, "Favourites" is the user's own.
     */
    static final String SCHEMA = "{\"entities\":{"
        + "\"Event\":{\"attributes\":{\"name\":{\"type\":\"Text\"},\"price\":{\"type\":\"Number\"}},"
        + "\"relations\":{\"venue\":{\"entity\":\"Venue\",\"inverse\":\"events\",\"many\":false}},"
        + "\"computed_properties\":{\"where\":{\"node\":\"member\",\"object\":{\"node\":\"variable\",\"name\":\"Self\"},\"members\":[\"venue\",\"name\"]}}},"
        + "\"Venue\":{\"attributes\":{\"name\":{\"type\":\"Text\"}},"
        + "\"relations\":{\"events\":{\"entity\":\"Event\",\"inverse\":\"venue\",\"many\":true}}}},"
        + "\"records\":{\"Venue\":[{\"_id\":1,\"name\":\"Hall\"}],"
        + "\"Event\":[{\"_id\":1,\"name\":\"Jazz\",\"price\":12,\"venue\":1},{\"_id\":2,\"name\":\"Rock\",\"price\":8,\"venue\":1},"
        + "{\"_id\":3,\"name\":\"Folk\",\"price\":5,\"venue\":1}]},"
        + "\"collections\":[{\"name\":\"Cheap\",\"mode\":\"dynamic\",\"entity\":\"Event\","
        + "\"filter\":{\"variable\":\"e\",\"node\":{\"node\":\"function\",\"name\":\"lessThan\",\"args\":["
        + "{\"node\":\"member\",\"object\":{\"node\":\"variable\",\"name\":\"e\"},\"members\":[\"price\"]},"
        + "{\"node\":\"literal\",\"type\":\"Number\",\"data\":10}]}},"
        + "\"sort\":{\"variable\":\"e\",\"direction\":\"ascend\",\"nodes\":[{\"node\":"
        + "{\"node\":\"member\",\"object\":{\"node\":\"variable\",\"name\":\"e\"},\"members\":[\"price\"]},\"direction\":\"ascend\"}]}},"
        + "{\"name\":\"Favourites\",\"mode\":\"user\",\"entity\":\"Event\"}]}";

    /**
     * getOccasioJson wraps SCHEMA under a "schema" key.
     */
    public static class App extends AppOccasioApplication {
        @Override
        public String getOccasioJson() {
            return "{\"schema\":" + SCHEMA + "}";
        }
    }

    private static Type.Any evaluate(String json, VariableScope scope) throws Exception {
        Node node = (Node) NodeFactory.parseNode(new JSONObject(json)).construct();
        return node.value(scope, DefaultUpdatables.INSTANCE);
    }

    /**
     * Reads the collection's static values and casts each one to Text. It fails with a
     * ClassCastException if the collection is not a Collection or a member is not Text.
     */
    private static List<String> texts(Type.Any collection) {
        List<String> result = new ArrayList<>();
        for (Object value : ((Collection<?, ?>) collection).staticValues(DefaultUpdatables.INSTANCE).getValues()) {
            result.add(((Text) value).getValue());
        }
        return result;
    }

    /**
     * The prices are Jazz 12, Rock 8 and Folk 5. The filter below 10 keeps Rock and Folk, and the
     * ascending sort on price puts Folk (5) before Rock (8).
     */
    @Test
    public void collectionsRelationsAndComputedPropertiesOfTheSchema() throws Exception {
        // Cheap: filtered below 10 and sorted by price; "name" maps over its records
        assertEquals(List.of("Folk", "Rock"), texts(evaluate(
            "{\"node\":\"member\",\"object\":{\"node\":\"collection\",\"name\":\"Cheap\"},\"members\":[\"name\"]}", new VariableScope())));

        Schema schema = BaseOccasioApplication.getSchema();
        // Record "1" of Event is Jazz.
        Record jazz = schema.getRecord("Event", RecordIdentifier.IDType.fromString("1"));
        // Binds "event" to Jazz in a scope with a null parent. Jazz's venue is Hall, whose events
        // inverse holds all three events, so the count is 3.
        VariableScope scope = new VariableScope(null, Collections.singletonMap("event", jazz));
        // a to-one relation and its inverse, and a computed property over the relation
        assertEquals(3, ((Number) evaluate("{\"node\":\"function\",\"name\":\"count\",\"args\":[{\"node\":\"member\","
            + "\"object\":{\"node\":\"variable\",\"name\":\"event\"},\"members\":[\"venue\",\"events\"]}]}", scope)).intValue());
        // "where" is the computed property Self.venue.name, which for Jazz is "Hall".
        assertEquals("Hall", ((Text) evaluate("{\"node\":\"member\",\"object\":{\"node\":\"variable\",\"name\":\"event\"},"
            + "\"members\":[\"where\"]}", scope)).getValue());
        // no such record: the member of a null value is null
        assertNull(evaluate("{\"node\":\"member\",\"object\":{\"node\":\"variable\",\"name\":\"other\"},\"members\":[\"name\"]}", scope));
    }

    @Test
    public void aUserCollectionIsSavedOnTheDeviceAndReadBack() throws Exception {
        // what a label bound to count(Favourites) keeps, worked out again when a value it read changes
        final List<Integer> shown = new ArrayList<>();
        // updateCache evaluates the count with the updatables the observer hands in, not with a
        // fixed default.
        CacheObserver<Integer> label = new CacheObserver<Integer>() {
            @Override
            protected Integer updateCache(IUpdatables updatables) {
                try {
                    Node node = (Node) NodeFactory.parseNode(new JSONObject("{\"node\":\"function\",\"name\":\"count\",\"args\":["
                        + "{\"node\":\"collection\",\"name\":\"Favourites\"}]}")).construct();
                    return ((Number) node.value(new VariableScope(), updatables)).intValue();
                } catch (Exception e) {
                    // updateCache cannot throw checked exceptions, so parse and evaluation
                    // failures are rethrown unchecked.
                    throw new IllegalStateException(e);
                }
            }

            @Override
            protected boolean cacheEquals(Integer oldCache, Integer newCache) {
                // Counts are compared by value, not by identity.
                return oldCache.equals(newCache);
            }

            @Override
            protected void cacheChangedUpdate() {
                // Records every count the observer reports as changed.
                shown.add(getCache());
            }
        };
        // Reading the cache before any change gives 0, since Favourites starts empty.
        assertEquals(0, (int) label.getCache());

        Schema schema = BaseOccasioApplication.getSchema();
        Record rock = schema.getRecord("Event", RecordIdentifier.IDType.fromString("2"));
        ((UserRecordCollection) schema.getCollection("Favourites")).addAll(Collections.singletonList(rock));
        // The change reaches the observer through the main looper. After idling, exactly one new
        // count, 1, has been recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1), shown);

        // Building a fresh Schema with the file in the app's files directory as its second
        // argument shows that the addition was written there.
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "user_data.json");
        Schema next = new Schema(new JSONObject(SCHEMA), saved);
        StaticCollection<?, ?> favourites = ((UserRecordCollection) next.getCollection("Favourites")).staticValues(DefaultUpdatables.INSTANCE);
        assertEquals(1, favourites.getCount());
        // The one saved favourite is Rock.
        assertEquals("Rock", ((Text) ((Record) favourites.getValue(0)).subscript("name", DefaultUpdatables.INSTANCE)).getValue());
    }
}
