/*
 * Retrofit interface declaring the HTTP calls the app makes once an installation exists. Each
 * method returns an unexecuted Call that the caller enqueues or executes. The generic methods take
 * a full URL through @Url for any verb, with and without a body. The others target fixed relative
 * paths against the Retrofit base URL, with path segments filled from @Path arguments. Methods
 * returning Call<Void> discard the response body, and all but the two authorize methods send an
 * Idempotency-Key header.
 */
package cynelia.com.occasio.api.retrofit;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface OccasioInstalledAPI
{
    @POST
    Call<ResponseBody> postToUrl(@Header("Idempotency-Key") String idempotencyKey, @Url String url, @Body RequestBody body);

    @POST
    Call<ResponseBody> postToUrlWithoutBody(@Header("Idempotency-Key") String idempotencyKey, @Url String url);

    @GET
    Call<ResponseBody> getFromUrl(@Header("Idempotency-Key") String idempotencyKey, @Url String url);

    @PUT
    Call<ResponseBody> putToUrlWithBody(@Header("Idempotency-Key") String idempotencyKey, @Url String url, @Body RequestBody body);

    @PUT
    Call<ResponseBody> putToUrl(@Header("Idempotency-Key") String idempotencyKey, @Url String url);

    @PATCH
    Call<ResponseBody> patchUrl(@Header("Idempotency-Key") String idempotencyKey, @Url String url);

    @PATCH
    Call<ResponseBody> patchUrlWithBody(@Header("Idempotency-Key") String idempotencyKey, @Url String url, @Body RequestBody body);

    @DELETE
    Call<ResponseBody> deleteUrl(@Header("Idempotency-Key") String idempotencyKey, @Url String url);

    /**
     * The two authorize calls are the only ones sent without an Idempotency-Key header.
     */
    @POST
    Call<ResponseBody> authorizeOrder(@Url String url, @Body RequestBody formBody);

    @POST
    Call<ResponseBody> authorizeUpgradeOrder(@Url String url, @Body RequestBody formBody);

    @POST("commerce/order/create")
    Call<ResponseBody> createOrder(@Header("Idempotency-Key") String idempotencyKey, @Body RequestBody jsonBody);

    @POST("commerce/order-upgrade")
    Call<ResponseBody> upgradeOrder(@Header("Idempotency-Key") String idempotencyKey, @Body RequestBody jsonBody);

    /**
     * The int is put into the path, so notificationId 42 becomes "notification/42/receipt".
     */
    @POST("notification/{notificationId}/receipt")
    Call<Void> postNotificationReceipt(@Header("Idempotency-Key") String idempotencyKey, @Path("notificationId") int notificationId);

    @GET("notification/{notificationId}")
    Call<ResponseBody> getNotification(@Header("Idempotency-Key") String idempotencyKey, @Path("notificationId") int notificationId);

    @PATCH("installation/{token}")
    Call<Void> patchInstallation(@Header("Idempotency-Key") String idempotencyKey, @Body RequestBody body, @Path("token") String token);

    @PATCH("device/{token}")
    Call<Void> patchDevice(@Header("Idempotency-Key") String idempotencyKey, @Body RequestBody body, @Path("token") String token);

    /**
     * The Date header is sent exactly as the caller formats the string; Retrofit does not format
     * it.
     */
    @POST("location")
    Call<Void> postLocation(@Header("Idempotency-Key") String idempotencyKey, @Header("Date") String date, @Body RequestBody jsonBody);

    @POST("beacon-ping")
    Call<ResponseBody> postBeaconPing(@Header("Idempotency-Key") String idempotencyKey, @Header("Date") String date, @Body RequestBody body);

    /**
     * pingId selects the ping to update; for 7 the path becomes "beacon-ping/7".
     */
    @PATCH("beacon-ping/{pingId}")
    Call<ResponseBody> patchBeaconPing(@Header("Idempotency-Key") String idempotencyKey, @Header("Date") String date, @Path("pingId") int pingId, @Body RequestBody body);
}
