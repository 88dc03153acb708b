/*
 * Runs a Google Pay checkout in two calls on the companion object. startPayment prices the order,
 * turns the provider's Google Pay configuration into a PaymentDataRequest, sends it through a
 * production payments client and lets AutoResolveHelper show the sheet, whose outcome comes back
 * to the activity under request code 70. handleResult takes that result Intent, reads the payment
 * data as JSON, stores the e-mail and shipping name in UserDetail and passes the JSON to the
 * provider's submitPayment. Missing payment data, a missing e-mail or name, or unparsable JSON are
 * all reported to the listener as google_pay_failure instead.
 */
package app.payments.googlepay

import android.app.Activity
import android.content.Intent

import cynelia.com.occasio.BaseOccasioApplication
import cynelia.com.occasio.io.types.any.Struct
import cynelia.com.occasio.io.types.data.individual.Money
import cynelia.com.occasio.io.types.data.individual.Text
import cynelia.com.occasio.logging.Logger
import cynelia.com.occasio.payments.data.order.CommerceOrder
import cynelia.com.occasio.payments.data.order.OrderInformation
import cynelia.com.occasio.payments.data.user.UserDetail
import cynelia.com.occasio.payments.providers.PaymentProvider
import cynelia.com.occasio.scream.schema.collections.StaticDefinedCollection
import cynelia.com.occasio.scream.schema.collections.StaticGenericCollection
import cynelia.com.occasio.update_notifications.DependencyCollector

import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants

import org.json.JSONException
import org.json.JSONObject

import paymentlisteners.PaymentProviderListener
import paymentconfig.GooglePayConfig
import app.util.JsonHelper

abstract class GooglePay {
    companion object GooglePayFlow {

        /**
         * handleResult does not check this code, so the activity must match on it before passing
         * the Intent on.
         */
        private const val LOAD_PAYMENT_DATA_REQUEST_CODE = 70

        // Wallet environment for live transactions
        private val environment =
            WalletConstants.ENVIRONMENT_PRODUCTION

        private var launched = false

        // Builds the payment data request for the order
        private fun buildPaymentRequest(
            paymentProvider: PaymentProvider,
            paymentOrderInformation: OrderInformation
        ): PaymentDataRequest {
            // An order with no structures cannot be priced, so it fails here before any payments
            // client is created.
            val orderStructs = paymentOrderInformation.orderStructs ?: throw RuntimeException("No value for order structures")

            // Items without a Quantity field are priced by summing their unit prices; otherwise
            // the order's own total is used. Both are in major units, as the request wants them.
            val priceMoney: Money = if (hasNoQuantity(orderStructs)) {
                var amount = 0.0
                var currency: String? = null

                // Every item must carry a UnitPrice or the !! below throws; currency is
                // overwritten on each pass, so the last item's currency is the one kept.
                for (struct in orderStructs.values) {
                    val priceMoneyTemp = struct.fields["UnitPrice"] as Money?
                    currency = priceMoneyTemp!!.currency
                    amount += priceMoneyTemp.amount
                }
                // Unit prices 2.50 and 1.25 give 3.75.
                Money(currency, amount)
            } else {
                CommerceOrder.getAmountMoney(paymentOrderInformation)
            }


            // The configuration is built as JSON and parsed back with fromJson, so its shape must
            // match what the Wallet API accepts.
            val googlePayConfig = GooglePayConfig.paymentDataRequest(priceMoney, paymentProvider)
            return PaymentDataRequest.fromJson(googlePayConfig.toString())
        }

        // Creates the Google Pay payments client
        private fun createPaymentsClient(): PaymentsClient {
            // Each call builds a fresh client for the production environment, bound to the
            // application context.
            val walletOptions = Wallet.WalletOptions.Builder().setEnvironment(environment).build()
            return Wallet.getPaymentsClient(BaseOccasioApplication.appContext(), walletOptions)
        }

        private fun hasNoQuantity(orderStructs: StaticDefinedCollection<*>): Boolean {
            // Only the first item is inspected, so an empty order throws here and the other items
            // are taken to share its fields.
            @Suppress("UNCHECKED_CAST") val anys = orderStructs.values[0] as Struct
            return anys.subscript(
                "Quantity",
                DependencyCollector()
            ) == null
        }

        // Requests payment data; Google Pay delivers the result to the activity
        fun startPayment(
            activity: Activity,
            paymentProvider: PaymentProvider,
            paymentOrderInformation: OrderInformation
        ) {
            val response = createPaymentsClient().loadPaymentData(
                buildPaymentRequest(
                    paymentProvider,
                    paymentOrderInformation
                )
            )
            // resolveTask shows the sheet if needed and delivers the outcome to the activity's
            // onActivityResult under LOAD_PAYMENT_DATA_REQUEST_CODE.
            AutoResolveHelper.resolveTask(response, activity, LOAD_PAYMENT_DATA_REQUEST_CODE)
        }

        fun handleResult(
            activity: Activity,
            data: Intent,
            listener: PaymentProviderListener,
            paymentProvider: PaymentProvider,
            paymentOrderInformation: OrderInformation
        ) {
            // getFromIntent yields null when the Intent carries no payment data; then nothing is
            // submitted and the listener gets the failure text.
            val paymentData: PaymentData? = PaymentData.getFromIntent(data)
            val paymentJson = paymentData?.toJson()
            if (paymentJson == null) {
                listener.onError(
                    StaticGenericCollection(
                        Text("google_pay_failure")
                    )
                )
                return
            }
            try {
                val overallObj = JSONObject(paymentJson)
                val email: String? = JsonHelper.optString(overallObj, "email")
                var name: String? = null

                // The name is read only when a shippingAddress object is present; otherwise it
                // stays null and the payment is reported as failed below.
                if (overallObj.has("shippingAddress")) {
                    name = JsonHelper.optString(
                        overallObj.getJSONObject("shippingAddress"),
                        "name"
                    )
                }

                // Both the e-mail and the shipping name are required
                if (email != null && name != null) {
                    // User data is stored before submitPayment is called, so it is already set
                    // when the provider runs.
                    val userDetail = UserDetail.getInstance()
                    userDetail.setUserData(email, name)
                    paymentProvider.submitPayment(
                        activity,
                        overallObj,
                        paymentOrderInformation
                    )
                } else {
                    listener.onError(
                        StaticGenericCollection(
                            Text("google_pay_failure")
                        )
                    )
                }
            } catch (e: JSONException) {
                // A parse error is logged, then reported with the same failure text as the other
                // failure paths.
                Logger.logException(e)
                listener.onError(
                    StaticGenericCollection(
                        Text("google_pay_failure")
                    )
                )
            }
        }
    }
}
