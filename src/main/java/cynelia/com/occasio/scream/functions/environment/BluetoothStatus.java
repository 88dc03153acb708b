/*
 * Script function that reports the Bluetooth state as one of three enumeration values and tells
 * dependent expressions when that state may have changed. The constructor subscribes an observer
 * to the shared BluetoothStateReceiver, and that observer forwards each notification to this
 * instance's own UpdateManager. execute registers the instance in the caller's updatables so that
 * they listen to that manager.
 */
package cynelia.com.occasio.scream.functions.environment;

import lifecycle.FunctionLifecycle;

import bluetooth.BluetoothHolder;
import cynelia.com.occasio.io.types.data.individual.Enumeration;
import cynelia.com.occasio.region.beacon.receiver.BluetoothStateReceiver;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.scream.nodes.UpdatingType;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.update_notifications.Observer;
import cynelia.com.occasio.update_notifications.UpdateManager;
import cynelia.com.occasio.variables_scope.VariableScope;

public class BluetoothStatus implements Function, UpdatingType {

    public static final String TYPE = "android_bluetoothStatus";

    /**
     * It is notified through the forwarding observer and is handed out by getUpdateManager to
     * whoever added this function to their updatables.
     */
    private final UpdateManager updateManager;
    private final Observer observer;

    public BluetoothStatus() {
        super();

        updateManager = new UpdateManager();

        // The same observer is subscribed to the receiver here and passed to observeIfSupported in
        // execute, so both sources end in this one notifyObservers call.
        observer = new Observer() {
            @Override
            protected void update() {
                BluetoothStatus.this.updateManager.notifyObservers();
            }
        };

        BluetoothStateReceiver.Companion.getInstance().getUpdateManager().addObserver(observer);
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
    public UpdateManager getUpdateManager() {
        return updateManager;
    }

    @Override
    public final Enumeration execute(IFunctionArguments fnArgs, VariableScope scope, IUpdatables updatables) {
        // Registration happens on every call and before the state is read, including the
        // unsupported case.
        updatables.add(this);

        BluetoothHolder manager = BluetoothHolder.BluetoothManager2.getInstance();
        // The boolean from observeIfSupported picks the branch. False yields unsupported without
        // ever calling isEnabled, and true yields powered_on or powered_off from isEnabled.
        if (manager.observeIfSupported(observer)) {
            if (manager.isEnabled()) {
                return new Enumeration("powered_on");
            } else {
                return new Enumeration("powered_off");
            }

        } else {
            return new Enumeration("unsupported");
        }
    }
}
