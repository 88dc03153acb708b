/*
 * Runs the Adyen drop-in's server calls through the app's own commerce API. For a payment or
 * details request it wraps the drop-in's JSON and the `OrderInformation` from the drop-in's
 * additional data into a `CommerceOrder` body. `submitPayment` posts that body to the payments
 * endpoint with an installation's API. The response is parsed on the callback's async side and
 * turned into a drop-in result on the threaded side: an `Action` to continue, or a `Finished` or
 * `Error` outcome. Failures usually become `Finished` strings starting with "error: ". A server
 * error that `APIRequestUtils` takes over sends nothing from here.
 */
package cynelia.com.occasio.payments.clients

import com.adyen.checkout.dropin.service.DropInService
import com.adyen.checkout.dropin.service.DropInServiceResult

import cynelia.com.occasio.BaseOccasioApplication
import cynelia.com.occasio.StringResources
import cynelia.com.occasio.api.ApiEndpoints
import cynelia.com.occasio.api.retrofit.ErrorResponse
import cynelia.com.occasio.api.retrofit.ThreadedRetrofitCallback
import cynelia.com.occasio.api.retrofit.requests.APIInstallation
import cynelia.com.occasio.api.retrofit.requests.APIRequestUtils
import cynelia.com.occasio.api.retrofit.requests.OkHttpFactory
import cynelia.com.occasio.io.types.PrimitiveWrapper
import cynelia.com.occasio.io.types.data.individual.Text
import cynelia.com.occasio.logging.Logger
import cynelia.com.occasio.payments.data.api_helper.AdyenActionTypes
import cynelia.com.occasio.payments.data.api_helper.AdyenPaymentIntegrationParameters
import cynelia.com.occasio.payments.data.api_helper.AdyenPaymentResponse
import cynelia.com.occasio.payments.data.order.CommerceOrder
import cynelia.com.occasio.payments.data.order.OrderInformation
import cynelia.com.occasio.utils.Analytics
import cynelia.com.occasio.utils.Analytics.AnalyticsParam

import com.adyen.checkout.components.ActionComponentData
import com.adyen.checkout.components.model.payments.response.Action
import com.google.gson.Gson
import com.google.gson.JsonParser

import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call

import com.adyen.checkout.redirect.RedirectComponent

import com.adyen.checkout.components.PaymentComponentState

class AdyenDropInService : DropInService() {

    /**
     * Used by `parseResponse`: the parser reaches the nested object, then Gson maps it onto
     * `AdyenPaymentResponse`.
     */
    val gson = Gson()
    val parser = JsonParser()

    /**
     * Read from the bundle on each access under "drop_in_order_information"; null when there is no
     * additional data or the key is absent.
     */
    private val orderInformation: OrderInformation?
        get() = getAdditionalData()?.getParcelable("drop_in_order_information")

    /**
     * Logs nothing for a null reason; "CVC Declined" logs a checkout "payment_error_encounter"
     * event with `refusal_reason` set to that text.
     */
    private fun trackPaymentError(refusalReason: String?) {
        refusalReason?.let {
            Analytics.getInstance().logEvent(
                "checkout",
                "payment_error_encounter",
                AnalyticsParam("refusal_reason", PrimitiveWrapper.String(it)))
        }
    }


