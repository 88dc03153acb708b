/*
 * Lazily builds one shared OkHttp client that every Retrofit here starts from, with
 * V3JobInterceptor, a 15 second connect timeout and a 60 second read timeout. Also builds JSON
 * request bodies.
 */
package cynelia.com.occasio.api.retrofit.requests;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * The HTTP client of the backend calls (with the v3 job polling) and request bodies for it.
 */
public abstract class OkHttpFactory {

    private static OkHttpClient client;

    /**
     * synchronized so concurrent first calls build only one client; Installation derives its
     * token-adding client from this one with newBuilder.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .addInterceptor(new V3JobInterceptor())
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public static MediaType getJsonMediaType() {
        return MediaType.get("application/json; charset=utf-8");
    }

    public static RequestBody getBody(String content, MediaType mediaType) {
        // The content is encoded using the media type's charset, UTF-8 for the JSON type above.
        return RequestBody.create(content, mediaType);
    }
}
