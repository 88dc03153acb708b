/*
 * Posts the device location as JSON latitude, longitude and accuracy, sends the fix time as a
 * header value, and logs the location to analytics only once the server has accepted it.
 */
package cynelia.com.occasio.api.retrofit.requests.region;

import cynelia.com.occasio.api.ApiEndpoints;
import cynelia.com.occasio.api.retrofit.requests.APIRequestUtils;
import cynelia.com.occasio.api.retrofit.requests.OkHttpFactory;
import cynelia.com.occasio.utils.Analytics;
import cynelia.com.occasio.utils.DateFormats;
import cynelia.com.occasio.utils.Location;

import java.util.Date;
import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Static helper that posts a location of the device through the installed API, as JSON, and
 * records it in the analytics once the server has it; not instantiable.
 */
public class APILocation {

	private static final String TAG = "APILocation";

	private APILocation() { }

	public static void sendLocation(final Location location) {
		HashMap<String, Object> parameters = new HashMap<>();
		parameters.put("latitude", location.getLatitude());
		parameters.put("longitude", location.getLongitude());
		parameters.put("accuracy", location.getAccuracy());

		// Built once, outside the lambda, so the same body is used if the request is rebuilt after
		// a re-registration.
		RequestBody json = OkHttpFactory.getBody(new JSONObject(parameters).toString(), OkHttpFactory.getJsonMediaType());

		// The Date header is when the device took the location.
		String timestamp = DateFormats.getServerFormat().format(new Date(location.getTime()));

		// Analytics gets the same three values that were sent, and only on a successful reply.
		APIRequestUtils.sendWithInstallation(TAG, installation -> installation.getOccasioInstalledAPI()
				.postLocation(ApiEndpoints.generateIdempotencyKey(), timestamp, json),
			() -> Analytics.getInstance().logLocationUpdate(location.getLatitude(), location.getLongitude(), location.getAccuracy()));
	}
}
