// AR stand-in: the Zappar AR engine can't be had on these hosts.
package zappar;

import cynelia.com.occasio.javascript.JavaScriptBridge;
import cynelia.com.occasio.javascript.JavaScriptValue;

/**
 * Stand-in for the AR (Zappar) bridge, whose engine can't be had: scripts may call the "zappar"
 * action, and it does nothing and gives back undefined.
 */
public class ZapparBridge extends JavaScriptBridge {
    @Override
    public JavaScriptValue execute(JavaScriptValue input) {
        return null;
    }
}
