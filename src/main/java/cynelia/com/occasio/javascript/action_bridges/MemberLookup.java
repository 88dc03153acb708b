/*
 * Reads an "object" value, a "type" name and a "member" name from the JavaScript action. It builds
 * a typed value through DataTypeRegistry and, if that value supports member access, returns the
 * named member converted back to JavaScript. Every other outcome returns null.
 */
package cynelia.com.occasio.javascript.action_bridges;

import datatypes.DataTypeRegistry;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.javascript.JavaScriptBridge;
import cynelia.com.occasio.javascript.JavaScriptUtils;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.update_notifications.DependencyCollector;

public class MemberLookup extends JavaScriptBridge {
    public static final String TAG = "MemberLookup";
    public static final String TYPE = "member_lookup";

    @Override
    public JavaScriptValue execute(JavaScriptValue action) {
        JavaScriptValue object = JavaScriptUtils.getJSValue(action,"object");
        String type = JavaScriptUtils.getString(action,"type");
        String member = JavaScriptUtils.getString(action,"member");
        try {
            // Conversion failures surface as TypeError or InvalidPrimitive. Both are caught below,
            // so JavaScript receives null instead of an exception.
            Type.Any out = DataTypeRegistry.create(type,object);
            if (out instanceof Type.Member) {
                Type.Member m = (Type.Member)out;
                // A fresh DependencyCollector is created for each lookup and never kept, so any
                // dependencies the subscript records are dropped here.
                Type.Any ret = m.subscript(member,new DependencyCollector());
                if (ret == null) {
                    return null;
                }
                return ret.createJavaScriptValue();
            }
        }
        catch (Creator.TypeError e) {
            e.printStackTrace();
        }
        catch (Creator.InvalidPrimitive e) {
            e.printStackTrace();
        }
        // Reached when the created value is not a Type.Member or conversion threw.
        return null;
    }
}
