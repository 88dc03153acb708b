/*
 * Bridge for the scroll_to_top action. It reads the view property of the script's input and
 * resolves it to a live object through ObjectReference.CREATOR. When that object implements
 * Scrollable, it is asked to scroll back to its start.
 */
package cynelia.com.occasio.javascript.action_bridges;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.javascript.JavaScriptBridge;
import cynelia.com.occasio.javascript.JavaScriptUtils;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.ui.presentation.ObjectReference;

import objects.ObjectInstance;

/**
 * Scrolls the view a script names ({view: reference}) back to its start, when it is a view that
 * scrolls; always returns null.
 */
public class Scroll extends JavaScriptBridge {
    public static final String TYPE = "scroll_to_top";

    /**
     * A view that can be scrolled back to its start.
     */
    public interface Scrollable {
        void scrollToTop();
    }

    @Override
    public JavaScriptValue execute(JavaScriptValue action) {
        try {
            ObjectInstance instance = ObjectReference.CREATOR.withJavaScriptValue(JavaScriptUtils.getJSValue(action, "view")).get();
            // Any other object, or null, fails the instanceof test and is left as it is.
            if (instance instanceof Scrollable) {
                ((Scrollable) instance).scrollToTop();
            }
        } catch (Creator.InvalidPrimitive e) {
            // Not a view reference: nothing to scroll.
            e.printStackTrace();
        }
        // The bridge function turns this null into undefined for the script.
        return null;
    }
}
