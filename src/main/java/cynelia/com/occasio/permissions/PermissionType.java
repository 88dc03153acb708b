/*
 * Resolves a script's permission key to the Android permissions behind it on the running SDK, says
 * whether all of them are granted, and reads from preferences whether the permission may still be
 * requested. fromString is the way in from a script's key; every other method works on the
 * constant it returns.
 */
package cynelia.com.occasio.permissions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import cynelia.com.occasio.BaseOccasioApplication;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The permissions scripts ask about ("location", "bluetooth", "notification"): the Android
 * permissions behind each on this device, and whether it may still be requested (MainActivity
 * keeps that in the Permission_<key>_Requestable preference).
 */
public enum PermissionType {
    LocationPermission("location") {
        @Override
        public List<String> getManifestPermissions() {
            // Only Android 10 (SDK 29) asks for background location in the same request: SDK 29
            // gives three permissions, while SDK 28 or 30 gives two.
            if (Build.VERSION.SDK_INT >= 30 || Build.VERSION.SDK_INT < 29) {
                // From Android 11 background location is asked for on its own, after these; before
                // Android 10 it does not exist.
                return Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            }
            return Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }
    },
    BluetoothPermission("bluetooth") {
        @Override
        public List<String> getManifestPermissions() {
            // From Android 12 (SDK 31), scanning and connecting have their own permissions.
            if (Build.VERSION.SDK_INT >= 31) {
                return Arrays.asList(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
            }
            // Before Android 12, scanning for beacons needs the location permission.
            return Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    },
    NotificationPermission("notification") {
        @Override
        public List<String> getManifestPermissions() {
            if (Build.VERSION.SDK_INT >= 33) {
                return Collections.singletonList(Manifest.permission.POST_NOTIFICATIONS);
            }
            // Below Android 13 (SDK 33) there is nothing to ask for, so isGranted is true.
            return Collections.emptyList();
        }
    };

    private final String key;

    PermissionType(String key) {
        this.key = key;
    }

    public abstract List<String> getManifestPermissions();

    /**
     * Exact, case-sensitive match on the key; "Location" or null matches nothing and throws
     * EnumConstantNotPresentException.
     */
    public static PermissionType fromString(String key) {
        for (PermissionType type : values()) {
            if (type.key.equals(key)) {
                return type;
            }
        }
        throw new EnumConstantNotPresentException(PermissionType.class, String.valueOf(key));
    }

    public String getPreferenceKey() {
        return key;
    }

    /**
     * Every permission in the list must be granted; an empty list passes.
     */
    public boolean isGranted(Context context) {
        for (String permission : getManifestPermissions()) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * False once the user has refused it for good.
     */
    public boolean isRequestable() {
        // Defaults to true, so a permission never recorded counts as requestable; for location the
        // key is "Permission_location_Requestable".
        return BaseOccasioApplication.getPreferences().getBoolean("Permission_" + key + "_Requestable", true);
    }
}
