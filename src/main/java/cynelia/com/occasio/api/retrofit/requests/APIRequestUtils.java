/*
 * Static helpers shared by the request classes. They build form bodies, recover from a rejected
 * installation, and run a request without a reply body through the current installation.
 * sendWithInstallation ties these together. It waits for an installation and builds the call with
 * the given function. On a 401, 403 or 404, handleServerError drops the token and re-registers,
 * which calls the same listener, so the request is rebuilt and sent again.
 */
package cynelia.com.occasio.api.retrofit.requests;

import android.util.Log;

import java.util.Map;
import java.util.function.Function;

import cynelia.com.occasio.api.retrofit.ErrorResponse;
import cynelia.com.occasio.api.retrofit.ThreadedRetrofitCallback;

import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Shared pieces of the backend requests.
 */
public abstract class APIRequestUtils {

    /**
     * Form data of the map's entries; a null value is left out, any other value is sent as its
     * string form.
     */
    public static RequestBody createFormDataRequestBody(Map<String, ?> parameters) {
        FormBody.Builder builder = new FormBody.Builder();
        // Fields follow the map's iteration order, which for a HashMap is unspecified.
        for (Map.Entry<String, ?> entry : parameters.entrySet()) {
            if (entry.getValue() != null) {
                // For example an int 42 is sent as "42" and a boolean true as "true".
                builder.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return builder.build();
    }

    /**
     * A reply saying the installation is unknown or not allowed (401, 403, 404) drops the stored
     * token and registers a new installation, which runs the request again through the listener.
     *
     * @return true when the error was handled that way
     */
    public static boolean handleServerError(ErrorResponse errorResponse, APIInstallation.Installation installation, APIInstallation.Listener listener) {
        // Without a listener there is nothing to rerun, so the error is left to the caller.
        if (errorResponse == null || listener == null) {
            return false;
        }
        int code = errorResponse.getCode();
        if (code == 401 || code == 403 || code == 404) {
            // invalidate runs first, so getInstallationToken finds no stored token and registers
            // instead of handing back the rejected one.
            APIInstallation.getInstance().invalidate(installation);
            APIInstallation.getInstance().getInstallationToken(listener);
            return true;
        }
        return false;
    }

    /**
     * Sends the installation's request, whose reply has no body, and runs sent once the backend
     * took it; a refused installation is handled as in handleServerError, failures are logged.
     */
    public static void sendWithInstallation(final String tag, final Function<APIInstallation.Installation, Call<Void>> request, final Runnable sent) {
        APIInstallation.getInstance().getInstallationToken(new APIInstallation.Listener() {
            @Override
            public void onInitiationSuccess(final APIInstallation.Installation installation, final APIInstallation.Listener listener) {
                // The function is applied anew on every success, so a request rerun after
                // re-registration uses the new installation's API and header.
                request.apply(installation).enqueue(new ThreadedRetrofitCallback<Void, Void>() {
                    @Override
                    public Void onAsyncResponseSuccessful(Void response) {
                        // The body of a Call<Void> carries nothing, so nothing is parsed.
                        return response;
                    }

                    @Override
                    public ErrorResponse onAsyncResponseUnsuccessful(int responseCode, ResponseBody errorBody) {
                        return new ErrorResponse(responseCode, errorBody);
                    }

                    @Override
                    public void onThreadedResponseSuccessful(Void response) {
                        sent.run();
                    }

                    @Override
                    protected void onThreadedResponseUnsuccessful(ErrorResponse errorResponse) {
                        // Error codes other than 401, 403 and 404 are dropped silently, and sent
                        // does not run.
                        handleServerError(errorResponse, installation, listener);
                    }

                    @Override
                    public void onThreadedFailure(Call<Void> call, Throwable throwable) {
                        // Network failures are only logged; the request is not repeated and sent
                        // does not run.
                        Log.v(tag, "onFailure: " + throwable.getLocalizedMessage());
                    }
                });
            }

            @Override
            public void onInitiationFailure(Throwable throwable) {
                // A failed registration is only logged; the request is never built.
                Log.v(tag, "onInitiationFailure");
            }
        });
    }
}
