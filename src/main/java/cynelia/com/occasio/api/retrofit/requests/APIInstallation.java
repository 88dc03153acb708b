/*
 * Keeps one backend installation token per device in a process-wide singleton that reads it from
 * shared preferences. When no token is stored, the first caller registers and every listener that
 * asks meanwhile waits in a queue. The reply, success or failure, drains that queue through
 * takeWaitingListeners, which also clears the registering flag. invalidate removes a token the
 * server rejected. updateManager notifies registered updatables whenever the stored token is
 * written or removed. Each Installation builds its own Retrofit whose client adds the token
 * header.
 */
package cynelia.com.occasio.api.retrofit.requests;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.api.ApiEndpoints;
import cynelia.com.occasio.api.retrofit.ErrorResponse;
import cynelia.com.occasio.api.retrofit.OccasioInstalledAPI;
import cynelia.com.occasio.api.retrofit.OccasioInstalledAPIV2;
import cynelia.com.occasio.api.retrofit.ThreadedRetrofitCallback;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.update_notifications.UpdateManager;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * The app's installation at the backend. The first call registers it (POST installation) and
 * keeps its token on the device; every request of the app is made through an Installation.
 */
public class APIInstallation {
    private static final String TAG = "APIInstallation";
    private static final String PREFERENCE_INSTALLATION_TOKEN = "InstallationToken";

    private static APIInstallation instance;

    private final UpdateManager updateManager = new UpdateManager();
    /**
     * Listeners waiting for the registration in flight; read and written only under this
     * instance's lock, together with registering.
     */
    private final List<Listener> waitingListeners = new ArrayList<>();
    /**
     * True from the first queued listener until the reply drains the queue; later callers only
     * join the queue and do not start a second registration.
     */
    private boolean registering = false;
    /**
     * Built lazily without the token header and used only by register; requests made with a token
     * go through an Installation's own Retrofit.
     */
    private Retrofit retrofit;

    private APIInstallation() {
    }

    /**
     * Lazy singleton; the class lock makes concurrent first calls share one instance.
     */
    public static synchronized APIInstallation getInstance() {
        if (instance == null) {
            instance = new APIInstallation();
        }
        return instance;
    }

