/*
 * Authorizes a payment for an order. It first asks APIInstallation for an installation token, then
 * builds the request arguments, chooses one of three authorize calls from the order's contents,
 * and enqueues that call. A successful body is parsed into a PaymentResponse, whose secret comes
 * from either "info.secret" or "integration.parameters.clientSecret", and is passed to the
 * listener. Every failure reaches the listener as a collection of Text flags: server error flags,
 * the fixed pair "result_error"/"temporary_error" for a thrown failure, or "installation_failure"
 * when no token is obtained.
 */
package cynelia.com.occasio.api.retrofit.requests

import cynelia.com.occasio.api.ApiEndpoints
import cynelia.com.occasio.api.retrofit.ErrorResponse
import cynelia.com.occasio.api.retrofit.ThreadedRetrofitCallback
import cynelia.com.occasio.io.types.Type
import cynelia.com.occasio.io.types.any.Struct
import cynelia.com.occasio.io.types.data.individual.Text
import cynelia.com.occasio.logging.Logger
import cynelia.com.occasio.payments.data.order.CommerceOrder
import cynelia.com.occasio.payments.data.order.Order
import cynelia.com.occasio.payments.data.order.OrderInformation
import cynelia.com.occasio.payments.data.order.UpgradeOrder
import cynelia.com.occasio.scream.schema.collections.StaticDefinedCollection
import cynelia.com.occasio.scream.schema.collections.StaticGenericCollection
import cynelia.com.occasio.update_notifications.DependencyCollector
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import java.io.Serializable

object APIAuthorizePaymentRequest {
    /**
     * @param userDetails Additional information about the user, such as their email
     * @param listener The listener to call the results of the API call on
     */
    fun authorizePayment(
        integrationParameters: IntegrationParameters,
        order: OrderInformation,
        productCollectionId: Int,
        userDetails: JSONObject,
        listener: AuthPaymentListener
    ) {

        // The call can only be built inside this callback, because the API clients used in
        // getPaymentCall are taken from the installation it delivers.
        APIInstallation.getInstance().getInstallationToken(
            object : APIInstallation.Listener {

                override fun onInitiationSuccess(
                    installation: APIInstallation.Installation,
                    installationListener: APIInstallation.Listener,
                ) {

                    // getPaymentCall adds order-specific keys ("deliverables" or
                    // "product_variants") to this same map before turning it into a form body.
                    val args = getPaymentArgs(
                        integrationParameters,
                        productCollectionId,
                        userDetails
                    )

                    val call = getPaymentCall(
                        order,
                        integrationParameters,
                        args,
                        installation
                    )

                    call.enqueue(object : ThreadedRetrofitCallback<ResponseBody, PaymentResponse>() {
                        override fun onThreadedResponseSuccessful(response: PaymentResponse) {
                            listener.onPaymentSuccess(response)
                        }

                        // Missing "orderToken", "collectionReference" or "status" fields become
                        // empty strings rather than failing. A body that is not a JSON object
                        // makes JSONObject(body) throw JSONException.
                        override fun onAsyncResponseSuccessful(response: ResponseBody): PaymentResponse? {
                            val body = response.string()
                            val paymentJson = JSONObject(body)
                            val secret = getSecret(paymentJson)
                            val token = paymentJson.optString("orderToken", "")
                            val reference = paymentJson.optString(
                                "collectionReference",
                                ""
                            )
                            val status = paymentJson.optString("status", "")

                            return PaymentResponse(token, reference, status, secret)
                        }

                        // Keeps the status code with the raw error body, so that handleServerError
                        // and the flags lookup below can read them.
                        override fun onAsyncResponseUnsuccessful(
                            statusCode: Int,
                            response: ResponseBody
                        ): ErrorResponse {
                            return ErrorResponse(statusCode, response)
                        }

                        // handleServerError gets the first chance, with the installation and its
                        // listener. The payment listener hears of the failure only when that call
                        // returns false. A null errorResponse or null flags yields an empty
                        // collection, not a missing one.
                        override fun onThreadedResponseUnsuccessful(errorResponse: ErrorResponse?) {
                            if (!APIRequestUtils.handleServerError(
                                    errorResponse,
                                    installation,
                                    installationListener
                                )
                            ) {
                                val stringList = mutableListOf<Text>()

                                errorResponse?.flags?.forEach {
                                    stringList.add(Text(it))
                                }
                                val errors = StaticGenericCollection(stringList)
                                listener.onPaymentFailure(errors)
                            }
                        }

                        // Reached with a Throwable instead of an HTTP response, so there are no
                        // server flags to forward. The fixed flags are reported before the
                        // exception is logged.
                        override fun onThreadedFailure(
                            call: Call<ResponseBody>,
                            t: Throwable
                        ) {
                            listener.onPaymentFailure(
                                    StaticGenericCollection(
                                            Text("result_error"),
                                            Text("temporary_error")
                                    )
                            )

                            Logger.logException(t)
                        }
                    })
                }

                // Without an installation no request is sent, and the listener gets only
                // "installation_failure".
                override fun onInitiationFailure(throwable: Throwable) {
                    listener.onPaymentFailure(StaticGenericCollection(Text("installation_failure")))
                    Logger.logException(throwable)
                }
            })
    }

