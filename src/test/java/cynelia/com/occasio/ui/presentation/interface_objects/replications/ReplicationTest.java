/*
 * Tests the collections that turn object definitions into items. ReplicatableCollection builds one
 * item per record of a collection read from a variable scope, binding each record in its own child
 * scope. It rebuilds its items and notifies observers when the variable changes.
 * RecyclingReplicatableCollection counts an unreplicated object once, or not at all while its
 * visible binding is false.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.replications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.scream.schema.collections.StaticGenericCollection;
import cynelia.com.occasio.ui.presentation.ObjectDefinition;
import cynelia.com.occasio.ui.presentation.ObjectDefinitionFactory;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;
import cynelia.com.occasio.update_notifications.Observer;
import cynelia.com.occasio.variables_scope.VariableScope;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReplicationTest {

    /**
     * Wraps one parsed definition in a singleton list, the form ReplicatableCollectionProperties
     * takes.
     */
    private static List<ObjectDefinition> definitions(String json) throws Exception {
        return Collections.singletonList(ObjectDefinitionFactory.createObjectDefinition(new JSONObject(json)));
    }

    /** A replicated definition is built once per record, each record bound in its own scope; a new
     *  collection in the scope rebuilds the items and tells the observers. */
    @Test
    public void repeatsOncePerRecordAndFollowsTheCollection() throws Exception {
        VariableScope scope = new VariableScope();
        scope.setVariableValueForName("items", new StaticGenericCollection<>(new Text("a"), new Text("b")));
        // The definition replicates over the variable "items" and binds each record to "item". Its
        // class only has to be one the factory can build.
        List<ObjectDefinition> children = definitions("{\"id\":7,\"class\":\"beacon_listener\",\"properties\":{},"
                + "\"replication\":{\"collection\":{\"node\":\"variable\",\"name\":\"items\"},\"variable\":\"item\"}}");

        ReplicatableCollection<IObjectProperties<?>> collection =
                new ReplicatableCollection<>(scope, new ReplicatableCollectionProperties<>(children), new ViewContext());
        // A one-element array, so the anonymous observer can increment a counter from a captured
        // final local.
        final int[] updates = {0};
        collection.getUpdateManager().addObserver(new Observer() {
            @Override
            protected void update() {
                updates[0]++;
            }
        });

        assertEquals(2, collection.getNumberOfItems());
        // Each of the two items is built from the same definition, so it carries id 7.
        assertEquals(7, collection.viewAtIndex(0).getId());
        assertEquals("b", ((Text) collection.viewAtIndex(1).getVariableScope().getValueForVariableName("item", DefaultUpdatables.INSTANCE)).getValue());
        assertNotSame(collection.viewAtIndex(0).getVariableScope(), collection.viewAtIndex(1).getVariableScope());
        // The record variable exists only in the items' scopes, never in the outer scope.
        assertEquals(null, scope.getValueForVariableName("item", DefaultUpdatables.INSTANCE));

        // Replacing the variable notifies observers exactly once, and the items are rebuilt: 3
        // records give 3 items, with "e" at index 2.
        scope.setVariableValueForName("items", new StaticGenericCollection<>(Arrays.asList(new Text("c"), new Text("d"), new Text("e"))));
        assertEquals(1, updates[0]);
        assertEquals(3, collection.getNumberOfItems());
        assertEquals("e", ((Text) collection.viewAtIndex(2).getVariableScope().getValueForVariableName("item", DefaultUpdatables.INSTANCE)).getValue());
    }

    /** Without a replication, an object counts once, or not at all while it is hidden. */
    @Test
    public void singleObjectFollowsItsVisibility() throws Exception {
        VariableScope scope = new VariableScope();
        // visible is bound to "shown", which is still unset here, and the object counts as 1 in
        // that state.
        List<ObjectDefinition> children = definitions("{\"id\":8,\"class\":\"beacon_listener\",\"properties\":{},"
                + "\"visible\":{\"node\":\"variable\",\"name\":\"shown\"}}");
        RecyclingReplicatableCollection<IObjectProperties<?>> collection =
                new RecyclingReplicatableCollection<>(scope, new ReplicatableCollectionProperties<>(children), new ViewContext());
        assertEquals(1, collection.getNumberOfItems());
        // Setting shown to false drops the count to 0 without rebuilding the collection.
        scope.setVariableValueForName("shown", new cynelia.com.occasio.io.types.data.individual.Bool(false));
        assertEquals(0, collection.getNumberOfItems());
    }
}
