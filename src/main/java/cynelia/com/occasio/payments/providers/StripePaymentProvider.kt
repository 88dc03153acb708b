/*
 * Drives one Stripe payment. authorize sends the order to the backend and stores its reply in
 * paymentResponse; a reply carrying a secret is confirmed with a lazily made Stripe client; and
 * onIntentStatus turns the final intent status into a call on the listener, handing on the stored
 * reply when there is one. registerListener has to run before any payment starts, since every
 * outcome goes to the listener it sets. Wrong provider data or action data throws
 * PaymentProviderException rather than being ignored.
 */
package cynelia.com.occasio.payments.providers

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import com.stripe.android.ApiResultCallback
import com.stripe.android.GooglePayConfig
import com.stripe.android.PaymentConfiguration
import com.stripe.android.PaymentIntentResult
import com.stripe.android.Stripe
import com.stripe.android.StripeIntentResult
import com.stripe.android.model.ConfirmPaymentIntentParams
import com.stripe.android.model.PaymentIntent
import com.stripe.android.model.PaymentMethodCreateParams
import com.stripe.android.model.StripeIntent
import cynelia.com.occasio.api.retrofit.requests.APIAuthorizePaymentRequest
import cynelia.com.occasio.api.retrofit.requests.AuthPaymentListener
import cynelia.com.occasio.io.types.data.individual.Text
import cynelia.com.occasio.logging.Logger
import cynelia.com.occasio.payments.data.order.OrderInformation
import cynelia.com.occasio.payments.data.user.UserDetail
import cynelia.com.occasio.scream.schema.collections.StaticGenericCollection
import org.json.JSONObject
import paymentlisteners.PaymentProviderListener

/**
 * Card and iDEAL payments through Stripe. The backend authorises the order first; a reply with a
 * client secret is then confirmed with Stripe, whose result comes back through the activity
 * (handleActivityResult) or, after a bank redirect, through handleAction.
 */
class StripePaymentProvider(paymentProviderData: PaymentProviderData) : PaymentProvider(paymentProviderData) {

    /**
     * lateinit: reading it before registerListener throws UninitializedPropertyAccessException.
     */
    @Transient
    private lateinit var paymentProviderListener: PaymentProviderListener

    /**
     * Made on first use by stripe(activity) and reused afterwards; while it is null,
     * handleActivityResult has nothing to read and returns.
     */
    @Transient
    private var stripe: Stripe? = null

    /** The backend's reply to the order, handed on once Stripe confirms it. */
    @Transient
    private var paymentResponse: APIAuthorizePaymentRequest.PaymentResponse? = null

    /**
     * The cast is checked on every read, so each entry point fails with PaymentProviderException
     * if this provider was given other data.
     */
    private val stripeData: PaymentProviderData.StripePaymentProviderData
        get() = providerData as? PaymentProviderData.StripePaymentProviderData
            ?: throw PaymentProviderException("Stripe provider called with non Stripe provider data")

    /**
     * Built from the application context; an empty account id counts as none, so "" becomes null.
     */
    private fun stripe(activity: Activity): Stripe =
        stripe ?: Stripe(activity.applicationContext, stripeData.key, stripeData.stripeAccountId?.ifEmpty { null }).also { stripe = it }

    override fun registerListener(listener: PaymentProviderListener) {
        this.paymentProviderListener = listener
        // The Stripe card widget of the method screen reads the publishable key from here.
        (listener as? Activity)?.let { PaymentConfiguration.init(it.applicationContext, stripeData.key, stripeData.stripeAccountId?.ifEmpty { null }) }
    }

    /**
     * Google Pay's tokenization settings for the Stripe gateway, built from the same key and
     * account as the client.
     */
    override fun toJson(): JSONObject =
        GooglePayConfig(stripeData.key, stripeData.stripeAccountId?.ifEmpty { null }).tokenizationSpecification

    override fun submitPayment(activity: Activity, paymentInformation: JSONObject, order: OrderInformation) {
        // Google Pay with the Stripe gateway: the token Google Pay returned is the Stripe token.
        val token = paymentInformation.getJSONObject("paymentMethodData").getJSONObject("tokenizationData").getString("token")
        // The token text is parsed into a JSON object. No payment method is passed, so only a
        // "paid" or "succeeded" reply ends well here, and a reply with just a secret goes to
        // onError.
        authorize(activity, StripeIntegrationParameters(JSONObject().put("token", JSONObject(token))), order, null)
    }

    override fun confirmPayment(activity: Activity, paymentMethodCreateParams: PaymentMethodCreateParams, order: OrderInformation) {
        // The card's details go to Stripe alone, in the confirmation; the backend learns the method's type.
        val parameters = JSONObject().put("type", paymentMethodCreateParams.typeCode)
        // The method's create parameters are kept for the confirmation that follows a reply with a
        // secret.
        authorize(activity, StripeIntegrationParameters(JSONObject().put("payment_method_data", parameters)), order, paymentMethodCreateParams)
    }

