/*
 * Sends a snapshot of device state to the server as a form-encoded PATCH to device/{token}, unless
 * device updates are disabled in the global properties. sendDeviceStatus first asks
 * APIInstallation for the installation. Only in its success callback does it gather Bluetooth,
 * location permission, battery, Wi-Fi, connection type, carrier, model, OS, locale, time zone and
 * language into a map, encode it, and enqueue the call. An unsuccessful HTTP response is handed to
 * APIRequestUtils.handleServerError with the installation and its listener, while transport and
 * initiation failures are only logged.
 */
package cynelia.com.occasio.api.retrofit.requests;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.api.ApiEndpoints;
import cynelia.com.occasio.api.retrofit.ErrorResponse;
import cynelia.com.occasio.api.retrofit.ThreadedRetrofitCallback;
import cynelia.com.occasio.permissions.PermissionType;
import cynelia.com.occasio.scream.localization.Localization;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;
import cynelia.com.occasio.utils.ConnectionTypes;

import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

public class APIDevice
{
    private static final String TAG = "APIDevice";

    /**
     * Only static members; no instances.
     */
    private APIDevice() {}

    public static void sendDeviceStatus()
    {
        // Checked before the token request, so when updates are disabled nothing is requested or
        // sent.
        if (BaseOccasioApplication.getGlobalProperties().isDeviceUpdatesDisabled())
        {
            return;
        }
        APIInstallation.getInstance().getInstallationToken(new APIInstallation.Listener()
        {
            @Override
            public void onInitiationSuccess(final APIInstallation.Installation installation,
                                            final APIInstallation.Listener installationListener)
            {
                HashMap <String, Object> hashMap = new HashMap <>();
                Context context = BaseOccasioApplication.getContext();
                PackageManager packageManager = context.getPackageManager();
                boolean isEnablePermissionForLocations = PermissionType.LocationPermission.isGranted(BaseOccasioApplication.getContext());

                // Stays false when the device lacks the Bluetooth LE feature or has no adapter, so
                // "bluetooth_enabled" is always sent.
                boolean bluetoothLEEnabled = false;
                if (packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
                {
                    BluetoothAdapter bluetoothAdapter = ((BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
                    if (bluetoothAdapter != null)
                    {
                        bluetoothLEEnabled = bluetoothAdapter.isEnabled();
                    }
                }
                // Booleans go out as the strings "true" and "false".
                hashMap.put("bluetooth_enabled", bluetoothLEEnabled ? "true" : "false");
                hashMap.put("location_permission_enabled", isEnablePermissionForLocations ? "true" : "false");

                // Passing a null receiver returns the current sticky battery intent without
                // registering anything; when it is null the battery keys are left out.
                Intent batteryStatus = BaseOccasioApplication.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                if (batteryStatus != null)
                {
                    // Are we charging / charged?
                    int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                    boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                            status == BatteryManager.BATTERY_STATUS_FULL;

                    int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                    // EXTRA_LEVEL is scaled by 0.01, so a level of 57 is sent as 0.57, and a
                    // missing extra (-1) as -0.01; unlike the other entries this one is a Float.
                    float batteryPercentage = (float)level * 0.01f;

                    hashMap.put("battery_charging", String.valueOf(isCharging));
                    hashMap.put("battery_level", batteryPercentage);
                }

                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // Wi-Fi data is added only when both a WifiManager exists and Wi-Fi info is
                // enabled in the global properties.
                if (wifiManager != null && BaseOccasioApplication.getGlobalProperties().isWifiInfoEnabled())
                {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null)
                    {
                        // The real SSID is not sent; a generic value is reported instead.
                        hashMap.put("wifi_ssid", "Wi-Fi");
                    }
                }

                String connectionType = ConnectionTypes.getConnectionType();
                hashMap.put("connection_type", connectionType);

                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null)
                {
                    String carrierName = telephonyManager.getNetworkOperatorName();
                    hashMap.put("carrier_name", carrierName);
                }

                hashMap.put("model", Build.MODEL);
                hashMap.put("os_name", "android");
                hashMap.put("os_version", Build.VERSION.RELEASE);
                // The Locale object itself goes into the map, not a string; its encoding is left
                // to createFormDataRequestBody.
                hashMap.put("locale", Locale.getDefault());
                hashMap.put("time_zone", TimeZone.getDefault().getID());
                hashMap.put("language", Localization.getResourcesLocale().key);

                // Logs the whole payload at verbose level.
                Log.v(TAG, hashMap.toString());

                RequestBody requestBody = APIRequestUtils.createFormDataRequestBody(hashMap);

                // A new idempotency key is generated for each send, and the token is read with the
                // default updatables.
                Call<Void> call = installation.getOccasioInstalledAPI().patchDevice(ApiEndpoints.generateIdempotencyKey(), requestBody, installation.getToken(DefaultUpdatables.DEFAULT));
                call.enqueue(new ThreadedRetrofitCallback<Void, Void>()
                {
                    @Override
                    public Void onAsyncResponseSuccessful(Void response)
                    {
                        // The body is Void, so there is nothing to pass on.
                        return response;
                    }

                    @Override
                    public ErrorResponse onAsyncResponseUnsuccessful(int responseCode,
                                                                     ResponseBody responseErrorBody)
                    {
                        return new ErrorResponse(responseCode, responseErrorBody);
                    }

                    @Override
                    public void onThreadedFailure(Call<Void> callInstance, Throwable throwable)
                    {
                        Log.v(TAG, "onFailure: " + throwable.getLocalizedMessage());
                    }

                    @Override
                    public void onThreadedResponseSuccessful(Void response)
                    {
                        Log.v(TAG, "onResponse isSuccessful");
                    }

                    @Override
                    public void onThreadedResponseUnsuccessful(ErrorResponse errorResponse)
                    {
                        Log.v(TAG, "onResponse NOTisSuccessful");
                        // Only unsuccessful HTTP responses reach the server-error handler;
                        // failures reported to onThreadedFailure are just logged.
                        APIRequestUtils.handleServerError(errorResponse, installation, installationListener);
                    }
                });
            }

            @Override
            public void onInitiationFailure(Throwable t)
            {
                // No retry happens here; the device status is simply not sent.
                Log.v(TAG, "onInitiationFailure");
            }
        });
    }
}
