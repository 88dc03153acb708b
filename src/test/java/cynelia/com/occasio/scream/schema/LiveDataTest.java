/*
 * Checks live data against a local backend whose port comes from the app's API base path. Running
 * the LiveDataUpdate singleton's runnable fetches live records; once the latest live data is set,
 * the loading flag is false. A second test applies a LiveData object to a small Schema directly,
 * with no backend involved.
 */
package cynelia.com.occasio.scream.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.net.Uri;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.OccasioBackend;
import cynelia.com.occasio.api.ApiEndpoints;
import cynelia.com.occasio.api.BackendTest;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;

@RunWith(RobolectricTestRunner.class)
public class LiveDataTest {
    private OccasioBackend backend;

    @Before
    public void startBackend() throws Exception {
        BackendTest.forgetInstallation();
        backend = new OccasioBackend(Uri.parse(ApiEndpoints.getBasePath()).getPort()).start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void fetchedLiveDataIsDatedAndNoLongerLoading() throws Exception {
        // An empty object is enough for a fetch to succeed.
        backend.setLiveRecords(new JSONObject());
        LiveDataUpdate update = LiveDataUpdate.getInstance();
        // The runnable is run on the test thread, but the result arrives later, so the test polls
        // until the latest live data is no longer null.
        update.getmLiveDataRunnable().run();
        BackendTest.waitFor(() -> update.getLatestLiveData(DefaultUpdatables.INSTANCE) != null);

        assertFalse(update.getIsLoading(DefaultUpdatables.INSTANCE).getValue());
    }

    @Test
    public void liveRecordsUpdateKnownRecordsAndAddNewOnes() throws Exception {
        // The schema starts with a single Hall record, _id 1 named "Hall 1". The second
        // constructor argument is null.
        Schema schema = new Schema(new JSONObject("{\"entities\":{\"Hall\":{\"attributes\":{\"name\":{\"type\":\"Text\"}}}},"
                + "\"records\":{\"Hall\":[{\"_id\":1,\"name\":\"Hall 1\"}]}}"), null);
        // Renames Hall 1, adds Hall 2, and includes records of "Unknown", an entity the schema
        // does not have.
        LiveData liveData = new LiveData(new JSONObject("{\"date\":\"2026-12-14T08:00:00.000Z\",\"records\":{\"Hall\":["
                + "{\"_id\":1,\"name\":\"Main hall\"},{\"_id\":2,\"name\":\"Hall 2\"}],\"Unknown\":[{\"_id\":3}]}}"));

        liveData.apply(schema);

        Record hall = schema.getRecord("Hall", RecordIdentifier.IDType.fromString("1"));
        assertEquals("Main hall", ((Text) hall.getAttribute("name", DefaultUpdatables.INSTANCE)).getValue());
        // Two Halls means record 1 was updated in place rather than added again. apply returning
        // normally shows that the "Unknown" records are passed over without an error.
        assertEquals(2, schema.getRecords("Hall").size());
        assertNotNull(liveData.getDate());
    }
}
