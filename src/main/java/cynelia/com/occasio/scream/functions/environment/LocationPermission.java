/*
 * Script function that reports whether location permission is granted and notifies dependent
 * expressions when that answer flips. It listens to activity lifecycle events from construction
 * on. On resume and after a permission request result, it re-checks the permission against a
 * cached flag and notifies its UpdateManager's observers only on a change. execute registers the
 * instance with the caller's updatables and returns granted or denied from a fresh check, not from
 * the cached flag.
 */
package cynelia.com.occasio.scream.functions.environment;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.io.types.data.individual.Enumeration;
import cynelia.com.occasio.permissions.PermissionType;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.scream.nodes.UpdatingType;
import cynelia.com.occasio.ui.ActivityLifecycle;
import cynelia.com.occasio.ui.DelegateActivity;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.update_notifications.UpdateManager;
import cynelia.com.occasio.variables_scope.VariableScope;

public class LocationPermission implements UpdatingType, ActivityLifecycle.ActivityLifecycleListener, Function {

    public static final String TYPE = "android_locationPermission";

    /** Monitors for changes in Location permission state. */
    private final UpdateManager mUpdateManager;
    /**
     * Last known permission state, seeded in the constructor and changed only in
     * permissionsPotentiallyChanged. It is used only to detect changes and is never returned.
     */
    private boolean locationPermissionGranted;

    private static final String TAG = "LocationPermission";

    public LocationPermission() {
        super();
        Log.d(TAG, "instantiated");

        mUpdateManager = new UpdateManager();
        // Registering here means resume and permission-result callbacks reach this instance from
        // the moment it is created.
        ActivityLifecycle.getInstance().addListener(this); //Register for lifecycle events

        // The flag must be seeded before any callback compares against it. Left at its default of
        // false, the first resume with permission already granted would report a change that did
        // not happen.
        this.locationPermissionGranted = this.checkSelfPermission();
    }

    @Override
    public void activateFunction() {
        FunctionLifecycle.activate(this);
    }

    @Override
    public void deactivateFunction() {
        FunctionLifecycle.deactivate(this);
    }

    @Override
    public void onCreate(DelegateActivity mainActivity) {
        Log.d(TAG, "onCreate");
    }

    @Override
    public void onStart(DelegateActivity mainActivity) {
    }

    @Override
    public void onPause(DelegateActivity mainActivity) {
        Log.d(TAG, "onPause");
    }

    @Override
    public void onResume(DelegateActivity mainActivity) {
        Log.d(TAG, "onResume");
        // Permission is re-checked on each resume, since it can be changed in system settings
        // while the app is in the background.
        permissionsPotentiallyChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionsPotentiallyChanged();
    }

    /**
     * Observers are notified only on a flip. A check that still says granted stays silent, while a
     * change from denied to granted updates the flag first and then notifies.
     */
    private void permissionsPotentiallyChanged() {
        boolean newlyChecked = this.checkSelfPermission();
        if (this.locationPermissionGranted != newlyChecked) {
            this.locationPermissionGranted = newlyChecked;
            mUpdateManager.notifyObservers();
        }
    }

    @Override
    public void onStop(DelegateActivity mainActivity) {

    }

    @Override
    public void onDestroy(DelegateActivity mainActivity) {
        Log.d(TAG, "onDestroy");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public UpdateManager getUpdateManager() {
        return mUpdateManager;
    }


    public boolean checkSelfPermission() {
        Context context = BaseOccasioApplication.getContext();
        return PermissionType.LocationPermission.isGranted(context);
    }

    @Override
    public final Enumeration execute(IFunctionArguments fnArgs, VariableScope scope, IUpdatables updates) {
        // Maps the boolean from the overload below to the two enumeration values. The arguments
        // and scope are not used.
        return execute(updates) ? new Enumeration("permission_granted") : new Enumeration("permission_denied");
    }

    /**
     * Adds this instance to the updatables so its UpdateManager drives re-evaluation, then checks
     * the permission live. It is added again on every call, and how duplicates are handled is left
     * to IUpdatables.
     */
    public final boolean execute(IUpdatables updatables) {
        updatables.add(this);
        return checkSelfPermission();
    }

}
