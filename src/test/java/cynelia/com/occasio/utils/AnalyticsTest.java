/*
 * Robolectric tests of Analytics' queue on disk. Events are written as JSON lines into files under
 * "com.pelvirel.eventlayr/events" in the cache directory, and after flush the next event goes to a
 * new file. Each test flushes first, because the singleton may still hold events from earlier
 * tests.
 */
package cynelia.com.occasio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.map.terrain.Bundle2;
import com.pelvirel.maplayr.model.map.RuntimeMap;
import cynelia.com.occasio.io.types.PrimitiveWrapper;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private static File[] eventFiles() {
        // listFiles returns null while the folder does not exist, so an empty array is returned
        // instead.
        File[] files = new File(RuntimeEnvironment.getApplication().getCacheDir(), "com.pelvirel.eventlayr/events").listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void eventsGoToOneQueueFileUntilFlushed() throws Exception {
        Analytics.getInstance().flush();
        Analytics.getInstance().logEvent("screen", "viewed", new Analytics.AnalyticsParam("title", new PrimitiveWrapper.String("Home")));
        Analytics.getInstance().logWebViewError("https://example.org/x", "GET", 404, null, "Not found");
        // Both events must land in one file, one JSON line each. The first line carries the joined
        // name "screen.viewed", the given parameter and a global.platform property.
        assertEquals(1, eventFiles().length);

        List<String> lines = Files.readAllLines(eventFiles()[0].toPath());
        JSONObject attributes = new JSONObject(lines.get(0)).getJSONObject("attributes");
        assertEquals("screen.viewed", attributes.getString("eventName"));
        assertEquals("Home", attributes.getJSONObject("properties").getString("title"));
        assertEquals("android", attributes.getJSONObject("properties").getString("global.platform"));
        assertEquals(404, new JSONObject(lines.get(1)).getJSONObject("attributes").getJSONObject("properties").getInt("code"));

        Analytics.getInstance().flush();
        // After the flush and a short pause, a new event must open a second file instead of
        // appending to the flushed one.
        Thread.sleep(2);
        Analytics.getInstance().logEvent("permission", "asked");
        assertEquals(2, eventFiles().length);
    }

    @Test
    public void aMapSessionIsRecordedWithItsIds() throws Exception {
        Analytics.getInstance().flush();
        // The files present before are remembered so the new one can be told apart. Building a
        // RuntimeMap over the bundled park map must write a "map.session" event whose map property
        // equals the asserted id.
        List<File> before = Arrays.asList(eventFiles());
        Thread.sleep(2);
        new RuntimeMap(new Bundle2.AssetBundle(RuntimeEnvironment.getApplication(), "maps/park"));
        for (File file : eventFiles()) {
            if (!before.contains(file)) {
                JSONObject attributes = new JSONObject(Files.readAllLines(file.toPath()).get(0)).getJSONObject("attributes");
                assertEquals("map.session", attributes.getString("eventName"));
                assertEquals("6f1c2a40-5d8e-4b7a-9c3e-2a1b0c9d8e01", attributes.getJSONObject("properties").getString("map"));
                return;
            }
        }
        // Reached only when no new file appeared after the map was built.
        throw new AssertionError("no map session recorded");
    }
}
