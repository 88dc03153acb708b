/*
 * Reads two of the theme's feature switches once, at construction. The native-API and Bluetooth
 * answers are fetched from the appearance on each call instead, so they need the application
 * created.
 */
package cynelia.com.occasio;

import org.json.JSONObject;

/**
 * App-wide switches of the app definition's "theme": disable_native_api turns off the device
 * status reports and beacon pings, enable_bluetooth_message is the text that asks the user to
 * turn Bluetooth on (these two as the appearance, InterfaceTheme, reads them), enable_wifi_info
 * lets device reports name the Wi-Fi network, and enable_beacon_entry_ping sends a ping when a
 * beacon region is entered.
 */
public class GlobalProperties {

    private final boolean wifiInfoEnabled;
    private final boolean beaconEntryPingEnabled;

    public GlobalProperties(JSONObject theme) {
        // optBoolean gives false when the key is missing, and also accepts the text "true" or
        // "false".
        wifiInfoEnabled = theme.optBoolean("enable_wifi_info", false);
        beaconEntryPingEnabled = theme.optBoolean("enable_beacon_entry_ping", false);
    }

    /**
     * Same answer as isPingingDisabled: both follow the appearance's single native API switch.
     */
    public boolean isDeviceUpdatesDisabled() {
        return BaseOccasioApplication.getAppearance().isNativeApiDisabled();
    }

    public boolean isPingingDisabled() {
        return BaseOccasioApplication.getAppearance().isNativeApiDisabled();
    }

    public boolean isWifiInfoEnabled() {
        return wifiInfoEnabled;
    }

    public boolean isBeaconEntryPingEnabled() {
        return beaconEntryPingEnabled;
    }

    public String getBluetoothDialogMessage() {
        return BaseOccasioApplication.getAppearance().getBluetoothMessage();
    }
}
