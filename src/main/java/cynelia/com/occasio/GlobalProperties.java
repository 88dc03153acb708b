package cynelia.com.occasio;

import org.json.JSONObject;

/**
 * App-wide switches of the app definition's "theme": disable_native_api turns off the device
 * status reports and beacon pings, enable_bluetooth_message is the text that asks the user to
 * turn Bluetooth on, enable_wifi_info lets device reports name the Wi-Fi network, and
 * enable_beacon_entry_ping sends a ping when a beacon region is entered.
 */
public class GlobalProperties {

    private final boolean nativeApiDisabled;
    private final boolean wifiInfoEnabled;
    private final boolean beaconEntryPingEnabled;
    private final String bluetoothDialogMessage;

    public GlobalProperties(JSONObject theme) {
        nativeApiDisabled = theme.optBoolean("disable_native_api", false);
        wifiInfoEnabled = theme.optBoolean("enable_wifi_info", false);
        beaconEntryPingEnabled = theme.optBoolean("enable_beacon_entry_ping", false);
        bluetoothDialogMessage = theme.optString("enable_bluetooth_message", null);
    }

    public boolean isDeviceUpdatesDisabled() {
        return nativeApiDisabled;
    }

    public boolean isPingingDisabled() {
        return nativeApiDisabled;
    }

    public boolean isWifiInfoEnabled() {
        return wifiInfoEnabled;
    }

    public boolean isBeaconEntryPingEnabled() {
        return beaconEntryPingEnabled;
    }

    public String getBluetoothDialogMessage() {
        return bluetoothDialogMessage;
    }
}
