/*
 * Describes one screen of a storyboard: per-object event actions, per-object template-event
 * actions, interface-level actions and relations, keyed by its interface id. fromJson parses one
 * storyboard entry and picks the concrete subclass. An entry with an "interface" key becomes a
 * fragment interface. Otherwise its "class" must name a tab group, or parsing throws. Each
 * subclass only decides how createFragment builds the ChildFragment that shows the screen.
 */
package cynelia.com.occasio.storyboard;

import android.util.SparseArray;

import app.actions.ActionParser;
import app.ui.base.ChildFragment;
import cynelia.com.occasio.actions.segue.SegueConnections;
import cynelia.com.occasio.storyboard.exceptions.StoryboardIncorrectJSON;
import cynelia.com.occasio.ui.interface_fragment.InterfaceFragment;
import cynelia.com.occasio.variables_scope.VariableScope;

import tabgroup.TabGroupFactory;

import relation.Relation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class StoryboardInterface {

    protected final int interfaceId;
    private final SparseArray objectActions;
    private final Map interfaceActions;
    private final Relation[] relations;
    private final SparseArray templateEvents;

    public StoryboardInterface(int id, SparseArray actions, Map interfaceActions, Relation[] relations, SparseArray templateEvents) {
        this.interfaceId = id;
        this.objectActions = actions;
        this.interfaceActions = interfaceActions;
        this.relations = relations;
        this.templateEvents = templateEvents;
    }

    /**
     * The id is required: optInt falls back to -1, so a missing or non-numeric id, or an explicit
     * -1, is rejected.
     */
    public static StoryboardInterface fromJson(JSONObject jsonObject, VariableScope scope) throws StoryboardIncorrectJSON, JSONException {
        int nIdentifier = jsonObject.optInt("id", -1);
        if (-1 == nIdentifier) {
            throw new StoryboardIncorrectJSON("Storyboard interface ID is missing or invalid");
        }

        // parse in the object actions
        SparseArray actionTable = new SparseArray();
        // Maps object id to a SparseArray that maps each template event code to its action list.
        SparseArray templateEvents = new SparseArray();

        JSONArray actions = jsonObject.optJSONArray("actions");
        if (null != actions) {
            JSONObject actionObject;
            for (int index = 0; index < actions.length(); ++index) {
                if (null != (actionObject = actions.getJSONObject(index))) {
                    int nObject = actionObject.getInt("object");
                    JSONArray jsonEvents = actionObject.getJSONArray("actions");
                    // Only the first event decides the shape of the whole array. Without
                    // "template_event" all events go to ActionParser. With it, every event must
                    // carry an integer template_event, or getInt throws. An empty array adds the
                    // object to neither table.
                    if (jsonEvents.length() > 0) {
                        if (!jsonEvents.getJSONObject(0).has("template_event")) {
                            actionTable.put(nObject, ActionParser.parseEventActions(jsonEvents));
                        } else {
                            SparseArray templateEventArray = new SparseArray();
                            for (int i = 0; i < jsonEvents.length(); i++) {
                                JSONObject event = jsonEvents.getJSONObject(i);
                                List eventActions = new ArrayList();
                                JSONArray jsonActions = event.getJSONArray("actions");
                                for (int j = 0; j < jsonActions.length(); j++) {
                                    JSONObject jsonAction = jsonActions.getJSONObject(j);
                                    eventActions.add(ActionParser.createAction(jsonAction));
                                }
                                templateEventArray.put(event.getInt("template_event"), eventActions);
                            }
                            templateEvents.put(nObject, templateEventArray);
                        }
                    }
                }
            }
        }

        // parse in the interface actions
        JSONArray jsonEvents = jsonObject.optJSONArray("interface_actions");

        // When "interface_actions" is absent, jsonEvents is null and is passed on as null.
        Map interfaceActions = ActionParser.parseEventActions(jsonEvents);


        // parse the relations
        jsonEvents = jsonObject.optJSONArray("relations");

        // An interface without "relations" has none.
        if (jsonEvents == null) {
            jsonEvents = new JSONArray();
        }
        // One slot per JSON entry, so an absent or empty list gives a zero-length array rather
        // than null.
        Relation[] relations = new Relation[jsonEvents.length()];
        for (int j = 0; j < jsonEvents.length(); ++j) {
            relations[j] = Relation.fromJson(jsonEvents.getJSONObject(j), scope);
        }

        // "interface" takes precedence over "class". Its value becomes the fragment id, and optInt
        // gives 0 if that value is not numeric.
        if (jsonObject.has("interface"))
            return new FragmentStoryboardInterface(nIdentifier, actionTable, interfaceActions, relations, jsonObject.optInt("interface"), templateEvents);

        String stringClass = jsonObject.optString("class");

        // "tab_group" is the only class recognised; any other value, including a missing class,
        // throws.
        switch(stringClass) {
            case "tab_group": return new TabGroupStoryboardInterface(nIdentifier, actionTable, interfaceActions, relations, templateEvents);
            default: throw new StoryboardIncorrectJSON("Storyboard interface class " + stringClass + " does not exist");
        }
    }

    /**
     * Returns null for an object with no plain event actions, including objects that only have
     * template events.
     */
    public Map getObjectActions(int id) {
        if (objectActions == null) {
            return null;
        }

        return (Map) objectActions.get(id);
    }

    /**
     * Has no null guard; fromJson always passes a non-null table. Returns null for objects without
     * template events.
     */
    public SparseArray getTemplateEvents(int id) { return (SparseArray) templateEvents.get(id); }

    public int getInterfaceId() {
        return interfaceId;
    }

    public Map getInterfaceActions() {
        return interfaceActions;
    }

    public Relation[] getRelations() {
        return relations;
    }

    abstract public ChildFragment createFragment(String type, String preData, SegueConnections segueConnections);

    /**
     * Builds its fragment from both the fragment id taken from "interface" and the storyboard
     * interface id.
     */
    public static class FragmentStoryboardInterface extends StoryboardInterface {

        private final int fragmentId;

        public FragmentStoryboardInterface(int id, SparseArray actions, Map interfaceActions, Relation[] relations, int fragmentId, SparseArray templateEvent) {
            super(id, actions, interfaceActions, relations, templateEvent);
            this.fragmentId = fragmentId;
        }

        @Override
        public ChildFragment createFragment(String type, String preData, SegueConnections segueConnections) {
            return InterfaceFragment.newInstance(type, fragmentId, interfaceId, preData, segueConnections);
        }
    }

    /**
     * Private, so it is only created through fromJson. Its fragment comes from TabGroupFactory and
     * receives only the interface id.
     */
    private static class TabGroupStoryboardInterface extends StoryboardInterface {

        public TabGroupStoryboardInterface(int id, SparseArray actions, Map interfaceActions, Relation[] relations, SparseArray templateEvent) {
            super(id, actions, interfaceActions, relations, templateEvent);
        }

        @Override
        public ChildFragment createFragment(String type, String preData, SegueConnections segueConnections) {
            return TabGroupFactory.newInstance(type, interfaceId, preData, segueConnections);
        }
    }
}