    /**
     * Sends a payment or details request with the installation's API and reports the outcome back
     * to the drop-in through sendResult.
     */
    private fun submitPayment(body: RequestBody, orderInformation: OrderInformation) {
        // Captured so the nested anonymous objects call the service's methods, not their own.
        val service = this
        APIInstallation.getInstance().getInstallationToken(object : APIInstallation.Listener {
            override fun onInitiationSuccess(installation: APIInstallation.Installation,
                                             installationListener: APIInstallation.Listener
            ) {
                val apiInterface = installation.occasioInstalledAPIV2
                val occasioAdyenRequest = apiInterface.post(ApiEndpoints.payments(), body)

                occasioAdyenRequest.enqueue(object : ThreadedRetrofitCallback<ResponseBody, Any?>() {
                    // Reads the whole body into a string, which OkHttp allows only once, and keeps
                    // just the "integration" → "parameters" object.
                    fun parseResponse(response: ResponseBody): AdyenPaymentResponse {
                        val baseJSON = parser.parse(response.string()).asJsonObject
                        val integrationJSON = baseJSON.getAsJsonObject("integration")
                        val parameterJSON = integrationJSON.getAsJsonObject("parameters")
                        return gson.fromJson(parameterJSON, AdyenPaymentResponse::class.java)
                    }

                    // Picks one drop-in result per parsed response, checking the action first,
                    // then the resultCode.
                    fun handleResponse(adyenPaymentResponse: AdyenPaymentResponse?) {
                        if (adyenPaymentResponse != null) {
                            // An action takes priority over resultCode: the drop-in must run it
                            // (for example a redirect or 3DS step) and then calls onDetailsCallRequested with the
                            // details.
                            if (adyenPaymentResponse.action != null) {
                                // The action is converted through its string form into a
                                // `JSONObject` that `Action.SERIALIZER` turns back into an Adyen
                                // `Action`.
                                val jsonString = adyenPaymentResponse.action.toString()
                                val action = Action.SERIALIZER.deserialize(JSONObject(jsonString)) as Action
                                service.sendResult(DropInServiceResult.Action(action))
                            } else if (adyenPaymentResponse.resultCode == "Authorised") {
                                BaseOccasioApplication.instance.occasioLogger.leaveBreadcrumb(
                                    message = "Adyen Payment: Authorised",
                                    parameters = mapOf(
                                        "resultCode" to adyenPaymentResponse.resultCode,
                                        "orderId" to orderInformation.orderIdStr
                                    )
                                )
                                service.sendResult(DropInServiceResult.Finished("Authorised"))
                            } else if (adyenPaymentResponse.resultCode == "Refused") {
                                BaseOccasioApplication.instance.occasioLogger.leaveBreadcrumb(
                                    message = "Adyen Payment: Refused",
                                    parameters = mapOf(
                                        "resultCode" to adyenPaymentResponse.resultCode,
                                        "orderId" to orderInformation.orderIdStr,
                                        "refusalReason" to adyenPaymentResponse.refusalReason
                                    )
                                )

                                // Some reasons, e.g. "Expired Card", become an `Error` with the
                                // localized payment error message and return at once. Any other
                                // non-null reason is tracked and then reported as
                                // Finished("Refused").
                                if (adyenPaymentResponse.refusalReason != null) {
                                    service.trackPaymentError(adyenPaymentResponse.refusalReason)

                                    when (adyenPaymentResponse.refusalReason) {
                                        "Refused",
                                        "CVC Declined",
                                        "Not enough balance",
                                        "Invalid Card Number",
                                        "Expired Card" -> {
                                            val string = service.getString(StringResources.native_payments_errorDialog_message)
                                            service.sendResult(DropInServiceResult.Error(string))
                                            return
                                        }
                                    }
                                    service.sendResult(DropInServiceResult.Finished(adyenPaymentResponse.resultCode))
                                } else {
                                    // A refusal with no reason is not tracked in analytics.
                                    service.sendResult(DropInServiceResult.Finished(adyenPaymentResponse.resultCode))
                                }
                            } else {
                                // Any other resultCode, including null, is reported as
                                // Error("Failed").
                                BaseOccasioApplication.instance.occasioLogger.leaveBreadcrumb(
                                    message = "Adyen Payment: Failed",
                                    parameters = mapOf(
                                        "resultCode" to adyenPaymentResponse.resultCode,
                                        "orderId" to orderInformation.orderIdStr
                                    )
                                )

                                service.sendResult(DropInServiceResult.Error("Failed"))
                            }
                        } else {
                            // A null parsed response is reported as a `Finished` outcome, not an
                            // `Error`.
                            BaseOccasioApplication.instance.occasioLogger.leaveBreadcrumb(
                                message = "Adyen Payment: Response Error",
                                parameters = mapOf("orderId" to orderInformation.orderIdStr)
                            )

                            service.sendResult(DropInServiceResult.Finished("error: adyen_payment_response_error"))
                        }
                    }

                    // Runs on the async side; its result is handed to
                    // `onThreadedResponseSuccessful`.
                    override fun onAsyncResponseSuccessful(responseBody: ResponseBody?): Any {
                        return parseResponse(responseBody as ResponseBody)
                    }

                    override fun onAsyncResponseUnsuccessful(responseCode: Int,
                                                             responseBody: ResponseBody
                    ): ErrorResponse {
                        return ErrorResponse(responseCode, responseBody)
                    }

                    override fun onThreadedFailure(call: Call<ResponseBody>, t: Throwable) {
                        // Transport failures give one combined error string, whatever the cause.
                        service.sendResult(DropInServiceResult.Finished("error: result_error|temporary_error"))
                    }

                    override fun onThreadedResponseSuccessful(adyenPaymentResponse: Any?) {
                        handleResponse(adyenPaymentResponse as AdyenPaymentResponse?)
                    }

                    override fun onThreadedResponseUnsuccessful(errorResponse: ErrorResponse?) {
                        // When `handleServerError` returns true, it has handled the error with
                        // this installation and listener, so nothing is sent here.
                        if (APIRequestUtils.handleServerError(
                                errorResponse,
                                installation,
                                installationListener
                            )
                        ) {
                            return
                        }

                        // Flags are joined with "|": flags ["a", "b"] give "error: a|b", and no
                        // flags give just "error: ".
                        val errorList = mutableListOf<Text>()

                        errorResponse?.flags?.let {
                            it.forEach { error ->
                                errorList.add(Text(error))
                            }
                        }

                        BaseOccasioApplication.instance.occasioLogger.leaveBreadcrumb(
                            message = "Adyen Payment: Threaded Error",
                            parameters = mapOf(
                                "orderId" to orderInformation.orderIdStr,
                                "flags" to errorList.joinToString("|")
                            )
                        )

                        BaseOccasioApplication.instance.occasioLogger.logError("Adyen Payment: Threaded Error")

                        val errorString = "error: " + errorList.joinToString("|")
                        service.sendResult(DropInServiceResult.Finished(errorString))
                    }
                })
            }

            override fun onInitiationFailure(t: Throwable?) {
                // The result is sent before the exception is logged.
                service.sendResult(DropInServiceResult.Finished("error: installation_failure"))
                Logger.logException(t)
            }
        })
    }

