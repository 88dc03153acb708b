/*
 * Reports location services as an Enumeration and keeps readers current. execute adds this
 * function to the caller's updatables, and a broadcast receiver for PROVIDERS_CHANGED_ACTION calls
 * notifyObservers on the shared UpdateManager. The lifecycle hooks are overridden because, besides
 * FunctionLifecycle, they must register and unregister the receiver. Activation and deactivation
 * must stay paired, since unregistering a receiver that is not registered throws.
 */
package cynelia.com.occasio.scream.functions.permission_availability_checking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

import androidx.core.location.LocationManagerCompat;

import lifecycle.FunctionLifecycle;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.io.types.data.individual.Enumeration;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.scream.nodes.UpdatingType;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.update_notifications.UpdateManager;
import cynelia.com.occasio.variables_scope.VariableScope;

/**
 * Whether the device's location services are on: "enabled" or "disabled". Readers are told when
 * the user turns them on or off while the function is active.
 */
public class LocationStatus implements Function, UpdatingType {

    public static final String TYPE = "locationStatus";

    /**
     * One manager per instance, shared by the receiver and getUpdateManager, so a broadcast
     * reaches exactly the observers of this function.
     */
    private final UpdateManager updateManager = new UpdateManager();

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's contents are ignored: observers learn only that providers changed, and
            // the current state comes from the next execute.
            updateManager.notifyObservers();
        }
    };

    @Override
    public void activateFunction() {
        FunctionLifecycle.register(this);
        // The receiver is registered on the application context, and deactivateFunction
        // unregisters it from that same context.
        BaseOccasioApplication.getContext().registerReceiver(receiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    @Override
    public void deactivateFunction() {
        FunctionLifecycle.unregister(this);
        BaseOccasioApplication.getContext().unregisterReceiver(receiver);
    }

    @Override
    public UpdateManager getUpdateManager() {
        return updateManager;
    }

    @Override
    public final Enumeration execute(IFunctionArguments fnArgs, VariableScope scope, IUpdatables updatables) {
        // Subscribing the reader before reading the state means a change that happens after this
        // read still reaches it.
        updatables.add(this);
        LocationManager manager = (LocationManager) BaseOccasioApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
        // A null LocationManager counts as disabled.
        boolean enabled = manager != null && LocationManagerCompat.isLocationEnabled(manager);
        return new Enumeration(enabled ? "enabled" : "disabled");
    }
}
