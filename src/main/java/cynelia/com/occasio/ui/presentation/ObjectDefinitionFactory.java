/*
 * Picks the definition class for one object's JSON: the presence of a "template" key alone
 * decides, whatever its value, and every other object becomes a view definition. Both constructors
 * read the JSON themselves and may throw the declared errors.
 */
package cynelia.com.occasio.ui.presentation;

import cynelia.com.occasio.ui.exceptions.PresentationError;
import cynelia.com.occasio.ui.presentation.object_definitions.TemplateObjectDefinition;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the definition of one object from its JSON: a placed template when it names a
 * "template", otherwise a view of its "class".
 */
public final class ObjectDefinitionFactory {

    /**
     * No instances; the class only offers its static method.
     */
    private ObjectDefinitionFactory() {
    }

    public static ObjectDefinition createObjectDefinition(JSONObject json) throws PresentationError.InvalidJSON, JSONException {
        if (json.has("template")) {
            return new TemplateObjectDefinition(json);
        }
        return new ViewObjectDefinition(json);
    }
}
