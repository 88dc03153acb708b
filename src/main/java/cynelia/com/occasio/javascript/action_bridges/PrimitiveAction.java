/*
 * For the "get" action, builds a typed value from the "object" and "type" properties through
 * DataTypeRegistry and returns its primitive form to JavaScript. A Record yields its identifier's
 * description as Text; other Type.Data values yield their primitive wrapper's JavaScript value.
 * Other values, conversion errors and any other action return null.
 */
package cynelia.com.occasio.javascript.action_bridges;

import datatypes.DataTypeRegistry;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.javascript.JavaScriptBridge;
import cynelia.com.occasio.javascript.JavaScriptUtils;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.scream.schema.Record;

public class PrimitiveAction extends JavaScriptBridge {
    public static final String TAG = "PrimitiveAction";
    public static final String TYPE = "primitive";

    @Override
    public JavaScriptValue execute(JavaScriptValue action) {
        String actionType = JavaScriptUtils.getString(action,"action");
        switch (actionType) {
            case "get":
            {
                JavaScriptValue object = JavaScriptUtils.getJSValue(action,"object");
                String type = JavaScriptUtils.getString(action,"type");

                try {
                    Type.Any out = DataTypeRegistry.create(type,object);
                    // Record is tested before Type.Data, so a Record that is also Data returns its
                    // identifier description, not a primitive.
                    if (out instanceof Record) {
                        Record r = (Record)out;
                        return new Text(r.getIdentifier().getDescription()).createJavaScriptValue();
                    }
                    else if (out instanceof Type.Data) {
                        Type.Data d = (Type.Data)out;
                        return d.getPrimitiveWrapper().toJavaScriptValue();
                    }
                }
                catch (Creator.TypeError e) {
                    e.printStackTrace();
                }
                catch (Creator.InvalidPrimitive e) {
                    e.printStackTrace();
                }
                // Both caught errors and unmatched value types fall through to the null return.
                break;
            }
            // Any action other than "get" is ignored.
            default:
            {
                break;
            }
        }
        return null;
    }
}
