/*
 * Parses a template from JSON into its id, a map of parameter names to parsed expression
 * definitions, and the object definition of its view. Each call to createProperties builds a fresh
 * property tree from the same view definition in the scope it is given.
 */
package template;

import cynelia.com.occasio.scream.exceptions.nodes.UnknownNodeType;
import cynelia.com.occasio.scream.nodes.Node;
import cynelia.com.occasio.scream.nodes.NodeFactory;
import cynelia.com.occasio.ui.exceptions.PresentationError;
import cynelia.com.occasio.ui.presentation.ObjectDefinition;
import cynelia.com.occasio.ui.presentation.ObjectDefinitionFactory;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A view tree that interfaces place by id: {"id", "parameters": {name: value node}, "view": object}.
 * Each placement gets its own scope holding the parameters, which its connections may set.
 */
public class TemplateDefinition {

    private final int id;
    private final Map<String, Node.Definition> nodeDefinitions = new HashMap<>();
    private final ObjectDefinition view;

    public TemplateDefinition(JSONObject json) throws JSONException, PresentationError.InvalidJSON {
        id = json.getInt("id");
        // "parameters" may be absent, which leaves the template with no parameters.
        JSONObject parameters = json.optJSONObject("parameters");
        if (parameters != null) {
            Iterator<String> names = parameters.keys();
            while (names.hasNext()) {
                String name = names.next();
                JSONObject value = parameters.optJSONObject(name);
                try {
                    // A parameter whose value is not an object still gets its name in the map,
                    // with a null definition.
                    nodeDefinitions.put(name, value == null ? null : NodeFactory.parseNode(value));
                } catch (UnknownNodeType e) {
                    // For example, "Template 4 parameter title: " followed by the parse error's
                    // message.
                    throw new PresentationError.InvalidJSON("Template " + id + " parameter " + name + ": " + e.getMessage());
                }
            }
        }
        // "view" is required; without it getJSONObject throws JSONException.
        view = ObjectDefinitionFactory.createObjectDefinition(json.getJSONObject("view"));
    }

    public int getId() {
        return id;
    }

    public Map<String, Node.Definition> getNodeDefinitions() {
        // Returns the map itself, not a copy, so changes to it reach this definition.
        return nodeDefinitions;
    }

    public IObjectProperties createProperties(VariableScope scope, ViewContext viewContext) {
        return view.init(scope, viewContext);
    }
}
