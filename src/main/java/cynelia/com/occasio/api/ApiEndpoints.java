/*
 * Builds the backend's URLs from one base string resource, which is read again on each call. Every
 * endpoint therefore shares the base's host and its trailing slash.
 */
package cynelia.com.occasio.api;

import java.util.UUID;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.StringResources;

/**
 * Where the app's backend is: the base URL is the string resource api_base_url, every other
 * endpoint is a path below it.
 */
public abstract class ApiEndpoints {

    /**
     * The base URL of the backend, always ending in "/" as Retrofit needs it.
     */
    public static String getBasePath() {
        String base = BaseOccasioApplication.getContext().getString(StringResources.api_base_url);
        // A base of api becomes api/, and one already ending in "/" is kept, so the paths below
        // append without a double slash.
        return base.endsWith("/") ? base : base + "/";
    }

    /**
     * A new key for each request, so the server can tell a retried request from a new one.
     */
    public static String generateIdempotencyKey() {
        // Random on every call, so a retry must reuse the key from its first attempt to be
        // recognised.
        return UUID.randomUUID().toString();
    }

    /**
     * Payment authorisation with an order (form data or the V2 JSON body).
     */
    public static String getPaymentEndpoint() {
        return getBasePath() + "commerce/payment/authorize";
    }

    /**
     * Order submission; answered as an asynchronous v3 job.
     */
    public static String getEndpoint() {
        return getBasePath() + "commerce/order/submit/v3";
    }

    /**
     * Payment and payment details calls of the drop-in; answered as an asynchronous v3 job.
     */
    public static String payments() {
        return getBasePath() + "commerce/payments/v3";
    }
}
