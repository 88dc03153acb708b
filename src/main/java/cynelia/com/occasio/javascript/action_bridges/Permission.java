/*
 * Serves two permission actions from JavaScript. "status" reports whether a PermissionType is
 * granted, requestable or denied. "request" asks Android for the permission through
 * ActivityCompat, using a request code chosen by type and SDK level. It can also register a
 * LifecycleDelegate that completes a JavaScript handler once the result has arrived and the
 * activity is in the foreground. requestCodeToSharedPrefString maps those request codes back to a
 * preference key and a manifest permission name.
 */
package cynelia.com.occasio.javascript.action_bridges;

import android.content.Intent;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.javascript.JavaScriptBridge;
import cynelia.com.occasio.javascript.JavaScriptEnvironment;
import cynelia.com.occasio.javascript.JavaScriptFunction;
import cynelia.com.occasio.javascript.JavaScriptUtils;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;
import cynelia.com.occasio.permissions.PermissionType;
import cynelia.com.occasio.ui.ActivityLifecycle;
import cynelia.com.occasio.ui.DelegateActivity;
import cynelia.com.occasio.variables_scope.VariableScope;

public class Permission extends JavaScriptBridge {
    public static final String TAG = "Permission";
    public static final String TYPE = "permission";

    /**
     * Each constant implements action, and fromOccasioString maps the JavaScript action string to
     * a constant.
     */
    private enum Action {
        STATUS {
            @Override
            public JavaScriptValue action(PermissionType type, JavaScriptValue action) {
                // Granted is checked first, so a granted permission reports "granted" even if it
                // is also requestable. "denied" means neither granted nor requestable.
                if (type.isGranted(BaseOccasioApplication.getContext())) {
                    return JavaScriptValueFactory.create("granted");
                } else if (type.isRequestable()) {
                    return JavaScriptValueFactory.create("requestable");
                } else {
                    return JavaScriptValueFactory.create("denied");
                }
            }
        },
        REQUEST {
            @Override
            public JavaScriptValue action(PermissionType type, JavaScriptValue action) {
                // The handler is optional. Without one, the permission is still requested but
                // JavaScript gets no completion callback.
                JavaScriptFunction handler = JavaScriptUtils.getFunction(action,"handler");
                int uniqueCode;
                if (handler != null) {
                    // The listener is registered before the request is issued, so it is already
                    // listening when onRequestPermissionsResult arrives.
                    ActivityLifecycle.getInstance().addListener(new LifecycleDelegate(JavaScriptEnvironment.getInstance().getVariableScope(), handler));
                }

                // Codes by type: location uses 103 at SDK 31 and above, 101 at SDK 30 and 100
                // below that. Bluetooth uses 200, notifications use 400, and any other type uses
                // 1. Code 1 has no case in requestCodeToSharedPrefString and maps to null there.
                if (type == PermissionType.LocationPermission) {
                    if (Build.VERSION.SDK_INT >= 31) {
                        uniqueCode = 103;
                    } else if (Build.VERSION.SDK_INT == 30) {
                        uniqueCode = 101;
                    } else {
                        uniqueCode = 100;
                    }
                }
                else if (type == PermissionType.BluetoothPermission) {
                    uniqueCode = 200;
                } else if (type == PermissionType.NotificationPermission) {
                    uniqueCode = 400;
                } else {
                    uniqueCode = 1;
                }
                // The lambda needs an effectively final copy, because uniqueCode is assigned in
                // several branches.
                int finalUniqueCode = uniqueCode;
                // The request is issued inside the useParent callback against the parent's main
                // activity. The result arrives asynchronously, so this action returns null at
                // once.
                JavaScriptEnvironment.getInstance().useParent(parent ->
                    ActivityCompat.requestPermissions(parent.getMainActivity(), type.getManifestPermissions().toArray(new String[type.getManifestPermissions().size()]), finalUniqueCode)
                );
                return null;
            }
        };

        public abstract JavaScriptValue action(PermissionType type, JavaScriptValue action);

