package cynelia.com.occasio.api.retrofit.requests.region;

import android.util.Log;

import cynelia.com.occasio.api.ApiEndpoints;
import cynelia.com.occasio.api.retrofit.ErrorResponse;
import cynelia.com.occasio.api.retrofit.ThreadedRetrofitCallback;
import cynelia.com.occasio.api.retrofit.requests.APIInstallation;
import cynelia.com.occasio.api.retrofit.requests.APIRequestUtils;
import cynelia.com.occasio.api.retrofit.requests.OkHttpFactory;
import cynelia.com.occasio.utils.Analytics;
import cynelia.com.occasio.utils.DateFormats;
import cynelia.com.occasio.utils.Location;

import java.util.Date;
import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Static helper that posts a location of the device through the installed API, as JSON, and
 * records it in the analytics once the server has it; not instantiable.
 */
public class APILocation {

	private static final String TAG = "APILocation";

	private APILocation() { }

	public static void sendLocation(final Location location) {

		APIInstallation.getInstance().getInstallationToken(new APIInstallation.Listener() {
			@Override
			public void onInitiationSuccess(final APIInstallation.Installation installation, final APIInstallation.Listener listener) {

				HashMap<String, Object> parameters = new HashMap<>();
				parameters.put("latitude", location.getLatitude());
				parameters.put("longitude", location.getLongitude());
				parameters.put("accuracy", location.getAccuracy());

				RequestBody json = OkHttpFactory.getBody(new JSONObject(parameters).toString(), OkHttpFactory.getJsonMediaType());

				// The Date header is when the device took the location.
				String timestamp = DateFormats.getServerFormat().format(new Date(location.getTime()));

				installation.getOccasioInstalledAPI().postLocation(ApiEndpoints.generateIdempotencyKey(), timestamp, json).enqueue(new ThreadedRetrofitCallback<Void, Void>() {

					@Override
					public Void onAsyncResponseSuccessful(Void response) {
						return response;
					}

					@Override
					public ErrorResponse onAsyncResponseUnsuccessful(int statusCode, ResponseBody errorBody) {
						return new ErrorResponse(statusCode, errorBody);
					}

					@Override
					public void onThreadedResponseSuccessful(Void response) {
						Analytics.getInstance().logLocationUpdate(location.getLatitude(), location.getLongitude(), location.getAccuracy());
					}

					@Override
					public void onThreadedResponseUnsuccessful(ErrorResponse response) {
						APIRequestUtils.handleServerError(response, installation, listener);
					}

					@Override
					public void onThreadedFailure(Call<Void> call, Throwable t) {
						Log.v(TAG, "onFailure: " + t.getLocalizedMessage());
					}
				});
			}

			@Override
			public void onInitiationFailure(Throwable t) {
				Log.v(TAG, "onInitiationFailure");
			}
		});
	}
}
