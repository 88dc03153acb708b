/*
 * Defines the "push" action, a SegueAction with nothing added, so it keeps that class's push
 * behaviour.
 */
package app.push;

import app.segue2.SegueAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "push": shows the target interface on top of the current one; back returns to it.
 */
public class PushAction extends SegueAction {

    public PushAction(JSONObject json) throws JSONException {
        super(json);
    }
}
