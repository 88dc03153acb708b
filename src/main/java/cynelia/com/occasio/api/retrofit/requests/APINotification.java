package cynelia.com.occasio.api.retrofit.requests;

import android.util.Log;

import cynelia.com.occasio.api.ApiEndpoints;
import cynelia.com.occasio.api.retrofit.ErrorResponse;
import cynelia.com.occasio.api.retrofit.ThreadedRetrofitCallback;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Tells the backend that the action of one of its notifications was run.
 */
public class APINotification {
    private static final String TAG = "APINotification";

    private APINotification() {
    }

    public static void sendNotificationActionReceipt(final int notificationId) {
        APIInstallation.getInstance().getInstallationToken(new APIInstallation.Listener() {
            @Override
            public void onInitiationSuccess(final APIInstallation.Installation installation, final APIInstallation.Listener listener) {
                installation.getOccasioInstalledAPI()
                        .postNotificationReceipt(ApiEndpoints.generateIdempotencyKey(), notificationId)
                        .enqueue(new ThreadedRetrofitCallback<Void, Void>() {
                            @Override
                            public Void onAsyncResponseSuccessful(Void response) {
                                return response;
                            }

                            @Override
                            public ErrorResponse onAsyncResponseUnsuccessful(int responseCode, ResponseBody errorBody) {
                                return new ErrorResponse(responseCode, errorBody);
                            }

                            @Override
                            protected void onThreadedResponseUnsuccessful(ErrorResponse errorResponse) {
                                APIRequestUtils.handleServerError(errorResponse, installation, listener);
                            }

                            @Override
                            public void onThreadedFailure(Call<Void> call, Throwable throwable) {
                                Log.v(TAG, "onFailure: " + throwable.getLocalizedMessage());
                            }
                        });
            }

            @Override
            public void onInitiationFailure(Throwable throwable) {
                Log.v(TAG, "onInitiationFailure");
            }
        });
    }
}
