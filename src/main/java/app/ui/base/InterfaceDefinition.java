/*
 * Parses one interface entry of the app definition once and keeps the property builder and the
 * object definitions. On request it builds properties and the view from them for any variable
 * scope.
 */
package app.ui.base;

import cynelia.com.occasio.ui.exceptions.PresentationError;
import cynelia.com.occasio.ui.interface_fragment.InterfaceProperties;
import cynelia.com.occasio.ui.presentation.ObjectDefinition;
import cynelia.com.occasio.ui.presentation.ObjectDefinitionFactory;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatibleProperties;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One interface of the app definition: {"id", "properties": {title, navigation_bar_visible,
 * forbid_back_navigation, ...}, "view": root object, "menu_controls": [toolbar controls],
 * "objects": [objects without a view, such as beacon_listener]}.
 */
public class InterfaceDefinition {

    private final int id;
    private final InterfaceProperties.InterfaceBuilder propertiesBuilder;
    private final ObjectDefinition view;
    private final List<ObjectDefinition> menuControls = new ArrayList<>();
    private final List<ObjectDefinition> objects = new ArrayList<>();

    public InterfaceDefinition(JSONObject json) throws JSONException, PresentationError.InvalidJSON {
        // id is required; a missing or non-integer id throws JSONException before anything else is
        // read.
        id = json.getInt("id");
        JSONObject properties = json.optJSONObject("properties");
        // Missing properties become an empty object, so the builder always gets a JSON object.
        propertiesBuilder = new InterfaceProperties.InterfaceBuilder.JsonInterfaceBuilder(properties != null ? properties : new JSONObject());
        JSONObject jsonView = json.optJSONObject("view");
        // A view is required; without it the definition fails with InvalidJSON naming the
        // interface id.
        if (jsonView == null) {
            throw new PresentationError.InvalidJSON("Interface " + id + " has no view");
        }
        view = ObjectDefinitionFactory.createObjectDefinition(jsonView);
        // Menu controls and objects keep their JSON order; either array may be absent.
        addDefinitions(json.optJSONArray("menu_controls"), menuControls);
        addDefinitions(json.optJSONArray("objects"), objects);
    }

    private static void addDefinitions(JSONArray array, List<ObjectDefinition> definitions) throws JSONException, PresentationError.InvalidJSON {
        if (array != null) {
            for (int index = 0; index < array.length(); index++) {
                // An element that is not a JSON object throws JSONException, and any failure
                // aborts the whole definition.
                definitions.add(ObjectDefinitionFactory.createObjectDefinition(array.getJSONObject(index)));
            }
        }
    }

    public int getId() {
        return id;
    }

    public InterfaceProperties createProperties(VariableScope scope) {
        return propertiesBuilder.create(scope);
    }

    public IOccasioCompatibleProperties createViewProperties(VariableScope scope, ViewContext viewContext) {
        // Each call initialises the view definition against the given scope and context; the
        // result is cast, so a root object of another kind throws ClassCastException.
        return (IOccasioCompatibleProperties) view.init(scope, viewContext);
    }

    public List<ObjectDefinition> getMenuControls() {
        // The stored lists themselves are returned, not copies.
        return menuControls;
    }

    public List<ObjectDefinition> getObjects() {
        return objects;
    }
}
