/*
 * Writes a JavaScript value into a named property of an object instance. The "object" value is
 * resolved through ObjectReference, the "member" property is looked up, and "value" is assigned
 * when the property is settable. Assignment failures go to the application's Occasio logger with
 * the object, member, value and exception message. The bridge is write-only and always returns
 * null.
 */
package cynelia.com.occasio.javascript.action_bridges;

import android.util.Log;

import objects.ObjectInstance;
import objects.VariableProperty;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.io.property.AnyProperty;
import cynelia.com.occasio.io.property.SettableDynamicProperty;
import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.javascript.JavaScriptBridge;
import cynelia.com.occasio.javascript.JavaScriptUtils;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.ui.presentation.ObjectReference;

import java.util.HashMap;

public class ObjectVariableSet extends JavaScriptBridge {
    public static final String TAG = "ObjectVariableSet";
    public static final String TYPE = "object_variable_set";

    /**
     * Builds the log payload with an anonymous HashMap subclass whose instance initializer fills
     * four keys, then passes it to logErrorWithTag under this bridge's tag.
     */
    private void logError(final JavaScriptValue object, final String member, final JavaScriptValue value, Exception e) {
        BaseOccasioApplication.getContext().getOccasioLogger().logErrorWithTag(TAG, new HashMap<String, String>() {
            {
                put("object", object.asString());
                put("member", member);
                put("value", value.toString());
                put("exception", e.getMessage());
            }
        });
    }

    @Override
    public JavaScriptValue execute(JavaScriptValue action) {
        JavaScriptValue objectjs = JavaScriptUtils.getJSValue(action,"object");
        String member = JavaScriptUtils.getString(action,"member");
        JavaScriptValue valuejs = JavaScriptUtils.getJSValue(action,"value");

        try {
            // Resolving the reference can throw InvalidPrimitive, which the outer catch handles.
            ObjectReference ref = ObjectReference.CREATOR.withJavaScriptValue(objectjs);

            ObjectInstance objInstance = ref.get();
            // A reference that resolves to no instance leaves nothing to set.
            if (objInstance == null) {
                return null;
            }
            AnyProperty prop = objInstance.getProperty(member);
            // SettableDynamicProperty is tested first, so a property that is also a
            // VariableProperty always takes this branch.
            if (prop instanceof SettableDynamicProperty) {
                SettableDynamicProperty setProp = (SettableDynamicProperty)prop;
                try {
                    // Only InvalidPrimitive is caught here, whereas the VariableProperty branch
                    // below catches any Exception. Other failures from this setter propagate out
                    // of execute.
                    setProp.setJavaScriptValue(valuejs);
                } catch (Creator.InvalidPrimitive e) {
                    logError(objectjs, member, valuejs, e);
                }
            }
            else if (prop instanceof VariableProperty) {
                VariableProperty vp = (VariableProperty)prop;
                try {
                    vp.setJavaScriptValue(valuejs);
                }
                catch (Exception e) {
                    logError(objectjs,member,valuejs,e);
                }
            }
            else {
                // Also reached when the member does not exist: getProperty returning null fails
                // both instanceof checks.
                Log.w(TAG,"trying to set a property not of type Variable");
            }

        } catch (Creator.InvalidPrimitive e) {
            // The object reference could not be resolved, so there is nothing to set.
            e.printStackTrace();
        }
        return null;
    }
}
