/*
 * Fetches live data in two hops: it first obtains an installation, then GETs live-data through it
 * and parses the JSON body into LiveData on the network thread. The handler hears updateRequested
 * at once and later one of updateFetched or updateFailed. A rejected installation is the
 * exception. handleServerError then re-registers and calls the same listener again, so the fetch
 * reruns and the rejected attempt reports nothing.
 */
package cynelia.com.occasio.api.retrofit.requests;

import android.util.Log;

import cynelia.com.occasio.api.ApiEndpoints;
import cynelia.com.occasio.api.retrofit.ErrorResponse;
import cynelia.com.occasio.api.retrofit.ThreadedRetrofitCallback;
import cynelia.com.occasio.scream.schema.LiveData;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Fetches the app's live data from the backend (GET live-data).
 */
public class APILiveData {
    private static final String TAG = "APILiveData";

    private APILiveData() {
    }

    public interface APILiveDataUpdateHandler {
        void updateRequested();

        void updateFetched(LiveData liveData);

        void updateFailed();
    }

    public static void requestLiveData(final APILiveDataUpdateHandler handler) {
        // Called before any network work, so the handler can show loading even when the token is
        // already stored and the reply comes quickly.
        handler.updateRequested();
        APIInstallation.getInstance().getInstallationToken(new APIInstallation.Listener() {
            @Override
            public void onInitiationSuccess(final APIInstallation.Installation installation, final APIInstallation.Listener listener) {
                installation.getOccasioInstalledAPI()
                        .getFromUrl(ApiEndpoints.generateIdempotencyKey(), "live-data")
                        .enqueue(new ThreadedRetrofitCallback<ResponseBody, LiveData>() {
                            @Override
                            public LiveData onAsyncResponseSuccessful(ResponseBody response) throws Exception {
                                // A body that is not valid JSON, or that LiveData rejects, throws
                                // here and ends in onThreadedFailure, which reports updateFailed.
                                return new LiveData(new JSONObject(response.string()));
                            }

                            @Override
                            public ErrorResponse onAsyncResponseUnsuccessful(int responseCode, ResponseBody errorBody) {
                                return new ErrorResponse(responseCode, errorBody);
                            }

                            @Override
                            public void onThreadedResponseSuccessful(LiveData liveData) {
                                handler.updateFetched(liveData);
                            }

                            @Override
                            protected void onThreadedResponseUnsuccessful(ErrorResponse errorResponse) {
                                // Passing the listener lets a 401, 403 or 404 re-register and
                                // rerun this whole fetch; any other code, or a null error, reports
                                // updateFailed.
                                if (!APIRequestUtils.handleServerError(errorResponse, installation, listener)) {
                                    handler.updateFailed();
                                }
                            }

                            @Override
                            public void onThreadedFailure(Call<ResponseBody> call, Throwable throwable) {
                                Log.v(TAG, "onFailure: " + throwable.getLocalizedMessage());
                                handler.updateFailed();
                            }
                        });
            }

            @Override
            public void onInitiationFailure(Throwable throwable) {
                // Registration failed, so no request was sent; the handler is told directly.
                handler.updateFailed();
            }
        });
    }
}
