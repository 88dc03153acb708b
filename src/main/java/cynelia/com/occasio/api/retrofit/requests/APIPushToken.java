package cynelia.com.occasio.api.retrofit.requests;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.api.ApiEndpoints;
import cynelia.com.occasio.api.retrofit.ErrorResponse;
import cynelia.com.occasio.api.retrofit.ThreadedRetrofitCallback;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Sends the Firebase push token that MainActivity stored (SP_GCM_ID) to the installation; once
 * the backend has it, SP_SENT_GCM_TOKEN is set.
 */
public class APIPushToken {
    private static final String TAG = "APIPushToken";

    private APIPushToken() {
    }

    public static void sendPushToken() {
        Context context = BaseOccasioApplication.getContext();
        final SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        final String pushToken = preferences.getString("SP_GCM_ID", null);
        if (pushToken == null) {
            return;
        }
        APIInstallation.getInstance().getInstallationToken(new APIInstallation.Listener() {
            @Override
            public void onInitiationSuccess(final APIInstallation.Installation installation, final APIInstallation.Listener listener) {
                HashMap<String, Object> parameters = new HashMap<>();
                parameters.put("push_token", pushToken);
                parameters.put("push_platform", "firebase");
                installation.getOccasioInstalledAPI()
                        .patchInstallation(ApiEndpoints.generateIdempotencyKey(), APIRequestUtils.createFormDataRequestBody(parameters), installation.getToken(DefaultUpdatables.DEFAULT))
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
                            public void onThreadedResponseSuccessful(Void response) {
                                // Only marked sent if it is still the token that was sent.
                                if (pushToken.equals(preferences.getString("SP_GCM_ID", null))) {
                                    preferences.edit().putBoolean("SP_SENT_GCM_TOKEN", true).apply();
                                }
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
