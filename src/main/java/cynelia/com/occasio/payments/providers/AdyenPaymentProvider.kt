/*
 * Sends Adyen payments through the app's own order API and reports each outcome to a registered
 * PaymentProviderListener. submitPayment (with a Google Pay token) and handleAction (with
 * follow-up action details) each build a CommerceOrder JSON body, and requestInstallationToken
 * then fetches an installation. AdyenInstallationListener posts the body with submitOrder, and
 * AdyenPaymentCallback turns the reply into success, an error, or a further action for the hosting
 * activity. registerListener must run before any of these paths reports a result, because the
 * listener is lateinit. toJson separately builds the gateway tokenization block used to set up
 * Google Pay.
 */
package cynelia.com.occasio.payments.providers

import android.app.Activity
import android.content.Intent

import cynelia.com.occasio.BaseOccasioApplication
import cynelia.com.occasio.api.ApiEndpoints
import cynelia.com.occasio.api.retrofit.ErrorResponse
import cynelia.com.occasio.api.retrofit.ThreadedRetrofitCallback
import cynelia.com.occasio.api.retrofit.requests.APIInstallation
import cynelia.com.occasio.api.retrofit.requests.APIRequestUtils
import cynelia.com.occasio.api.retrofit.requests.OkHttpFactory
import cynelia.com.occasio.io.types.PrimitiveWrapper
import cynelia.com.occasio.io.types.Type
import cynelia.com.occasio.io.types.data.individual.Text
import cynelia.com.occasio.logging.Logger
import cynelia.com.occasio.payments.data.api_helper.AdyenActionTypes
import cynelia.com.occasio.payments.data.api_helper.AdyenPaymentIntegrationParameters
import cynelia.com.occasio.payments.data.api_helper.AdyenPaymentResponse
import cynelia.com.occasio.payments.data.order.CommerceOrder
import cynelia.com.occasio.payments.data.order.OrderInformation
import cynelia.com.occasio.scream.schema.collections.StaticGenericCollection
import cynelia.com.occasio.utils.Analytics

import paymentactions.PaymentActionHandler
import paymentlisteners.PaymentProviderListener

import com.adyen.checkout.components.model.payments.response.Action
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.stripe.android.model.PaymentMethodCreateParams

import java.io.Serializable

import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call

class AdyenPaymentProvider(paymentProviderData: PaymentProvider.PaymentProviderData) : PaymentProvider(paymentProviderData), Serializable {

    /**
     * Set only by registerListener. Every success and error path reads it, so reading it before
     * registration throws UninitializedPropertyAccessException.
     */
    private lateinit var paymentProviderListener: PaymentProviderListener
    private val returnUrl: String

    init {
        this.returnUrl = "adyencomponent://" + BaseOccasioApplication.getInstance().packageName
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        //Nothing Needs to Happen Here
    }

    /**
     * Throws unless the provider data is Adyen data. That check also smart-casts providerData,
     * which is what lets merchantIdentifier be read below.
     */
    override fun toJson(): JSONObject {
        if (this.providerData !is PaymentProviderData.AdyenProviderData) {
            throw PaymentProviderException("Adyen getGooglePayTokenizationSpecification called with non Adyen provider data")
        }

        // run wraps the inner object as "parameters", giving
        // {"type":"PAYMENT_GATEWAY","parameters":{"gateway":"adyen","gatewayMerchantId":<merchantIdentifier>}}.
        return JSONObject()
            .put("gateway", "adyen")
            .put("gatewayMerchantId", providerData.merchantIdentifier).run {
                return@run JSONObject().put("type", "PAYMENT_GATEWAY").put("parameters", this)
            }
    }