    /**
     * Called after the drop-in has run an action; the "details" object is forwarded inside the
     * order body, and a missing key makes `getJSONObject` throw `JSONException`.
     */
    override fun onDetailsCallRequested(actionComponentData: ActionComponentData, actionComponentJson: JSONObject) {
        val orderInformation = orderInformation
        if (orderInformation != null) {
            val adyenDetailsJSON = actionComponentJson.getJSONObject("details")
            val paymentDetails = AdyenActionTypes.PaymentDetails(details = adyenDetailsJSON)
            val stringBody = CommerceOrder.create(
                orderInformation,
                AdyenPaymentIntegrationParameters(paymentDetails)
            )
            // Requires `OkHttpFactory` to return a body; null throws through `!!`.
            val body: RequestBody = OkHttpFactory.getBody(stringBody, OkHttpFactory.getJsonMediaType())!!

            submitPayment(body, orderInformation)
        } else {
            this.sendResult(DropInServiceResult.Finished("error: order_information_null"))
        }
    }

    override fun onPaymentsCallRequested(paymentComponentState: PaymentComponentState<*>, paymentComponentJson: JSONObject) {
        val orderInformation = orderInformation
        if (orderInformation != null) {

            // `getJSONObject` and `getBoolean` throw `JSONException` when "paymentMethod" or
            // "storePaymentMethod" is absent.
            val adyenPaymentMethodJSON = paymentComponentJson.getJSONObject("paymentMethod")
            // The return URL comes from `RedirectComponent` for this app's context, so redirect
            // payment methods can come back to the app.
            val returnUrl = RedirectComponent.getReturnUrl(applicationContext)
            val storePaymentMethod = paymentComponentJson.getBoolean("storePaymentMethod")
            val makePayment = AdyenActionTypes.MakePayment(
                paymentMethod = adyenPaymentMethodJSON,
                returnUrl = returnUrl,
                storePaymentMethod = storePaymentMethod
            )

            val stringBody = CommerceOrder.create(
                orderInformation,
                AdyenPaymentIntegrationParameters(makePayment)
            )
            val body: RequestBody = OkHttpFactory.getBody(stringBody, OkHttpFactory.getJsonMediaType())!!

            submitPayment(body, orderInformation)
        } else {
            // Without order information no request is made, and the drop-in gets a `Finished`
            // error string.
            this.sendResult(DropInServiceResult.Finished("error: order_information_null"))
        }
    }
}
