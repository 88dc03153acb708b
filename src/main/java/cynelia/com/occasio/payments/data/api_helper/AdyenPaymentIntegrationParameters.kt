/*
 * Hands an AdyenActionTypes to the payment authorisation as its integration parameters: provider
 * and provider name are both "adyen", and the JSON is the action's toJson, rebuilt on each call.
 */
package cynelia.com.occasio.payments.data.api_helper

import cynelia.com.occasio.api.retrofit.requests.APIAuthorizePaymentRequest
import org.json.JSONObject

/**
 * The "integration" part of an order paid through Adyen.
 */
class AdyenPaymentIntegrationParameters(private val actionType: AdyenActionTypes) : APIAuthorizePaymentRequest.IntegrationParameters {
    override fun getPaymentProvider(): String = "adyen"

    override fun getPaymentProviderName(): String = "adyen"

    override fun getAsJson(): JSONObject = actionType.toJson()
}
