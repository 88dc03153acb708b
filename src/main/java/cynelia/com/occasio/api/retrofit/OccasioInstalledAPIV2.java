/*
 * Declares three Retrofit POST calls that each send a prebuilt request body to the absolute URL
 * passed in and hand back the raw response body for the caller to parse.
 */
package cynelia.com.occasio.api.retrofit;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The JSON endpoints of an installed app; each takes its full URL from ApiEndpoints.
 */
public interface OccasioInstalledAPIV2
{
    @POST
    Call<ResponseBody> submitOrder(@Url String url, @Body RequestBody jsonBody);

    @POST
    Call<ResponseBody> post(@Url String url, @Body RequestBody jsonBody);

    @POST
    Call<ResponseBody> authorizePaymentV2(@Url String url, @Body RequestBody jsonBody);
}
