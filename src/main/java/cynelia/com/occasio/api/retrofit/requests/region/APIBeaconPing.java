/*
 * Reports beacon entries and exits to the server, and skips both when global properties turn
 * pinging off. Each send first obtains an installation asynchronously, then builds a form body and
 * enqueues a call with a fresh idempotency key and the event time in the server date format. An
 * entry POST carries the beacon's identifiers and returns a region response; its ping id goes to
 * the caller's callback and its notifications are shown. An exit PATCH carries the strongest
 * signal seen for an existing ping id. Server errors go to the shared error handler together with
 * the installation and its listener.
 */
package cynelia.com.occasio.api.retrofit.requests.region;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.api.ApiEndpoints;
import cynelia.com.occasio.api.retrofit.ErrorResponse;
import cynelia.com.occasio.api.retrofit.ThreadedRetrofitCallback;
import cynelia.com.occasio.api.retrofit.requests.APIInstallation;
import cynelia.com.occasio.api.retrofit.requests.APIRequestUtils;
import cynelia.com.occasio.logging.Logger;
import cynelia.com.occasio.notification.Notification;
import cynelia.com.occasio.region.beacon.manager.Beacon;
import cynelia.com.occasio.utils.DateFormats;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class APIBeaconPing {

	private static final String TAG = "APIBeaconPing";

	private APIBeaconPing() { }

	// region Sending Exit

	public static void sendBeaconPingExit(final int pingId, final int maxRSSI, final Calendar exitEntry) {

		// Exits are gated only on the global pinging switch, while entries also need the
		// entry-ping switch.
		if (BaseOccasioApplication.getGlobalProperties().isPingingDisabled()) {
			return;
		}

		Log.v(TAG, "sendBeaconPingExit, maxRssi: " + maxRSSI);

		// The request is built only after the installation resolves, because the API client comes
		// from that installation.
		APIInstallation.getInstance().getInstallationToken(new APIInstallation.Listener() {
			@Override
			public void onInitiationSuccess(final APIInstallation.Installation installation, final APIInstallation.Listener listener) {

				HashMap<String, Object> parameters = new HashMap<>();
				parameters.put("max_rssi", maxRSSI);

				RequestBody form = APIRequestUtils.createFormDataRequestBody(parameters);

				// pingId selects the existing ping to update, the timestamp is the exit time, and
				// RetryingCallback is constructed with 5.
				installation.getOccasioInstalledAPI().patchBeaconPing(ApiEndpoints.generateIdempotencyKey(), DateFormats.getServerFormat().format(exitEntry.getTime()), pingId, form).enqueue(new ThreadedRetrofitCallback.RetryingCallback<String>(5) {

					@Override
					public String onAsyncResponseSuccessful(ResponseBody successfulBackgroundThreaded) throws IOException {
						// string() consumes the body, so it is read once here; an empty body
						// yields null, which the success handler then ignores.
						String jsonString = successfulBackgroundThreaded.string();
						if (!TextUtils.isEmpty(jsonString)) {
							return jsonString;
						}
						return null;
					}

					@Override
					public void onThreadedResponseSuccessful(String jsonString) {
						if (TextUtils.isEmpty(jsonString)) {
							return;
						}
						Log.v(TAG, "onResponse isSuccessful, jsonResponse: " + jsonString);
					}

					@Override
					public ErrorResponse onAsyncResponseUnsuccessful(int statusCode, ResponseBody errorBody) {
						return new ErrorResponse(statusCode, errorBody);
					}

					@Override
					public void onThreadedResponseUnsuccessful(ErrorResponse response) {
						// The installation and its listener are passed on so the shared handler
						// can act on that same installation.
						APIRequestUtils.handleServerError(response, installation, listener);
					}

					@Override
					public void onThreadedFailureAfterRetries(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
						Log.v(TAG, "onFailure: " + t.getLocalizedMessage());
					}
				});

			}

			@Override
			public void onInitiationFailure(@Nullable Throwable t) {
				Log.v(TAG, "onInitiationFailure");
			}
		});

	}

	// region Sending Entry

	public static void sendBeaconPingEntry(final Beacon beacon, final Calendar entry, final onPingEntrySent callback) {

		// Both switches must allow pinging; if either blocks, nothing is sent and the callback is
		// never invoked.
		if (BaseOccasioApplication.getGlobalProperties().isPingingDisabled()
				|| !BaseOccasioApplication.getGlobalProperties().isBeaconEntryPingEnabled()) {
			return;
		}

		APIInstallation.getInstance().getInstallationToken(new APIInstallation.Listener() {
			@Override
			public void onInitiationSuccess(final APIInstallation.Installation installation, final APIInstallation.Listener listener) {

				HashMap<String, Object> parameters = new HashMap<>();
				// The UUID is sent upper-cased, so lower-case and upper-case forms of the same
				// UUID produce the same form value.
				parameters.put("uuid", beacon.getUuid().toUpperCase());
				parameters.put("major", beacon.getMajor());
				parameters.put("minor", beacon.getMinor());

				RequestBody form = APIRequestUtils.createFormDataRequestBody(parameters);

				String timestamp = DateFormats.getServerFormat().format(entry.getTime());

				installation.getOccasioInstalledAPI().postBeaconPing(ApiEndpoints.generateIdempotencyKey(), timestamp, form).enqueue(new ThreadedRetrofitCallback.RetryingCallback<RegionResponse>(5) {

					@Override
					public RegionResponse onAsyncResponseSuccessful(ResponseBody successfulBackgroundThreaded) throws JSONException, IOException {
						String jsonString = successfulBackgroundThreaded.string();
						if (!TextUtils.isEmpty(jsonString)) {
							// A non-empty body must be a JSON object or JSONException is thrown
							// here; an empty body gives null.
							return new RegionResponse(new JSONObject(jsonString));
						}
						return null;
					}

					@Override
					public void onThreadedResponseSuccessful(RegionResponse regionResponse) {
						// A null response, which comes from an empty body, skips both the callback
						// and the notifications.
						if (regionResponse != null) {

							if (callback != null) {
								// The callback is optional; sendBeaconPingExit takes a ping id of
								// this kind to patch an existing ping, so callers can keep it for
								// the exit.
								callback.pingEntrySuccess(regionResponse.getPingId(), beacon);
							}

							// Every notification in the response is shown in order, and one
							// breadcrumb is logged for each.
							for (Notification not : regionResponse.getNotifications()) {
								not.show();
								// Leave a trail of breadcrumbs..
								Logger.leaveBreadcrumb("Beacon notification fired");
							}
						}
					}

					@Override
					public ErrorResponse onAsyncResponseUnsuccessful(int statusCode, ResponseBody errorBody) {
						return new ErrorResponse(statusCode, errorBody);
					}

					@Override
					public void onThreadedResponseUnsuccessful(ErrorResponse response) {
						APIRequestUtils.handleServerError(response, installation, listener);
					}

					@Override
					public void onThreadedFailureAfterRetries(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
						Log.v(TAG, "onFailure: " + t.getLocalizedMessage());
					}
				});

			}

			@Override
			public void onInitiationFailure(@Nullable Throwable t) {
			}
		});

	}

	/**
	 * Receives the server-assigned ping id together with the beacon that was reported, and is
	 * called only on a parsed successful response.
	 */
	public interface onPingEntrySent {
		void pingEntrySuccess(int pingId, Beacon beacon);
	}

}
