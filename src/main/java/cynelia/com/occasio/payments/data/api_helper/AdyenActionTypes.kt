/*
 * Builds the JSON body of each Adyen call, as a fresh JSONObject on every toJson, for
 * AdyenPaymentIntegrationParameters to send.
 */
package cynelia.com.occasio.payments.data.api_helper

import org.json.JSONObject

/**
 * The two Adyen calls the backend makes for the app: a new payment, and the details an action
 * (redirect, 3DS2) produced. Each gives the integration parameters of the order body.
 */
sealed class AdyenActionTypes {
    abstract fun toJson(): JSONObject

    data class MakePayment(
        val paymentMethod: JSONObject,
        val returnUrl: String,
        val storePaymentMethod: Boolean = false
    ) : AdyenActionTypes() {
        /**
         * storePaymentMethod is always sent, and is false unless the caller sets it.
         */
        override fun toJson(): JSONObject = JSONObject()
            .put("paymentMethod", paymentMethod)
            .put("returnUrl", returnUrl)
            .put("storePaymentMethod", storePaymentMethod)
    }

    data class PaymentDetails(val details: JSONObject) : AdyenActionTypes() {
        /**
         * The action's details object goes in unchanged under "details".
         */
        override fun toJson(): JSONObject = JSONObject().put("details", details)
    }
}