    /**
     * Builds the form fields shared by both legacy order calls. A productCollectionId of -1 means
     * "none": for example, -1 leaves only payment_provider, payment_authorization and customer.
     * "payment_authorization" can be null when the parameters fail to serialize.
     */
    private fun getPaymentArgs(
        parameters: IntegrationParameters,
        productCollectionId: Int,
        userDetails: JSONObject
    ): HashMap<String, Any?> {
        val authPaymentArgs = HashMap<String, Any?>()

        authPaymentArgs["payment_provider"] = parameters.getPaymentProvider()

        authPaymentArgs["payment_authorization"] = stringifyAuthorization(parameters)

        authPaymentArgs["customer"] = userDetails.toString()

        if (productCollectionId != -1) {
            authPaymentArgs["product_collection"] = productCollectionId
        }

        return authPaymentArgs
    }

    /**
     * An empty or null orderIdStr selects a form-data call built from orderStructs, either as an
     * upgrade or as a product order. Otherwise the V2 endpoint gets a JSON body from
     * CommerceOrder.create, and args is not sent on that path.
     */
    private fun getPaymentCall(
        order: OrderInformation,
        parameters: IntegrationParameters,
        args: HashMap<String, Any?>,
        installation: APIInstallation.Installation
    ): Call<ResponseBody> {
        val orderIdStr = order.orderIdStr
        if (orderIdStr.isNullOrEmpty()) {
            val upgrades = order.orderStructs
            // Only the first struct decides which call is used for the whole order.
            if (isUpgradeOrder(upgrades)) {
                args["deliverables"] = UpgradeOrder(upgrades).orderString

                return installation.occasioInstalledAPI.authorizeUpgradeOrder(
                    ApiEndpoints.getPaymentEndpoint(),
                    APIRequestUtils.createFormDataRequestBody(args),
                )
            } else {
                args["product_variants"] = Order(upgrades).orderString

                return installation.occasioInstalledAPI.authorizeOrder(
                    ApiEndpoints.getPaymentEndpoint(),
                    APIRequestUtils.createFormDataRequestBody(args),
                )
            }
        } else {
            return installation.occasioInstalledAPIV2.authorizePaymentV2(
                ApiEndpoints.getPaymentEndpoint(),
                OkHttpFactory.getBody(
                    CommerceOrder.create(order, parameters),
                    OkHttpFactory.getJsonMediaType(),
                )
            )
        }
    }

    /**
     * "info" takes priority. "integration" is consulted only when there is no "info" key. If
     * neither yields a value, the result is "". getJSONObject throws JSONException when a present
     * key does not hold an object.
     */
    @Throws(JSONException::class)
    fun getSecret(authResponseJson: JSONObject): String {
        var secret = ""

        if (authResponseJson.has("info")) {
            val infoJson = authResponseJson.getJSONObject("info")
            secret = infoJson.optString("secret", "")
        } else if (authResponseJson.has("integration")) {
            val gatewayJson = authResponseJson.getJSONObject("integration")
            if (gatewayJson.has("parameters")) {
                val paramsJson = gatewayJson.getJSONObject("parameters")
                secret = paramsJson.optString("clientSecret", "")
            }
        }

        return secret
    }

    /**
     * Requires a non-null collection with at least one element. An order whose first struct has no
     * "Quantity" value is treated as an upgrade order.
     */
    private fun isUpgradeOrder(upgrades: StaticDefinedCollection<Struct>?): Boolean {
        return (upgrades!!.values[0] as Struct).subscript("Quantity", DependencyCollector()) == null
    }

    /**
     * Returns null after printing the stack trace when getAsJson throws. That null is then stored
     * in the args as "payment_authorization".
     */
    private fun stringifyAuthorization(authorization: IntegrationParameters): String? {
        var authorizationParams: String? = null
        try {
            authorizationParams = authorization.getAsJson().toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return authorizationParams
    }

    /**
     * getPaymentProvider supplies the "payment_provider" field. getAsJson is serialized into
     * "payment_authorization", and the object is also passed to CommerceOrder.create for V2
     * orders.
     */
    interface IntegrationParameters {

        fun getPaymentProvider(): String

        fun getPaymentProviderName(): String

        @Throws(JSONException::class)
        fun getAsJson(): JSONObject
    }

    /**
     * Serializable, so it can travel in an Intent or Bundle. As built here, every field holds a
     * string and is "" when the response lacked it.
     */
    class PaymentResponse(
        val token: String,
        val collectionReference: String?,
        val status: String,
        val secret: String
    ) : Serializable
}
