/*
 * Builds expression trees as JSON, turns them into nodes with NodeFactory and evaluates each in a
 * fresh VariableScope, so the schedule functions are exercised only through parsed nodes. The
 * helpers build on each other: literal wraps one typed value, call wraps a named function around
 * its argument nodes, evaluate parses, constructs and runs a tree, and inSchedule asks
 * dateTimeInSchedule about a single instant. Schedules are JSON trees of period, range, union,
 * intersection and limit entries, passed in as Schedule literals.
 */
package io.attractions.scheduler;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.io.types.data.individual.DateTimeRange;
import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.scream.nodes.Node;
import cynelia.com.occasio.scream.nodes.NodeFactory;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScheduleFunctionsTest {

    /** Mondays 10:00-12:00, from 6 May 2024, only within May 2024. */
    private static final String MAY_MONDAYS = "{\"type\":\"intersection\",\"children\":["
        + "{\"type\":\"period\",\"offset_date\":\"2024-05-06T10:00:00\",\"period_length\":{\"day\":7},\"range_length\":{\"hour\":2}},"
        + "{\"type\":\"range\",\"start\":\"2024-05-01T00:00:00\",\"end\":\"2024-06-01T00:00:00\"}]}";

    /**
     * The data is always quoted as a JSON string, so a schedule's JSON travels as text inside the
     * literal rather than as a nested object; a Number literal therefore has to be written out by
     * hand, as unionAndLimit does.
     */
    private static String literal(String type, String data) {
        return "{\"node\":\"literal\",\"type\":\"" + type + "\",\"data\":" + JSONObject.quote(data) + "}";
    }

    private static String call(String name, String... args) {
        return "{\"node\":\"function\",\"name\":\"" + name + "\",\"args\":[" + String.join(",", args) + "]}";
    }

    private static Type.Any evaluate(String json) throws Exception {
        Node node = (Node) NodeFactory.parseNode(new JSONObject(json)).construct();
        return node.value(new VariableScope(), DefaultUpdatables.INSTANCE);
    }

    private static boolean inSchedule(String schedule, String dateTime) throws Exception {
        return ((Bool) evaluate(call("dateTimeInSchedule", literal("DateTime", dateTime), literal("Schedule", schedule)))).getValue();
    }

    @Test
    public void periodIntersectedWithARange() throws Exception {
        assertEquals(true, inSchedule(MAY_MONDAYS, "2024-05-13T11:00:00"));
        // 12:30 lies past the 2-hour range that starts at 10:00.
        assertEquals(false, inSchedule(MAY_MONDAYS, "2024-05-13T12:30:00"));
        // This is a Monday of the period, but it falls outside the range child of the
        // intersection.
        assertEquals(false, inSchedule(MAY_MONDAYS, "2024-06-03T11:00:00"));

        String may = call("dateTimesToRange", literal("DateTime", "2024-05-01T00:00:00"), literal("DateTime", "2024-06-01T00:00:00"));
        // The period's first Monday is the 6th and it repeats every 7 days, so inside the range it
        // yields the 6th, 13th, 20th and 27th, which makes four ranges.
        assertEquals(4, ((Number) evaluate(call("count", call("dateTimeRangesInSchedule", literal("Schedule", MAY_MONDAYS), may)))).intValue());
    }

    @Test
    public void unionAndLimit() throws Exception {
        String union = "{\"type\":\"union\",\"children\":["
            + "{\"type\":\"range\",\"start\":\"2024-05-01T09:00:00\",\"end\":\"2024-05-01T10:00:00\"},"
            + "{\"type\":\"range\",\"start\":\"2024-05-03T09:00:00\",\"end\":\"2024-05-03T10:00:00\"}]}";
        assertEquals(true, inSchedule(union, "2024-05-03T09:30:00"));
        assertEquals(false, inSchedule(union, "2024-05-02T09:30:00"));

        // a limit counts within what the query finds: of the May Mondays, the second and third
        String limited = "{\"type\":\"limit\",\"schedule\":" + MAY_MONDAYS + ",\"direction\":\"start\",\"offset\":1,\"limit\":2}";
        String ranges = call("dateTimeRangesInSchedule", literal("Schedule", limited),
            call("dateTimesToRange", literal("DateTime", "2024-05-01T00:00:00"), literal("DateTime", "2024-06-01T00:00:00")));
        assertEquals(2, ((Number) evaluate(call("count", ranges))).intValue());
        // With offset 1 the 6th is skipped, so index 0 is the 13th and the limit of 2 ends at the
        // 20th.
        Type.Any first = evaluate(call("itemAtIndex", ranges, "{\"node\":\"literal\",\"type\":\"Number\",\"data\":0}"));
        assertEquals("2024-05-13", ((DateTimeRange) first).getRange().getStart().date.toString());
    }
}
