/*
 * Reads the active network's capabilities from ConnectivityManager on each call and reduces them
 * to a connected flag or a transport name; nothing is cached.
 */
package cynelia.com.occasio.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import cynelia.com.occasio.BaseOccasioApplication;

/**
 * The device's network connection as the backend reports it.
 */
public final class ConnectionTypes {

    private ConnectionTypes() {
    }

    private static NetworkCapabilities capabilities() {
        ConnectivityManager manager = (ConnectivityManager) BaseOccasioApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        Network network = manager.getActiveNetwork();
        // Null both when no network is active and when its capabilities can't be read, and both
        // callers treat null as not connected.
        return network == null ? null : manager.getNetworkCapabilities(network);
    }

    public static boolean isConnected() {
        NetworkCapabilities capabilities = capabilities();
        // Checks only the INTERNET capability, not whether the connection was validated.
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /**
     * "wifi", "cellular", "ethernet", "other" or "none".
     */
    public static String getConnectionType() {
        NetworkCapabilities capabilities = capabilities();
        if (capabilities == null) {
            return "none";
        }
        // The transports are checked in this order, so a network with both Wi-Fi and cellular
        // transports reports "wifi".
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "wifi";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "cellular";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return "ethernet";
        }
        return "other";
    }
}
