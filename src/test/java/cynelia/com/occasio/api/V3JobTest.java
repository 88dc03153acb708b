/*
 * Posts an order directly to a local backend through an OkHttp client whose only interceptor is
 * V3JobInterceptor, with no Robolectric, and checks the response the interceptor passes on.
 */
package cynelia.com.occasio.api;

import static org.junit.Assert.assertEquals;

import backend.OccasioBackend;
import cynelia.com.occasio.api.retrofit.requests.V3JobInterceptor;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The app's interceptor turns the backend's v3 errors into the older error shape. */
public class V3JobTest {
    private OccasioBackend backend;
    private String base;
    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new V3JobInterceptor()).build();

    @Before
    public void start() throws Exception {
        // Port 0 lets the backend pick a free port, which is read back to build the base URL.
        backend = new OccasioBackend(0).start();
        base = "http://127.0.0.1:" + backend.getPort() + "/";
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Posts the fixed order {"orderId":"7"} to the v3 submit path, with the given
     * Installation-Token header.
     */
    private Response submitOrder(String installationToken) throws Exception {
        return client.newCall(new Request.Builder().url(base + "commerce/order/submit/v3")
                .header("Installation-Token", installationToken)
                .post(RequestBody.create("{\"orderId\":\"7\"}", MediaType.get("application/json")))
                .build()).execute();
    }

    @Test
    public void aV3ErrorReachesTheAppInTheOlderShape() throws Exception {
        // "unknown" is no registered installation. The answer must be 401 with
        // "installation_token" as its first error flag, and no order may be recorded.
        Response response = submitOrder("unknown");

        assertEquals(401, response.code());
        JSONObject error = new JSONObject(response.body().string()).getJSONObject("error");
        assertEquals("installation_token", error.getJSONArray("flags").getString(0));
        assertEquals(0, backend.getOrders().size());
    }
}
