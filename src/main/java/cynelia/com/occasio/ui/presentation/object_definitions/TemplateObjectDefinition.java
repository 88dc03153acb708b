/*
 * Describes a view built from a numbered template. The constructor reads the template number and
 * an optional list of named connections, and parses each connection into a node definition. init
 * then passes this definition, the scope and the view context to a constructor made for that
 * template number.
 */
package cynelia.com.occasio.ui.presentation.object_definitions;

import cynelia.com.occasio.io.types.exceptions.CorruptPrimitive;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;
import cynelia.com.occasio.logging.Logger;
import cynelia.com.occasio.scream.exceptions.nodes.UnknownNodeType;
import cynelia.com.occasio.scream.nodes.Node;
import cynelia.com.occasio.scream.nodes.NodeFactory;
import cynelia.com.occasio.ui.exceptions.PresentationError;
import cynelia.com.occasio.ui.presentation.ObjectDefinition;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.views.templates.ViewTemplateConstructor;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides {@link ObjectDefinition}'s init function to give a more template-specific implementation
 */
public class TemplateObjectDefinition extends ObjectDefinition {
    /**
     * Keyed by each entry's "connection" name. If a name appears more than once, the last parsed
     * value wins, because put overwrites.
     */
    private final Map<String, Node.Definition> connections = new HashMap<>();
    private final int templateId;

    public TemplateObjectDefinition(final JSONObject jsonDefinition) throws JSONException {
        super(jsonDefinition);
        // getInt throws JSONException when "template" is missing or not a number, so the
        // definition is never created.
        this.templateId = jsonDefinition.getInt("template");
        JSONArray connections = jsonDefinition.optJSONArray("connections");
        if(connections != null) {
            for(int i = 0; i < connections.length(); i++) {
                JSONObject connection = connections.getJSONObject(i);
                try {
                     // If the node parser rejects a value, the error is logged and only that entry
                     // is skipped, and the loop goes on with the rest. A missing "connection" or
                     // "value" key still throws JSONException out of the constructor.
                     this.connections.put(connection.getString("connection"), NodeFactory.parseNode(connection.getJSONObject("value")));
                } catch (UnknownNodeType | IncorrectPrimitiveType | CorruptPrimitive e) {
                    Logger.logException(e);
                }
            }
        }
    }

    public Map<String, Node.Definition> getConnections() {
        // Returns the map held by this definition, not a copy, so callers share it with this
        // definition.
        return this.connections;
    }

    @Override
    public IObjectProperties init(VariableScope schemaScope, ViewContext viewContext) {
        try {
            // A fresh template constructor is built on every init call.
            ViewTemplateConstructor viewTemplateConstructor = new ViewTemplateConstructor(this.templateId);
            return viewTemplateConstructor.init(this, schemaScope, viewContext);
        } catch (PresentationError.InvalidJSON invalidJSON) {
            // Invalid JSON reported while building the template is logged, and execution falls
            // through to return null, so callers must handle a null result.
            invalidJSON.printStackTrace();
            Logger.logException(invalidJSON);
        }
        return null;
    }
}