    override fun handleAction(activity: Activity, nextActionData: PaymentProvider.NextActionData) {
        // Both the action data and the provider data must be the Adyen variants, or an exception
        // is thrown before any request is built.
        if (nextActionData !is PaymentProvider.NextActionData.AdyenActionData || this.providerData !is PaymentProviderData.AdyenProviderData) {
            throw PaymentProviderException("Adyen Stuff Using Non Adyen Stuff")
        }
        // When the action component returned no details, no request is sent and the listener gets
        // the authorization error key instead.
        nextActionData.actionComponentData.details?.let {
            val commerceOrder = CommerceOrder.create(nextActionData.order, AdyenPaymentIntegrationParameters(AdyenActionTypes.PaymentDetails(details = it)))
            val okHttpFactory = OkHttpFactory.getBody(commerceOrder, OkHttpFactory.getJsonMediaType())
            requestInstallationToken(activity, okHttpFactory)
        } ?: paymentProviderListener.onError(StaticGenericCollection(
            Text("payment_provider_authorization")
        ))
    }

    /**
     * Expects Google Pay payment data shaped as paymentMethodData.tokenizationData.token.
     * JSONObject.get throws JSONException when a key is missing, and the casts throw if a value is
     * not an object.
     */
    override fun submitPayment(activity: Activity, paymentMethodData: JSONObject, order: OrderInformation) {
        val paymentMethod = JSONObject()
        paymentMethod.put("type", "paywithgoogle")

        // This local shadows the parameter, so from here on the name refers to the inner
        // paymentMethodData object.
        val paymentMethodData = (paymentMethodData.get("paymentMethodData") as JSONObject)
        val tokenizationData = (paymentMethodData.get("tokenizationData") as JSONObject)
        val encodedToken = tokenizationData.get("token")
        paymentMethod.put("googlePayToken", encodedToken)
        val commerceOrder = CommerceOrder.create(order, AdyenPaymentIntegrationParameters(AdyenActionTypes.MakePayment(paymentMethod = paymentMethod, returnUrl = returnUrl)))
        val okHttpFactory = OkHttpFactory.getBody(commerceOrder, OkHttpFactory.getJsonMediaType())
        requestInstallationToken(activity, okHttpFactory)
    }

    override fun confirmPayment(activity: Activity, paymentMethod: PaymentMethodCreateParams, order: OrderInformation) {
        //SHOULD NEVER MAKE IT HERE CALLED
        throw PaymentProviderException("Calling Stripe specific makePayment(..) method with Adyen Provider")
    }

    /**
     * The request body is held by the listener and posted only once an installation arrives.
     * Nothing is sent if installation setup fails.
     */
    private fun requestInstallationToken(activity: Activity, requestBody: RequestBody) {
        val installationDelegate = APIInstallation.getInstance()
        val adyenInstallationListener = AdyenInstallationListener(requestBody, activity)
        installationDelegate.getInstallationToken(adyenInstallationListener)
    }

    override fun registerListener(paymentProviderListener: PaymentProviderListener) {
        this.paymentProviderListener = paymentProviderListener
    }

