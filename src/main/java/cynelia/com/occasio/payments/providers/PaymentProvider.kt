/*
 * Defines the common contract for payment providers and builds the concrete Stripe or Adyen
 * provider from a provider name and its JSON configuration. parse copies the JSON fields into the
 * matching PaymentProviderData subclass and wraps it in the provider, and an unknown name raises
 * PaymentProviderException. The sealed NextActionData classes carry what each provider needs to
 * carry out a follow-up action, and everything here is Serializable.
 */
package cynelia.com.occasio.payments.providers

import android.app.Activity
import android.content.Intent
import cynelia.com.occasio.payments.data.order.OrderInformation
import com.adyen.checkout.components.ActionComponentData
import com.adyen.checkout.core.api.Environment
import com.stripe.android.model.PaymentMethodCreateParams
import java.io.Serializable
import paymentlisteners.PaymentProviderListener
import org.json.JSONException
import org.json.JSONObject

/**
 * Payment provider abstraction to unify various ones
 * and serve as a common link to the Payment Provider module.
 */
abstract class PaymentProvider(val providerData: PaymentProviderData) : Serializable {

    /**
     * Throws JSONException when the supplied payment information cannot be read as the
     * implementation expects.
     */
    @Throws(JSONException::class)
    abstract fun submitPayment(activity: Activity, paymentInformation: JSONObject, order: OrderInformation)

    /**
     * Every provider, Adyen included, must implement this, because the signature takes Stripe's
     * PaymentMethodCreateParams.
     */
    abstract fun confirmPayment(activity: Activity, paymentMethodCreateParams: PaymentMethodCreateParams, order: OrderInformation)

    /**
     * Because NextActionData is sealed, an implementation can match on exactly its Stripe and
     * Adyen subclasses.
     */
    abstract fun handleAction(activity: Activity, actionData: NextActionData)

    abstract fun registerListener(listener: PaymentProviderListener)

    /**
     * Receives an Activity result's request code, result code and possibly null Intent.
     */
    abstract fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    @Throws(JSONException::class)
    abstract fun toJson(): JSONObject

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun parse(paymentProviderString: String, paymentProviderObj: JSONObject): PaymentProvider {
            // The name match is exact and case-sensitive, so "Stripe" falls through to the
            // exception.
            return when (paymentProviderString) {
                "stripe" -> {
                    // getString throws JSONException when "key", "country" or "merchant_name" is
                    // missing; "account" and "return_url" are optional and default to "", so parse
                    // never produces null for them.
                    val stripeData = PaymentProviderData.StripePaymentProviderData(
                        key = paymentProviderObj.getString("key"),
                        country = paymentProviderObj.getString("country"),
                        merchantName = paymentProviderObj.getString("merchant_name"),
                        stripeAccountId = paymentProviderObj.optString("account", ""),
                        returnUrl = paymentProviderObj.optString("return_url", "")
                    )
                    StripePaymentProvider(stripeData)
                }
                "adyen" -> {
                    // All five Adyen fields are required; a missing one throws JSONException
                    // before any provider is created.
                    val adyenData = PaymentProviderData.AdyenProviderData(
                        clientKey = paymentProviderObj.getString("key"),
                        environment = paymentProviderObj.getString("environment"),
                        merchantIdentifier = paymentProviderObj.getString("adyen_merchant_identifier"),
                        country = paymentProviderObj.getString("country"),
                        merchantName = paymentProviderObj.getString("merchant_name")
                    )
                    AdyenPaymentProvider(adyenData)
                }
                else ->  throw PaymentProviderException("There is no payment provider called: $paymentProviderString")
            }
        }
    }

    /**
     * Class holding the payment provider data,
     * source of truth for all the values of the payment provider data.
     */
    sealed class PaymentProviderData: Serializable {
        data class StripePaymentProviderData(
            val key: String,
            val country: String,
            val merchantName: String,
            val stripeAccountId: String?,
            val returnUrl: String?
        ) : PaymentProviderData()

        data class AdyenProviderData(
            val clientKey: String,
            private val environment: String,
            val merchantIdentifier: String,
            val country: String,
            val merchantName: String
        ) : PaymentProviderData() {
            /**
             * Recomputed on every access. Any value outside the five listed names maps to TEST,
             * including differently cased input, so "Europe" gives TEST rather than EUROPE.
             */
            val adyenEnvironment: Environment get() {
                return when(environment) {
                    "europe" -> Environment.EUROPE
                    "united_states" -> Environment.UNITED_STATES
                    "australia" -> Environment.AUSTRALIA
                    "india" -> Environment.INDIA
                    "apse" -> Environment.APSE
                    else -> Environment.TEST
                }
            }
        }
    }

    /**
     * Class collecting the information
     * needed to perform the payment provider action(s).
     */
    sealed class NextActionData : Serializable {
        data class StripeNextActionData(
            val clientSecret: String
        ) : NextActionData()

        /**
         * Keeps the order together with Adyen's action data, so the action can be handled without
         * looking the order up again.
         */
        data class AdyenActionData(
            val actionComponentData: ActionComponentData,
            val order: OrderInformation
        ) : NextActionData()
    }

    class PaymentProviderException(reason: String): RuntimeException(reason)
}
