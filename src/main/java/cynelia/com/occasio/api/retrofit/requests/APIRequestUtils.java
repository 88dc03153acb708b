package cynelia.com.occasio.api.retrofit.requests;

import java.util.Map;

import cynelia.com.occasio.api.retrofit.ErrorResponse;

import okhttp3.FormBody;
import okhttp3.RequestBody;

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
        for (Map.Entry<String, ?> entry : parameters.entrySet()) {
            if (entry.getValue() != null) {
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
        if (errorResponse == null || listener == null) {
            return false;
        }
        int code = errorResponse.getCode();
        if (code == 401 || code == 403 || code == 404) {
            APIInstallation.getInstance().invalidate(installation);
            APIInstallation.getInstance().getInstallationToken(listener);
            return true;
        }
        return false;
    }
}
