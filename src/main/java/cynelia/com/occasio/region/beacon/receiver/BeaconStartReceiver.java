/*
 * Broadcast receiver that starts the shared Bluetooth holder for any broadcast it receives,
 * ignoring the intent's action and extras.
 */
package cynelia.com.occasio.region.beacon.receiver;

import bluetooth.BluetoothHolder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BeaconStartReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        BluetoothHolder.BluetoothManager2.getInstance().start();
    }
}
