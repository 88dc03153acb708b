/*
 * Four callbacks a provider reports through: an authorized payment response, error messages,
 * cancellation, and a confirmed payment.
 */
package paymentlisteners

import cynelia.com.occasio.api.retrofit.requests.APIAuthorizePaymentRequest
import cynelia.com.occasio.scream.schema.collections.StaticGenericCollection

/**
 * What a payment provider reports back to the screen that started a payment.
 */
interface PaymentProviderListener {
    fun onSuccess(paymentResponse: APIAuthorizePaymentRequest.PaymentResponse)

    fun onError(errorMessages: StaticGenericCollection<*>)

    fun onCancelled()

    fun onConfirmPaymentSuccess()
}
