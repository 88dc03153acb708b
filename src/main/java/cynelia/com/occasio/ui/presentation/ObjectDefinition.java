/*
 * Reads the parts shared by every object definition from its JSON once, in the constructor. It
 * keeps them for the subclass whose init builds the object's properties. A missing optional part
 * becomes -1, null or an empty map, while a part of the wrong form makes the constructor throw
 * JSONException. Variables stay as raw JSON until getVariableProperties turns them into property
 * objects.
 */
package cynelia.com.occasio.ui.presentation;

import app.actions.ActionParser;

import cynelia.com.occasio.actions.ActionConstructor;
import cynelia.com.occasio.io.property.AnyProperty;
import cynelia.com.occasio.ui.ObjectConstructor;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.replications.ReplicatableDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

import events.ForwardEvent;
import objects.VariableProperty;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What every object definition of an interface or template holds: its id, name, type ("class"),
 * tag, visibility, actions per event, action bindings, forwarded events, variables and the
 * replication that repeats it over a collection.
 */
public abstract class ObjectDefinition<P extends IObjectProperties<?>> implements ObjectConstructor.IReplicatable {

    private final int id;
    private final String name;
    private final String className;
    private final String tag;
    private final JSONObject visible;
    private final Map<String, List<ActionConstructor>> actions;
    private final Map<String, Map<String, String>> actionBindings = new HashMap<>();
    private final Map<String, ForwardEvent> forwardEvents = new HashMap<>();
    private final JSONArray variables;
    private final ReplicatableDefinition replication;

    @SuppressWarnings("unchecked")
    public ObjectDefinition(final JSONObject json) throws JSONException {
        // -1 marks a definition without an id.
        id = json.optInt("id", -1);
        name = json.has("name") ? json.getString("name") : null;
        // With a null fallback, optString returns null when "class" is absent rather than a
        // default string.
        className = json.optString("class", null);
        tag = json.has("tag") ? json.getString("tag") : null;
        visible = json.optJSONObject("visible");

        Map<String, List<ActionConstructor>> parsedActions = ActionParser.parseEventActions(json.optJSONArray("actions"));
        // When the parser returns null, actions becomes an empty map, so looking up any event
        // needs no null check.
        actions = parsedActions != null ? parsedActions : Collections.<String, List<ActionConstructor>>emptyMap();

        // "action_bindings": {event: {parameter: variable}}
        JSONObject bindings = json.optJSONObject("action_bindings");
        if (bindings != null) {
            Iterator<String> events = bindings.keys();
            while (events.hasNext()) {
                String event = events.next();
                // An event whose bindings are not an object throws JSONException and fails the
                // whole definition. Example: {"tap": {"item": "selected"}} maps tap to {item:
                // selected}.
                JSONObject eventBindings = bindings.getJSONObject(event);
                Map<String, String> map = new HashMap<>();
                Iterator<String> keys = eventBindings.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, eventBindings.getString(key));
                }
                actionBindings.put(event, map);
            }
        }

        // "forward_events": [{event, template_event}]
        JSONArray forwards = json.optJSONArray("forward_events");
        if (forwards != null) {
            for (int i = 0; i < forwards.length(); i++) {
                JSONObject forward = forwards.getJSONObject(i);
                // A later entry for the same event replaces an earlier one; a missing "event" or
                // "template_event" throws JSONException.
                forwardEvents.put(forward.getString("event"), new ForwardEvent(forward.getInt("template_event")));
            }
        }

        // "variables": [{name, type, value}]
        variables = json.optJSONArray("variables");

        JSONObject replicationJson = json.optJSONObject("replication");
        // Null when the JSON has no replication object.
        replication = replicationJson != null ? new ReplicatableDefinition(replicationJson) : null;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

    public String getTag() {
        return tag;
    }

    public JSONObject getVisible() {
        return visible;
    }

    public Map<String, List<ActionConstructor>> actions() {
        return actions;
    }

    public Map<String, Map<String, String>> actionBindings() {
        return actionBindings;
    }

    public Map<String, ForwardEvent> getForwardEvents() {
        return forwardEvents;
    }

    /**
     * New variables for one object built from this definition, each holding its initial value.
     */
    public AnyProperty[] getVariableProperties() {
        if (variables == null) {
            // An empty array rather than null, so callers can always iterate the result.
            return new AnyProperty[0];
        }
        AnyProperty[] properties = new AnyProperty[variables.length()];
        for (int i = 0; i < variables.length(); i++) {
            // An entry that is not a JSON object is passed on as null.
            properties[i] = VariableProperty.fromJson(variables.optJSONObject(i));
        }
        return properties;
    }

    @Override
    public ReplicatableDefinition getReplication() {
        return replication;
    }

    @Override
    public abstract P init(VariableScope variableScope, ViewContext viewContext);
}
