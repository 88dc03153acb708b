/*
 * Implemented by the payment control that holds the buttons; onError's error flags and onSuccess's
 * reply may be null, so the control must handle both.
 */
package cynelia.com.occasio.payments.methods

import android.view.View
import cynelia.com.occasio.api.retrofit.requests.APIAuthorizePaymentRequest
import cynelia.com.occasio.io.types.data.individual.Text
import cynelia.com.occasio.scream.schema.collections.StaticGenericCollection

/**
 * What a payment-method button reports to the payment control that holds it.
 */
interface PaymentMethodListener {
    fun getUserDetails(view: View)

    fun onCancelled()

    fun onConfirmPaymentSuccess()

    fun onError(errorFlags: StaticGenericCollection<Text>?)

    fun onSuccess(paymentResponse: APIAuthorizePaymentRequest.PaymentResponse?)
}
