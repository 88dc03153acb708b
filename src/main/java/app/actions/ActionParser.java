/*
 * Turns JSON action descriptions into ActionConstructor objects and groups them by event name.
 * createAction picks a class from the "action" string. parseEventActions walks an events array,
 * calls createAction for each object in an entry's "actions" array, and stores the resulting list
 * under that entry's "event" name.
 */
package app.actions;

import cynelia.com.occasio.actions.ActionConstructor;
import modal.actions.ModalDialogActionConstructor;
import app.map.MapAction;
import app.modal.ModalAction;
import app.push.PushAction;
import app.script.ScriptAction;
import app.settings.OpenSettingsAction;
import app.sharing.ShareAction;
import app.switching.SwitchAction;
import app.url.UrlAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ActionParser {

  public static ActionConstructor createAction(JSONObject data) throws JSONException {
    // getString throws JSONException when "action" is absent. An unrecognised value returns null
    // instead of throwing, so the lists built below can hold null entries.
    switch (data.getString("action")) {
      case "map":
        return new MapAction(data);
      case "url":
        return new UrlAction(data);
      case "modal_pop":
        return new ModalDialogActionConstructor(data);
      case "open_settings":
        return new OpenSettingsAction(data);
      case "modal":
        return new ModalAction(data);
      case "push":
        return new PushAction(data);
      case "share":
        return new ShareAction(data);
      case "script":
        return new ScriptAction(data);
      case "switch":
        return new SwitchAction(data);
      default:
        return null;
    }
  }

  /**
   * Maps each event name to its parsed actions; returns null if any entry lacks an event name.
   */
  public static Map parseEventActions(JSONArray events) throws JSONException {
    final Map eventMap = new HashMap();

    // A null or empty events array yields an empty map, not null.
    if (events != null && events.length() > 0) {
      for (int i = 0; i < events.length(); ++i) {
        final JSONObject object = events.getJSONObject(i);

        // Returning here drops any entries already put in the map, even if earlier events were
        // valid.
        if (!object.has("event")) {
          return null;
        }

        final String eventName = object.getString("event");

        // getJSONArray throws JSONException if "actions" is absent. An empty array adds no key,
        // and a repeated event name overwrites the earlier list.
        final JSONArray actions = object.getJSONArray("actions");
        if (actions.length() > 0) {
          final List actionList = new ArrayList();
          for (int j = 0; j < actions.length(); ++j) {
            actionList.add(ActionParser.createAction(actions.getJSONObject(j)));
          }
          eventMap.put(eventName, actionList);
        }
      }
    }
    return eventMap;
  }
}