    private synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = createRetrofit(OkHttpFactory.getClient());
        }
        return retrofit;
    }

    /**
     * Every Retrofit built here shares the base path and the inline callback executor; only the
     * client differs, plain for registration and with the token header for an Installation.
     */
    private static Retrofit createRetrofit(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(ApiEndpoints.getBasePath())
                .client(client)
                // The callbacks run on the network thread; ThreadedRetrofitCallback moves their
                // results to the main thread.
                .callbackExecutor(Runnable::run)
                .build();
    }

    private static SharedPreferences getPreferences() {
        return BaseOccasioApplication.getPreferences();
    }

    /**
     * The stored token, or null before the installation is registered; the updatables are told
     * when it changes.
     */
    public String getExistingInstallationToken(IUpdatables updatables) {
        // Adding the manager lets the caller be told when the token is later stored or dropped;
        // passing null skips that.
        if (updatables != null) {
            updatables.add(updateManager);
        }
        return getPreferences().getString(PREFERENCE_INSTALLATION_TOKEN, null);
    }

    /**
     * Hands the installation to the listener: at once when its token is stored, else once the
     * registration has been answered.
     */
    public void getInstallationToken(final Listener listener) {
        // Fast path without the lock: a stored token is handed over directly, on the caller's
        // thread.
        String token = getExistingInstallationToken(null);
        if (token != null) {
            listener.onInitiationSuccess(new Installation(token), listener);
            return;
        }
        // Queueing and the flag check share one lock, so a reply draining the queue cannot slip
        // between them; a listener added while registering is answered by that same reply.
        synchronized (this) {
            waitingListeners.add(listener);
            if (registering) {
                return;
            }
            registering = true;
        }
        // Runs outside the lock; register only enqueues the request, so the answer arrives later
        // through the callback.
        register();
    }

    /**
     * Drops the stored token if it is still the one of the given installation.
     */
    void invalidate(Installation installation) {
        String token = getExistingInstallationToken(null);
        // A null installation drops whatever token is stored. Otherwise the stored token is kept
        // if it has already been replaced, so a late error from an old installation does not
        // discard a newer one.
        if (token != null && (installation == null || token.equals(installation.token))) {
            getPreferences().edit().remove(PREFERENCE_INSTALLATION_TOKEN).apply();
            updateManager.notifyUpdate();
        }
    }

    /**
     * Posts the app's identity as form data with a fresh idempotency key; any null value in the
     * map is left out of the form.
     */
    private void register() {
        BaseOccasioApplication application = BaseOccasioApplication.getInstance();
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("api_key", application.getApiKey());
        parameters.put("platform", "android");
        parameters.put("bundle_identifier", application.getPackageName());
        parameters.put("app_version", application.getAppVersionName());
        parameters.put("app_build", application.getAppVersionCode());

        OccasioInstalledAPI api = getRetrofit().create(OccasioInstalledAPI.class);
        api.postToUrl(ApiEndpoints.generateIdempotencyKey(), "installation", APIRequestUtils.createFormDataRequestBody(parameters))
                .enqueue(new ThreadedRetrofitCallback<ResponseBody, String>() {
                    @Override
                    public String onAsyncResponseSuccessful(ResponseBody response) throws Exception {
                        // Runs on the network thread. A missing token key throws JSONException and
                        // an empty one throws below; both end in onThreadedFailure and so in fail.
                        String token = new JSONObject(response.string()).getString("token");
                        if (TextUtils.isEmpty(token)) {
                            throw new IllegalStateException("The installation reply has no token");
                        }
                        return token;
                    }

                    @Override
                    public ErrorResponse onAsyncResponseUnsuccessful(int responseCode, ResponseBody errorBody) {
                        return new ErrorResponse(responseCode, errorBody);
                    }

                    @Override
                    public void onThreadedResponseSuccessful(String token) {
                        // The token is stored before listeners are called, so a listener that asks
                        // again gets it from the fast path instead of registering.
                        getPreferences().edit().putString(PREFERENCE_INSTALLATION_TOKEN, token).apply();
                        updateManager.notifyUpdate();
                        Installation installation = new Installation(token);
                        // takeWaitingListeners copies and clears the queue under the lock, so the
                        // listeners run outside it, and one that asks again starts with an empty
                        // queue and a cleared flag.
                        for (Listener listener : takeWaitingListeners()) {
                            listener.onInitiationSuccess(installation, listener);
                        }
                    }

                    @Override
                    protected void onThreadedResponseUnsuccessful(ErrorResponse errorResponse) {
                        // A refusal reaches the listeners as an exception carrying only the HTTP
                        // code.
                        fail(new IllegalStateException("Installation refused: " + errorResponse.getCode()));
                    }

                    @Override
                    public void onThreadedFailure(Call<ResponseBody> call, Throwable throwable) {
                        fail(throwable);
                    }
                });
    }

    /**
     * Every waiting listener gets the same throwable, and the flag is cleared, so the next request
     * tries to register again.
     */
    private void fail(Throwable throwable) {
        Log.v(TAG, "Installation failed: " + throwable.getMessage());
        for (Listener listener : takeWaitingListeners()) {
            listener.onInitiationFailure(throwable);
        }
    }

    private synchronized List<Listener> takeWaitingListeners() {
        List<Listener> listeners = new ArrayList<>(waitingListeners);
        waitingListeners.clear();
        registering = false;
        return listeners;
    }

    /**
     * When a registration was needed, both methods run on the main thread; when a token was
     * already stored, onInitiationSuccess runs on the caller's thread.
     */
    public interface Listener {
        /**
         * @param listener this listener, so that a failed request can ask for the installation
         *                 again (APIRequestUtils.handleServerError)
         */
        void onInitiationSuccess(Installation installation, Listener listener);

        void onInitiationFailure(Throwable throwable);
    }

    /**
     * A registered installation: its token and the APIs to call with it.
     */
    public class Installation {
        /**
         * Inner class, so getToken hands out the enclosing singleton's updateManager.
         */
        private final String token;
        private final Retrofit retrofit;

        Installation(final String token) {
            this.token = token;
            // Every request of the installation carries its token.
            this.retrofit = createRetrofit(OkHttpFactory.getClient().newBuilder()
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().header("Installation-Token", token).build()))
                    .build());
        }

        public String getToken(IUpdatables updatables) {
            if (updatables != null) {
                updatables.add(updateManager);
            }
            return token;
        }

        /**
         * Each call creates a new API proxy, and all of them share this installation's Retrofit
         * and its token-adding client.
         */
        public OccasioInstalledAPI getOccasioInstalledAPI() {
            return retrofit.create(OccasioInstalledAPI.class);
        }

        public OccasioInstalledAPIV2 getOccasioInstalledAPIV2() {
            return retrofit.create(OccasioInstalledAPIV2.class);
        }
    }
}
