package cynelia.com.occasio.javascript;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.javascript.action_bridges.RunAction;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * The native actions scripts can call, by their TYPE.
 */
public final class JavaScriptBridges {

    /** The AR bridge's type; its bridge comes from the application. */
    public static final String ZAPPAR_TYPE = "zappar";

    private static final Map<String, Supplier<JavaScriptBridge>> BRIDGES = new HashMap<>();

    static {
        BRIDGES.put(RunAction.TYPE, RunAction::new);
        BRIDGES.put(ZAPPAR_TYPE, () -> BaseOccasioApplication.getInstance().getZapparInstance());
    }

    private JavaScriptBridges() {
    }

    /**
     * A new bridge for the type, or null when there is none.
     */
    public static JavaScriptBridge create(String type) {
        Supplier<JavaScriptBridge> supplier = BRIDGES.get(type);
        return supplier == null ? null : supplier.get();
    }
}
