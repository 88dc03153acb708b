/*
 * Keeps the device's app data bundle current by asking the backend for a newer one and storing it
 * in the app's files directory. requestUpdate first obtains an installation and then sends the
 * stored bundle version. A 200 reply is written to the bundle file and its "version" is recorded
 * in preferences, while a 304 or any error reaches the listeners as a failure. Results go to the
 * listener passed to requestUpdate and to every listener added with addUpdateListener, each called
 * exactly once. The shared instance comes from getInstance.
 */
package updates;

import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.api.ApiEndpoints;
import cynelia.com.occasio.api.retrofit.ErrorResponse;
import cynelia.com.occasio.api.retrofit.ThreadedRetrofitCallback;
import cynelia.com.occasio.api.retrofit.requests.APIInstallation;
import cynelia.com.occasio.api.retrofit.requests.APIRequestUtils;
import cynelia.com.occasio.api.retrofit.requests.DataBundleResult;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Fetches a newer app data bundle from the backend (GET bundle?version=<the one on the device>):
 * a 304 reply means the device has the newest, a 200 reply's body is kept as
 * files/bundle/Occasio.json with its version. Listeners added with addUpdateListener hear of
 * every update.
 */
public class DataUpdater {
    private static final String PREFERENCE_BUNDLE_VERSION = "DataBundleVersion";

    private static DataUpdater instance;

    /**
     * Guarded by its own lock; callbacks run over a copy.
     */
    private final List<UpdateListener> listeners = new ArrayList<>();

    private DataUpdater() {
    }

    public static synchronized DataUpdater getInstance() {
        if (instance == null) {
            instance = new DataUpdater();
        }
        return instance;
    }

    public interface UpdateListener {
        void onUpdateSuccess();

        void onUpdateFailure(DataBundleResult.Unsuccessful unsuccessful);
    }

    /**
     * Adds a listener of every update (once), and asks for an update now if requestNow.
     */
    public void addUpdateListener(UpdateListener listener, boolean requestNow) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        if (requestNow) {
            // With no explicit listener, only the added listeners hear the result.
            requestUpdate(null, false);
        }
    }

    public void removeUpdateListener(UpdateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * The bundle fetched last, or null when none was.
     */
    public static File getBundleFile() {
        // The path is fixed, and the file may not exist yet if nothing was fetched.
        return new File(BaseOccasioApplication.getContext().getFilesDir(), "bundle/Occasio.json");
    }

    /**
     * Asks the backend for a newer bundle; the listener (may be null) and the added listeners
     * hear how it went. With force the version on the device is not sent, so any bundle comes.
     */
    public void requestUpdate(final UpdateListener listener, final boolean force) {
        final SharedPreferences preferences = BaseOccasioApplication.getPreferences();
        // A missing stored version and force both send an empty version, giving "bundle?version=",
        // while a stored "12" gives "bundle?version=12".
        final String version = force ? "" : preferences.getString(PREFERENCE_BUNDLE_VERSION, "");
        APIInstallation.getInstance().getInstallationToken(new APIInstallation.Listener() {
            @Override
            public void onInitiationSuccess(final APIInstallation.Installation installation, final APIInstallation.Listener installationListener) {
                installation.getOccasioInstalledAPI()
                        .getFromUrl(ApiEndpoints.generateIdempotencyKey(), "bundle?version=" + version)
                        .enqueue(new ThreadedRetrofitCallback<ResponseBody, String>() {
                            @Override
                            public String onAsyncResponseSuccessful(ResponseBody response) throws Exception {
                                String json = response.string();
                                // A reply without "version" records an empty one, so the next
                                // request asks the way a first run does.
                                String newVersion = new org.json.JSONObject(json).optString("version", "");
                                File file = getBundleFile();
                                // The bundle directory may not exist on the first fetch, so it is
                                // created before writing.
                                file.getParentFile().mkdirs();
                                try (FileOutputStream out = new FileOutputStream(file)) {
                                    out.write(json.getBytes(StandardCharsets.UTF_8));
                                } catch (Exception e) {
                                    throw new IOException(e);
                                }
                                // The version is stored only after the file is written, so a
                                // failed write leaves the old version in place.
                                preferences.edit().putString(PREFERENCE_BUNDLE_VERSION, newVersion).apply();
                                return newVersion;
                            }

                            @Override
                            public ErrorResponse onAsyncResponseUnsuccessful(int responseCode, ResponseBody errorBody) {
                                return new ErrorResponse(responseCode, errorBody);
                            }

                            @Override
                            public void onThreadedResponseSuccessful(String newVersion) {
                                notifySuccess(listener);
                            }

                            @Override
                            protected void onThreadedResponseUnsuccessful(ErrorResponse errorResponse) {
                                // 304 means the version sent is the newest; it reaches the failure
                                // callbacks as NotModified, which listeners can tell apart by its
                                // type.
                                if (errorResponse.getCode() == 304) {
                                    notifyFailure(listener, new DataBundleResult.NotModified());
                                } else if (!APIRequestUtils.handleServerError(errorResponse, installation, installationListener)) {
                                    notifyFailure(listener, new DataBundleResult.Unsuccessful(new IOException("Bundle update refused: " + errorResponse.getCode())));
                                }
                            }

                            @Override
                            public void onThreadedFailure(Call<ResponseBody> call, Throwable throwable) {
                                // A request that failed without a response reaches listeners with
                                // the throwable.
                                notifyFailure(listener, new DataBundleResult.Unsuccessful(throwable));
                            }
                        });
            }

            @Override
            public void onInitiationFailure(Throwable throwable) {
                // Without an installation no request is sent, and listeners hear the failure.
                notifyFailure(listener, new DataBundleResult.Unsuccessful(throwable));
            }
        });
    }

    private List<UpdateListener> listenersWith(UpdateListener listener) {
        // The explicit listener comes first, followed by the added ones not already present, so a
        // listener that is both passed and added is called once.
        List<UpdateListener> all = new ArrayList<>();
        if (listener != null) {
            all.add(listener);
        }
        // Copied under the lock, so listeners run unlocked and may add or remove listeners from
        // their callbacks.
        synchronized (listeners) {
            for (UpdateListener added : listeners) {
                if (!all.contains(added)) {
                    all.add(added);
                }
            }
        }
        return all;
    }

    private void notifySuccess(UpdateListener listener) {
        for (UpdateListener each : listenersWith(listener)) {
            each.onUpdateSuccess();
        }
    }

    private void notifyFailure(UpdateListener listener, DataBundleResult.Unsuccessful unsuccessful) {
        for (UpdateListener each : listenersWith(listener)) {
            each.onUpdateFailure(unsuccessful);
        }
    }
}
