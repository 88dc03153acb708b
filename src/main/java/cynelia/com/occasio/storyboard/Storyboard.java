/*
 * Builds an app's storyboard from one JSON object and serves lookups and actions from it. The
 * constructor parses templates, interface definitions, storyboard interfaces, the initial action
 * and the optional named action lists into id-keyed or name-keyed tables. Interface lookups try
 * these local tables first and then fall back to the shared InterfaceCache. One VariableScope is
 * created per storyboard; it is handed to every parsed relation and to the context that start
 * builds, so they all read and write the same variables. Named actions run later against whatever
 * context the caller supplies.
 */
package cynelia.com.occasio.storyboard;

import android.util.Log;
import android.util.SparseArray;

import actioncontext.ActionContext;

import app.actions.ActionParser;
import app.ui.base.InterfaceDefinition;

import cynelia.com.occasio.actions.ActionConstructor;
import cynelia.com.occasio.actions.ActionListener;
import cynelia.com.occasio.logging.Logger;
import cynelia.com.occasio.storyboard.exceptions.StoryboardIncorrectJSON;
import cynelia.com.occasio.ui.exceptions.PresentationError;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.variables_scope.VariableScope;

import template.TemplateDefinition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Storyboard {

    /**
     * Created first in the constructor, because the storyboard interfaces parsed there already
     * need it.
     */
    private final VariableScope variableScope;

    private final SparseArray interfaceDefinitions;
    private final SparseArray templates;
    private final SparseArray storyboardInterfaces;
    private final ActionConstructor initialAction;
    private final HashMap namedActions;

    /**
     * Any JSON or parse error is only printed, so construction still succeeds: tables filled
     * before the error keep their entries, later ones stay empty, and initialAction may stay null.
     */
    public Storyboard(JSONObject jsonStoryboard) {
        variableScope = new VariableScope();

        // Parsing into locals lets each final field be assigned exactly once after the try,
        // whether or not parsing failed.
        SparseArray localInterfaces = new SparseArray();
        SparseArray templates = new SparseArray();
        SparseArray storyboardInterfaces = new SparseArray();
        HashMap storyboardNamedActions = new HashMap();
        ActionConstructor initialAction = null;
        try {
            JSONArray templateArray = jsonStoryboard.getJSONArray("templates");
            for (int id = 0; id < templateArray.length(); ++id) {
                TemplateDefinition templateDefinition = new TemplateDefinition(templateArray.getJSONObject(id));
                // Keyed by the id inside the definition, not the array index, so a later entry
                // with the same id replaces an earlier one.
                templates.put(templateDefinition.getId(), templateDefinition);
            }

            JSONArray interfaceArray = jsonStoryboard.getJSONArray("interfaces");
            for (int id = 0; id < interfaceArray.length(); ++id) {
                InterfaceDefinition interfaceDefinition = new InterfaceDefinition(interfaceArray.getJSONObject(id));
                localInterfaces.put(interfaceDefinition.getId(), interfaceDefinition);
            }

            JSONObject jsonStoryboardRoot = jsonStoryboard.getJSONObject("storyboard");

            JSONArray jsonInterfaces = jsonStoryboardRoot.getJSONArray("interfaces");
            for (int index = 0; index < jsonInterfaces.length(); ++index) {
                // Only the id returned by getInterfaceId keys this table, so duplicate ids also
                // overwrite here.
                StoryboardInterface storyboardInterface = StoryboardInterface.fromJson(jsonInterfaces.getJSONObject(index), variableScope);
                storyboardInterfaces.put(storyboardInterface.getInterfaceId(), storyboardInterface);
            }

            JSONObject jsonInitial = jsonStoryboardRoot.getJSONObject("initial");
            initialAction = ActionParser.createAction(jsonInitial);

            // "named" is optional; when it is absent namedActions stays an empty map and every
            // named run finds nothing.
            JSONObject jsonNamedActions = jsonStoryboardRoot.optJSONObject("named");
            if (jsonNamedActions != null) {
                Iterator<?> keys = jsonNamedActions.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    // Actions keep their JSON order, and that order is the order runNamedAction
                    // runs them in.
                    List actionList = new ArrayList();
                    JSONArray jsonActions = jsonNamedActions.getJSONArray(key);
                    for (int j = 0; j < jsonActions.length(); j++) {
                        JSONObject jsonAction = jsonActions.getJSONObject(j);
                        actionList.add(ActionParser.createAction(jsonAction));
                    }
                    storyboardNamedActions.put(key, actionList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PresentationError.InvalidJSON e) {
            e.printStackTrace();
        } catch (StoryboardIncorrectJSON e) {
            e.printStackTrace();
        }

        interfaceDefinitions = localInterfaces;
        this.templates = templates;
        this.storyboardInterfaces = storyboardInterfaces;
        this.initialAction = initialAction;
        namedActions = storyboardNamedActions;
    }

    /**
     * Returns the local definition if there is one, otherwise whatever the cache holds for the id,
     * which may be null.
     */
    public InterfaceDefinition getInterfaceDefinition(int id) {
        InterfaceDefinition localInterface = (InterfaceDefinition) interfaceDefinitions.get(id);
        if (localInterface != null) {
            return localInterface;
        }

        InterfaceCache interfaceCache = InterfaceCache.getInstance();
        return interfaceCache.getInterface(id);
    }

    /**
     * The cache fallback can only yield the fragment kind of StoryboardInterface.
     */
    public StoryboardInterface getStoryboardInterface(int id) {
        StoryboardInterface storyboardInterface = (StoryboardInterface) storyboardInterfaces.get(id);
        if (storyboardInterface != null) {
            return storyboardInterface;
        }

        InterfaceCache interfaceCache = InterfaceCache.getInstance();
        return interfaceCache.getStoryboardInterface(id);
    }

    /**
     * Templates have no cache fallback, so an unknown id gives null.
     */
    public TemplateDefinition getTemplate(int i) {
        TemplateDefinition template = (TemplateDefinition) templates.get(i);
        if(template != null) {
            return template;
        }

        return null;
    }

    /**
     * The breadcrumb is logged before the lookup, so even unknown names leave one. Each action is
     * checked against the scope of the given context, not the storyboard's own scope, and disabled
     * ones are skipped.
     */
    public void runNamedAction(ActionContext context, String name) {
        HashMap hashMap = new HashMap();
        hashMap.put("name", name);
        Logger.leaveBreadcrumb("StoryboardAction", hashMap);
        // An unknown name returns null from the map, and then nothing is run.
        List<ActionConstructor> actions = (List<ActionConstructor>) this.namedActions.get(name);
        if (actions == null) {
            return;
        }
        for (ActionConstructor action : actions) {
            if (action.isEnabled(context.getVariableScope())) {
                action.run(context, false);
            }
        }
    }

    /**
     * Same as runNamedAction, but each enabled action receives the listener. For an unknown name
     * or an empty list, the listener is passed to nothing.
     */
    public void runNamedActionWithListener(ActionContext context, String name, ActionListener listener) {
        HashMap hashMap = new HashMap();
        hashMap.put("name", name);
        Logger.leaveBreadcrumb("StoryboardAction: ", hashMap);
        List<ActionConstructor> actions = (List<ActionConstructor>) this.namedActions.get(name);
        if (actions == null) {
            return;
        }
        for (ActionConstructor action : actions) {
            if (action.isEnabled(context.getVariableScope())) {
                action.runWithListener(context, false, listener);
            }
        }
    }

    /**
     * Does nothing but log when no initial action was parsed.
     */
    public void start(Parent parent) {
        if (null == initialAction) {
            Log.e("Storyboard", "null == mInitialAction");
            return;
        }

        // Pairs the given parent with the storyboard's shared scope. The initial action runs with
        // true, while named actions run with false.
        ActionContext context = new ActionContext(parent, variableScope);

        initialAction.run(context, true);
    }
}
