/*
 * Registry mapping each bridge type string to a factory. The static block fills the map once, when
 * the class loads. create looks up the factory and calls it, so each call builds a new bridge
 * object, except for the one type whose bridge is handed out by the application instance. Nothing
 * after the static block changes the map.
 */
package cynelia.com.occasio.javascript;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.javascript.action_bridges.ConfigurationAction;
import cynelia.com.occasio.javascript.action_bridges.Locale;
import cynelia.com.occasio.javascript.action_bridges.Localized;
import cynelia.com.occasio.javascript.action_bridges.MapInfo;
import cynelia.com.occasio.javascript.action_bridges.MapZoom;
import cynelia.com.occasio.javascript.action_bridges.MemberLookup;
import cynelia.com.occasio.javascript.action_bridges.NotificationBridgeAction;
import cynelia.com.occasio.javascript.action_bridges.ObjectVariableSet;
import cynelia.com.occasio.javascript.action_bridges.Permission;
import cynelia.com.occasio.javascript.action_bridges.PrimitiveAction;
import cynelia.com.occasio.javascript.action_bridges.RecordQuery;
import cynelia.com.occasio.javascript.action_bridges.RecordSync;
import cynelia.com.occasio.javascript.action_bridges.ReviewRequest;
import cynelia.com.occasio.javascript.action_bridges.RunAction;
import cynelia.com.occasio.javascript.action_bridges.Scroll;
import cynelia.com.occasio.javascript.action_bridges.UpdateData;
import cynelia.com.occasio.javascript.action_bridges.UserDataCollectionAction;
import cynelia.com.occasio.javascript.action_bridges.WebAuthentication;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * The native actions scripts can call, by their TYPE.
 */
public final class JavaScriptBridges {

    /** The AR bridge's type; its bridge comes from the application. */
    public static final String ZAPPAR_TYPE = "zappar";

    /**
     * Suppliers rather than instances are stored, so a bridge is built only when create is called
     * for its type.
     */
    private static final Map<String, Supplier<JavaScriptBridge>> BRIDGES = new HashMap<>();

    static {
        // put replaces the value on a duplicate key, so if two bridges declared the same TYPE, the
        // later line would win silently. Keep TYPE values distinct.
        BRIDGES.put(RunAction.TYPE, RunAction::new);
        BRIDGES.put(RecordQuery.TYPE, RecordQuery::new);
        BRIDGES.put(RecordSync.TYPE, RecordSync::new);
        BRIDGES.put(MemberLookup.TYPE, MemberLookup::new);
        BRIDGES.put(PrimitiveAction.TYPE, PrimitiveAction::new);
        BRIDGES.put(ObjectVariableSet.TYPE, ObjectVariableSet::new);
        BRIDGES.put(NotificationBridgeAction.TYPE, NotificationBridgeAction::new);
        BRIDGES.put(Permission.TYPE, Permission::new);
        BRIDGES.put(ConfigurationAction.TYPE, ConfigurationAction::new);
        BRIDGES.put(Locale.TYPE, Locale::new);
        BRIDGES.put(Localized.TYPE, Localized::new);
        BRIDGES.put(ReviewRequest.TYPE, ReviewRequest::new);
        BRIDGES.put(UserDataCollectionAction.TYPE, UserDataCollectionAction::new);
        BRIDGES.put(WebAuthentication.TYPE, WebAuthentication::new);
        BRIDGES.put(UpdateData.TYPE, UpdateData::new);
        BRIDGES.put(Scroll.TYPE, Scroll::new);
        BRIDGES.put(MapInfo.TYPE, MapInfo::new);
        BRIDGES.put(MapZoom.TYPE, MapZoom::new);
        // The application instance is reached only when create is called, not when the class
        // loads, so it must exist by then. Whether the same object comes back each time depends on
        // the application.
        BRIDGES.put(ZAPPAR_TYPE, () -> BaseOccasioApplication.getInstance().getZapparInstance());
    }

    /**
     * Private constructor, because the class offers only static members.
     */
    private JavaScriptBridges() {
    }

    /**
     * A new bridge for the type, or null when there is none.
     */
    public static JavaScriptBridge create(String type) {
        Supplier<JavaScriptBridge> supplier = BRIDGES.get(type);
        // An unknown type gives null, and so does a null type, since HashMap.get accepts a null
        // key.
        return supplier == null ? null : supplier.get();
    }
}
