/*
 * Runs script expression nodes, parsed from JSON, on a French-speaking device whose application
 * serves its own data JSON. Each check builds a node, evaluates it in an empty scope and compares
 * the resulting value or its saved and script forms.
 */
package cynelia.com.occasio.io.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cynelia.com.app.AppOccasioApplication;
import cynelia.com.occasio.io.types.data.individual.Colour;
import cynelia.com.occasio.io.types.data.individual.TStamp;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.io.types.data.individual.image.ImageReference;
import cynelia.com.occasio.scream.nodes.Node;
import cynelia.com.occasio.scream.nodes.NodeFactory;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The fr-rFR qualifier sets the device locale to French, and App replaces the application so the
 * localised data below is used.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ValuesAndLocalisationTest.App.class, qualifiers = "fr-rFR")
public class ValuesAndLocalisationTest {

    public static class App extends AppOccasioApplication {
        @Override
        public String getOccasioJson() {
            return "{\"data\":{\"greeting\":{\"en\":\"Hello {name}\",\"fr\":\"Bonjour {name}\"}}}";
        }
    }

    private static Type.Any evaluate(String json) throws Exception {
        // parseNode returns something whose construct() yields the node itself.
        Node node = (Node) NodeFactory.parseNode(new JSONObject(json)).construct();
        // A new, empty scope: every value must come from the JSON itself.
        return node.value(new VariableScope(), DefaultUpdatables.INSTANCE);
    }

    private static String literal(String type, String data) {
        return "{\"node\":\"literal\",\"type\":\"" + type + "\",\"data\":" + JSONObject.quote(data) + "}";
    }

    @Test
    public void textsFromTokensStructsAndLocalisedData() throws Exception {
        // A struct with first = "Ada", then its member "first": the Text "Ada".
        String ada = "{\"node\":\"member\",\"object\":{\"node\":\"struct_literal\",\"members\":[{\"name\":\"first\",\"expr\":"
            + literal("Text", "Ada") + "}]},\"members\":[\"first\"]}";
        // The token "who" is spliced between the two strings: "Hi " + "Ada" + "!".
        assertEquals("Hi Ada!", ((Text) evaluate("{\"node\":\"tokens\",\"data\":[{\"type\":\"string\",\"data\":\"Hi \"},"
            + "{\"type\":\"token\",\"name\":\"who\"},{\"type\":\"string\",\"data\":\"!\"}],\"tkns\":[{\"name\":\"who\",\"expr\":" + ada + "}]}"))
            .getValue());

        // the device speaks French, the app's resources are in English
        assertEquals("Bonjour Ada", ((Text) evaluate("{\"node\":\"localizable_tokens\",\"key\":\"greeting\",\"tokens\":{\"name\":" + ada + "}}"))
            .getValue());
        // An unknown key evaluates to null rather than throwing.
        assertNull(evaluate("{\"node\":\"localizable\",\"key\":\"farewell\"}"));
        // Even on a French device, 1234.5 comes out with a comma for thousands and a point for the
        // decimal.
        assertEquals("1,234.5", ((Text) evaluate("{\"node\":\"function\",\"name\":\"formatNumber\",\"args\":["
            + "{\"node\":\"literal\",\"type\":\"Number\",\"data\":1234.5}]}")).getValue());
        // The "long" style gives the month in words, in English.
        assertEquals("March 14, 2025", ((Text) evaluate("{\"node\":\"function\",\"name\":\"formatDate\",\"args\":["
            + literal("Date", "2025-03-14") + "," + literal("Enumeration", "long") + "]}")).getValue());
    }

    @Test
    public void valuesKeepTheirPrimitiveAndScriptForms() throws Exception {
        Colour red = (Colour) evaluate(literal("Colour", "ffff0000"));
        // The eight hex digits come back unchanged as the primitive.
        assertEquals("ffff0000", red.getPrimitiveWrapper().getValue());

        TStamp stamp = (TStamp) evaluate(literal("TStamp", "2024-05-01T12:30:00Z"));
        assertEquals("2024-05-01T12:30:00Z", stamp.getPrimitiveWrapper().getValue());
        // to a script Date and back
        assertEquals(true, stamp.isEqualTo((TStamp) TStamp.CREATOR.withJavaScriptValue(stamp.createJavaScriptValue())));

        // an image made for a pixel ratio of 2, saved and read back
        ImageReference image = ImageReference.fromJson(null, new JSONObject("{\"image\":\"a.png\",\"ratio\":2}"));
        // The ratio 2 survives the round trip through toFullJson and fromJson.
        assertEquals(2, ImageReference.fromJson(null, image.toFullJson()).getRatio().getRatio());
    }
}
