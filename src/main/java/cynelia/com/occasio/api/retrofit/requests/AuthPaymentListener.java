/*
 * Callback for a payment authorisation: the parsed payment response on success, or the error
 * collection on failure.
 */
package cynelia.com.occasio.api.retrofit.requests;

import cynelia.com.occasio.scream.schema.collections.StaticGenericCollection;

/**
 * Receives the outcome of a payment authorisation.
 */
public interface AuthPaymentListener {
    void onPaymentSuccess(APIAuthorizePaymentRequest.PaymentResponse response);

    void onPaymentFailure(StaticGenericCollection errors);
}