        /**
         * Any string other than "status" or "request" throws EnumConstantNotPresentException,
         * which propagates out of execute. Placing the default first has no effect on which case
         * matches.
         */
        public static Action fromOccasioString(String actionType) {
            switch (actionType) {
                default:
                    throw new EnumConstantNotPresentException(Action.class, actionType);
                case "status":
                    return STATUS;
                case "request":
                    return REQUEST;
            }
        }
    }

    /**
     * Reverses the request codes chosen in REQUEST. For example, 100, 101 and 103 all yield the
     * location preference key paired with ACCESS_COARSE_LOCATION. Any code without a case,
     * including 1, returns null.
     */
    public static SharedPreferenceUtil requestCodeToSharedPrefString(Integer UID) {
        String permission = null;
        String permission2 = null;
        switch (UID) {
            case 100:
            case 101:
            case 103:
                permission = PermissionType.LocationPermission.getPreferenceKey();
                permission2 = "android.permission.ACCESS_COARSE_LOCATION";
                break;
            case 400:
                permission = PermissionType.NotificationPermission.getPreferenceKey();
                permission2 = "android.permission.POST_NOTIFICATIONS";
                break;
            case 200:
                permission = PermissionType.BluetoothPermission.getPreferenceKey();
                permission2 = "android.permission.BLUETOOTH_SCAN";
                break;
            default:
                return null;
        }

        return new SharedPreferenceUtil(permission, permission2);
    }

    @Override
    public JavaScriptValue execute(JavaScriptValue action) {
        // Get the action.
        String actionType = JavaScriptUtils.getString(action,"action");
        // The action is resolved before the type, so an unknown action throws before the type
        // string is read.
        Action permissionAction = Action.fromOccasioString(actionType);

        // Get the type from Javascript.
        String type = JavaScriptUtils.getString(action,"type");
        PermissionType permissionType = PermissionType.fromString(type);

        // Execute the action.
        return permissionAction.action(permissionType,action);
    }

    /**
     * Pairs a shared-preference key with a manifest permission name. It has no setters, and
     * component1 and component2 return the key and the name.
     */
    public static class SharedPreferenceUtil {

        private String sharedPreferenceName;
        private String manifestPermissionName;

        public SharedPreferenceUtil(String sharedPreferenceName, String manifestPermissionName) {
            this.sharedPreferenceName = sharedPreferenceName;
            this.manifestPermissionName = manifestPermissionName;
        }

        public String component1() {
            return sharedPreferenceName;
        }

        public String component2() {
            return manifestPermissionName;
        }
    }

    /**
     * Completes the handler only once both conditions hold: a permission result has arrived and
     * the activity is not paused. If the result arrives while paused, for example behind the
     * system dialog, completion waits for onResume. If it arrives while resumed, completion is
     * immediate. After finishing, the delegate removes itself from ActivityLifecycle. The request
     * code is not checked, so any permission result counts.
     */
    private static class LifecycleDelegate extends Handlers.Completion implements ActivityLifecycle.ActivityLifecycleListener {
        private boolean isPaused = false;
        private boolean hasResult = false;


        private LifecycleDelegate(VariableScope scope, JavaScriptFunction handler) {
            super(scope, handler);
        }

        /**
         * Called from both onResume and onRequestPermissionsResult, so the order in which the two
         * events arrive does not matter.
         */
        private void attemptFinish() {
            if (hasResult && !isPaused) {
                finish();
                ActivityLifecycle.getInstance().removeListener(this);
            }
        }

        @Override
        public void onStart(DelegateActivity activity) { }

        @Override
        public void onStop(DelegateActivity activity) { }

        @Override
        public void onPause(DelegateActivity activity) {
            isPaused = true;
        }

        @Override
        public void onResume(DelegateActivity activity) {
            isPaused = false;
            attemptFinish();
        }

        @Override
        public void onCreate(DelegateActivity activity) { }

        @Override
        public void onDestroy(DelegateActivity activity) { }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) { }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            hasResult = true;
            attemptFinish();
        }
    }
}