    private fun authorize(activity: Activity, parameters: StripeIntegrationParameters, order: OrderInformation, paymentMethod: PaymentMethodCreateParams?) {
        // Sends -1 when the order has no product collection id, and an empty JSON object when no
        // user details are known.
        APIAuthorizePaymentRequest.authorizePayment(
            parameters,
            order,
            order.productCollectionId ?: -1,
            UserDetail.getInstance().userJson ?: JSONObject(),
            object : AuthPaymentListener {
                override fun onPaymentSuccess(paymentResponse: APIAuthorizePaymentRequest.PaymentResponse) {
                    // Stored before the status check so that onIntentStatus can hand it to
                    // onSuccess once Stripe's confirmation succeeds.
                    this@StripePaymentProvider.paymentResponse = paymentResponse
                    when {
                        // Already charged by the backend.
                        paymentResponse.status == "paid" || paymentResponse.status == "succeeded" -> paymentProviderListener.onSuccess(paymentResponse)
                        // The backend made a payment intent: Stripe confirms it with the entered
                        // payment method and may take the user through 3-D Secure or the bank.
                        paymentResponse.secret.isNotEmpty() && paymentMethod != null -> {
                            // An empty return URL counts as none, and the confirmation is then
                            // built without one.
                            val returnUrl = stripeData.returnUrl?.ifEmpty { null }
                            val confirmParams = if (returnUrl != null)
                                ConfirmPaymentIntentParams.createWithPaymentMethodCreateParams(paymentMethod, paymentResponse.secret, null, returnUrl)
                            else
                                ConfirmPaymentIntentParams.createWithPaymentMethodCreateParams(paymentMethod, paymentResponse.secret)
                            // The activity has to be a ComponentActivity, or the cast throws
                            // ClassCastException.
                            stripe(activity).confirmPayment(activity as ComponentActivity, confirmParams)
                        }
                        else -> paymentProviderListener.onError(StaticGenericCollection(Text("payment_provider_authorization")))
                    }
                }

                override fun onPaymentFailure(errors: StaticGenericCollection<*>) {
                    // Backend errors go to the listener as they came.
                    paymentProviderListener.onError(errors)
                }
            })
    }

    override fun handleAction(activity: Activity, actionData: NextActionData) {
        if (actionData !is NextActionData.StripeNextActionData) {
            throw PaymentProviderException("Stripe provider called with non Stripe action data")
        }
        // Asks Stripe for the intent again by its client secret, e.g. after the bank's redirect,
        // and judges its current status.
        stripe(activity).retrievePaymentIntent(actionData.clientSecret, callback = object : ApiResultCallback<PaymentIntent> {
            override fun onSuccess(result: PaymentIntent) = onIntentStatus(result.status)

            override fun onError(e: Exception) {
                Logger.logException(e)
                paymentProviderListener.onError(StaticGenericCollection(Text("payment_provider_authorization")))
            }
        })
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val stripe = stripe ?: return
        // Results with other request codes, or without data, are left alone.
        if (data == null || !stripe.isPaymentResult(requestCode, data)) {
            return
        }
        stripe.onPaymentResult(requestCode, data, object : ApiResultCallback<PaymentIntentResult> {
            override fun onSuccess(result: PaymentIntentResult) {
                // A cancelled confirmation, e.g. the user leaving 3-D Secure, goes to onCancelled
                // rather than onError.
                if (result.outcome == StripeIntentResult.Outcome.CANCELED) {
                    paymentProviderListener.onCancelled()
                } else {
                    onIntentStatus(result.intent.status)
                }
            }

            override fun onError(e: Exception) {
                Logger.logException(e)
                paymentProviderListener.onError(StaticGenericCollection(Text("payment_provider_authorization")))
            }
        })
    }

    /**
     * Succeeded, RequiresCapture and Processing count as success; any other status, or none, goes
     * to onError, e.g. RequiresPaymentMethod after a declined card. On success the stored backend
     * reply goes to onSuccess, or onConfirmPaymentSuccess is called when this instance holds no
     * reply.
     */
    private fun onIntentStatus(status: StripeIntent.Status?) {
        val response = paymentResponse
        when {
            status != StripeIntent.Status.Succeeded && status != StripeIntent.Status.RequiresCapture && status != StripeIntent.Status.Processing ->
                paymentProviderListener.onError(StaticGenericCollection(Text("payment_provider_authorization")))
            response != null -> paymentProviderListener.onSuccess(response)
            else -> paymentProviderListener.onConfirmPaymentSuccess()
        }
    }

    /**
     * The JSON object given is returned as it is on each call, not copied.
     */
    private class StripeIntegrationParameters(private val parameters: JSONObject) : APIAuthorizePaymentRequest.IntegrationParameters {
        override fun getPaymentProvider(): String = "stripe"

        override fun getPaymentProviderName(): String = "stripe"

        override fun getAsJson(): JSONObject = parameters
    }
}
