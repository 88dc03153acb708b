/*
 * One process-wide receiver, created and registered with the application context on the first
 * getInstance. On each adapter state change it refreshes the Bluetooth client, then notifies
 * whatever is registered on its updateManager.
 */
package cynelia.com.occasio.region.beacon.receiver

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import bluetooth.BluetoothHolder
import cynelia.com.occasio.BaseOccasioApplication
import cynelia.com.occasio.update_notifications.UpdateManager

/**
 * Hears the adapter being switched on or off: its observers are told, and the Bluetooth client
 * reads the new state (starting the beacon scan when it is on). Registered with the app when
 * first asked for.
 */
class BluetoothStateReceiver : BroadcastReceiver() {

    /**
     * Observers register here on the shared instance, since only that instance receives
     * broadcasts.
     */
    val updateManager = UpdateManager()

    override fun onReceive(context: Context, intent: Intent) {
        // Other actions are ignored.
        if (intent.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
            BluetoothHolder.BluetoothManager2.getInstance().refresh()
            updateManager.notifyUpdate()
        }
    }

    companion object {
        private var instance: BluetoothStateReceiver? = null

        @Synchronized
        fun getInstance(): BluetoothStateReceiver {
            // Synchronized so that concurrent first callers can't create and register two
            // receivers.
            return instance ?: BluetoothStateReceiver().also {
                instance = it
                BaseOccasioApplication.getContext().registerReceiver(it, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
            }
        }
    }
}