    private inner class AdyenInstallationListener(private val requestBody: RequestBody, private val activity: Activity) : APIInstallation.Listener {
        /**
         * A null installation ends the flow here, with no request sent and no call to the payment
         * listener.
         */
        override fun onInitiationSuccess(installation: APIInstallation.Installation?, listener: APIInstallation.Listener) {
            installation?.let {
                val occasioInstalledAPIV2 = installation.occasioInstalledAPIV2
                // The same Listener is handed to the callback so APIRequestUtils.handleServerError
                // can reuse it when it handles a server error.
                val request = occasioInstalledAPIV2.submitOrder(ApiEndpoints.getEndpoint(), requestBody)
                request.enqueue(AdyenPaymentCallback(activity, installation, listener))
            }
        }

        /**
         * Installation failure reaches the payment listener as a single "installation_failure"
         * key, and the exception is logged.
         */
        override fun onInitiationFailure(error: Throwable) {
            paymentProviderListener.onError(StaticGenericCollection(Text("installation_failure")))
            Logger.logException(error)
        }

        private inner class AdyenPaymentCallback(
            private val activity: Activity,
            private val installation: APIInstallation.Installation,
            private val listener: APIInstallation.Listener
        ) :
            ThreadedRetrofitCallback<ResponseBody, Any>() {

            /**
             * Network failures are reported as "temporary_error", separately from non-successful
             * HTTP responses.
             */
            override fun onThreadedFailure(call: Call<ResponseBody>, t: Throwable) {
                paymentProviderListener.onError(StaticGenericCollection(Text("temporary_error")))
                Logger.logException(t)
            }

            override fun onThreadedResponseSuccessful(genericResponse: Any) {
                val adyenPaymentResponse = genericResponse as AdyenPaymentResponse
                handlePaymentResponse(adyenPaymentResponse)
            }

            /**
             * An action takes priority over resultCode. If the activity does not implement
             * PaymentActionHandler, the action is dropped and the listener is not called. Without
             * an action, only "Authorised" counts as success. "Refused" also logs its reason, and
             * any other code or a null response gives the authorization error.
             */
            fun handlePaymentResponse(adyenPaymentResponse: AdyenPaymentResponse?) {
                adyenPaymentResponse?.let {
                    if (adyenPaymentResponse.action != null) {
                        // The action is turned into a string and re-parsed into an org.json
                        // JSONObject, because that is the type Action.SERIALIZER.deserialize
                        // takes.
                        val action =
                            Action.SERIALIZER.deserialize(JSONObject(adyenPaymentResponse.action.toString()))
                        if (activity is PaymentActionHandler) {
                            activity.handleAction(action)
                        }
                    } else {
                        when {
                            adyenPaymentResponse.resultCode == "Authorised" -> paymentProviderListener.onConfirmPaymentSuccess()
                            adyenPaymentResponse.resultCode == "Refused" -> {
                                logRefusalReason(adyenPaymentResponse.refusalReason)
                                paymentProviderListener.onError(StaticGenericCollection(Text("payment_provider_authorization")))
                            }
                            else -> paymentProviderListener.onError(StaticGenericCollection(Text("payment_provider_authorization")))
                        }
                    }
                } ?: paymentProviderListener.onError(StaticGenericCollection(Text("payment_provider_authorization")))
            }

            /**
             * If handleServerError returns true, the listener is not called. Otherwise each error
             * flag becomes a Text entry. A null body or null flags yields an empty collection
             * passed to onError.
             */
            public override fun onThreadedResponseUnsuccessful(errorBody: ErrorResponse?) {
                if (!APIRequestUtils.handleServerError(errorBody, installation, listener)) {
                    val errorMessage = ArrayList<Text>()
                    errorBody?.flags?.let { errorKeys ->
                        errorKeys.forEach {
                            errorMessage.add(Text(it))
                        }
                    }

                    paymentProviderListener.onError(StaticGenericCollection(errorMessage))
                }
            }

            override fun onAsyncResponseSuccessful(genericResponse: ResponseBody?): Any? {
                return parseAdyenResponse(genericResponse as ResponseBody)
            }

            override fun onAsyncResponseUnsuccessful(errorCode: Int, errorBody: ResponseBody): ErrorResponse? {
                return ErrorResponse(errorCode, errorBody)
            }

            /**
             * Only the integration.parameters object of the response body is mapped onto
             * AdyenPaymentResponse, and any other fields are ignored. ResponseBody.string()
             * consumes the body, so it can be read only this once.
             */
            fun parseAdyenResponse(responseBody: ResponseBody): AdyenPaymentResponse {
                return Gson().fromJson(
                    JsonParser().parse(
                        responseBody.string()
                    ).asJsonObject.getAsJsonObject("integration").getAsJsonObject("parameters"), AdyenPaymentResponse::class.java
                )
            }
        }
    }

    /**
     * A null refusal reason logs nothing. Otherwise one checkout analytics event carries the
     * reason as its refusal_reason parameter.
     */
    private fun logRefusalReason(refusalReason: String?) {
        refusalReason?.let {
            Analytics.getInstance().logEvent("checkout", "payment_error_encounter",
                Analytics.AnalyticsParam("refusal_reason", PrimitiveWrapper.String(refusalReason)))
        }
    }
}
