/*
 * Evaluates script expressions written as JSON node trees: function calls over literals, scope
 * variables, collection literals and closures. It also checks that every script name in
 * FUNCTION_NAMES resolves to a function, and that a failing call evaluates to null rather than
 * throwing. Each expression is parsed by NodeFactory, constructed into a Node and evaluated
 * against a VariableScope with DefaultUpdatables.INSTANCE.
 */
package cynelia.com.occasio.scream.nodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.scream.functions.interfaces.ScreamFunctionFactory;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpressionEvaluationTest {

    /**
     * parseNode gives a description that construct() turns into the evaluable Node. The cast fails
     * if the JSON describes something else.
     */
    private static Type.Any evaluate(String json, VariableScope scope) throws Exception {
        Node node = (Node) NodeFactory.parseNode(new JSONObject(json)).construct();
        return node.value(scope, DefaultUpdatables.INSTANCE);
    }

    /**
     * Concatenates a double, so number(1) writes "data":1.0 into the literal.
     */
    private static String number(double value) {
        return "{\"node\":\"literal\",\"type\":\"Number\",\"data\":" + value + "}";
    }

    @Test
    public void functionsOverLiteralsVariablesAndClosures() throws Exception {
        // add(1, 2) evaluates to 3.0.
        assertEquals(3.0, ((Number) evaluate("{\"node\":\"function\",\"name\":\"add\",\"args\":["
            + number(1) + "," + number(2) + "]}", new VariableScope())).doubleValue(), 0);

        // count(filter([1, 5, 8], e -> e > limit)) with limit a variable of the caller's scope
        String filtered = "{\"node\":\"function\",\"name\":\"count\",\"args\":[{\"node\":\"function\",\"name\":\"filter\",\"args\":["
            + "{\"node\":\"collection_literal\",\"members\":[" + number(1) + "," + number(5) + "," + number(8) + "]},"
            + "{\"node\":\"closure\",\"args\":[\"e\"],\"expr\":{\"node\":\"function\",\"name\":\"greaterThan\",\"args\":["
            + "{\"node\":\"variable\",\"name\":\"e\"},{\"node\":\"variable\",\"name\":\"limit\"}]}}]}]}";
        // A scope with a null parent that binds limit to 4. The closure compares each member e
        // against it, so filter keeps 5 and 8, and count gives 2.
        VariableScope scope = new VariableScope(null, Collections.singletonMap("limit", new Number(4)));
        assertEquals(2, ((Number) evaluate(filtered, scope)).intValue());

        // coalesce(missing, "none"): an unset variable is null
        Type.Any chosen = evaluate("{\"node\":\"function\",\"name\":\"coalesce\",\"args\":[{\"node\":\"variable\",\"name\":\"missing\"},"
            + "{\"node\":\"literal\",\"type\":\"Text\",\"data\":\"none\"}]}", new VariableScope());
        // coalesce skips the null from the unset variable and returns the text "none".
        assertEquals("none", ((Text) chosen).getValue());

        // count(unique(["a", "b", "a"])): equal texts are one item
        String a = "{\"node\":\"literal\",\"type\":\"Text\",\"data\":\"a\"}";
        // The replace turns the "a" literal into a "b" literal, so the members are a, b, a; unique
        // leaves two, and count gives 2.
        assertEquals(2, ((Number) evaluate("{\"node\":\"function\",\"name\":\"count\",\"args\":[{\"node\":\"function\",\"name\":\"unique\",\"args\":["
            + "{\"node\":\"collection_literal\",\"members\":[" + a + "," + a.replace("\"a\"", "\"b\"") + "," + a + "]}]}]}",
            new VariableScope())).intValue());
    }

    /** The script names of ScreamFunctionFactory. */
    private static final String[] FUNCTION_NAMES = {
        "add", "and", "equalTo", "if", "greaterThan", "greaterThanEqualTo", "lessThan", "lessThanEqualTo", "multiply",
        "not", "notEqualTo", "or", "subtract", "divide", "coalesce", "pathDistance", "pathTravelTime", "max", "min",
        "sum", "count", "dateTimeInSchedule", "nextDateTimeRangeInSchedule", "dateTimeRangesInSchedule",
        "daysBetweenDates", "timeIntervalBetween", "distanceBetween", "locationInRegion", "slice",
        "timeIntervalToSeconds", "filter", "zip", "_log", "directions", "moneyValue", "moneySum", "moneyRound",
        "notification", "liveDataUpdated", "liveDataLoading", "primitive", "round", "installationToken", "map",
        "itemAtIndex", "indexOfItem", "formatDistance", "group", "flatten", "locationStatus", "expand", "shuffle",
        "sort", "platform", "componentsBetweenDates", "appVersionNumber", "appBuildNumber", "bundledDataVersion",
        "screenWidth", "screenHeight", "uppercase", "latestReportedLocationTimestamp", "modulo", "contains",
        "keywordSearch", "dateTimesToRange", "combineDateTime", "dateTimeToDate", "dateTimeToTimestamp",
        "timestampToDateTime", "incrementDate", "incrementDateTime", "_iterate", "currentTimestamp",
        "android_locationPermission", "android_bluetoothStatus", "mapLevelName", "mapLevelAbbreviatedName",
        "mapLevelFloorNumber", "mapLevelLayer", "mapIntegratedPathNetwork", "cluster", "dateTimeToTime", "find",
        "unique", "formatTimeInterval", "dateTimeRangeStart", "dateTimeRangeEnd", "exponent", "userLocation",
        "formatMoney", "formatDate", "formatTime", "formatNumber", "formatDateTime", "formatList", "textToURL",
        "isPaymentProviderConfigured"
    };

    @Test
    public void everyScriptNameGivesAFunction() {
        // The length check makes any addition to or removal from the list show up here. The loop
        // then passes each name as the message, so a name that resolves to nothing is named in the
        // failure.
        assertEquals(98, FUNCTION_NAMES.length);
        for (String name : FUNCTION_NAMES) {
            assertNotNull(name, ScreamFunctionFactory.getFunction(name, false));
        }
    }

    @Test
    public void aFailingCallGivesNull() throws Exception {
        // divide by a null argument, and a name no function has
        assertNull(evaluate("{\"node\":\"function\",\"name\":\"divide\",\"args\":[" + number(1) + ",{\"node\":\"null\"}]}",
            new VariableScope()));
        // An unknown function name also evaluates to null rather than throwing.
        assertNull(evaluate("{\"node\":\"function\",\"name\":\"noSuchFunction\",\"args\":[]}", new VariableScope()));
    }
}
