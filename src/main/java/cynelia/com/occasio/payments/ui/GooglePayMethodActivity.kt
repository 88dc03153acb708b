/*
 * Google Pay screen that starts a Google Pay request on creation and carries its result, and any
 * follow-up Adyen actions, through the payment provider. onCreate reads the order and the provider
 * from the launch extras, registers the activity as listener, builds the Adyen redirect and 3DS2
 * components, and only then starts Google Pay. The Google Pay result arrives in onActivityResult
 * and goes to GooglePay.handleResult. When the provider asks for a further step it calls
 * handleAction, which passes the action to the matching component. Each component's output is
 * wrapped with the order and sent back to the provider's handleAction.
 */
package cynelia.com.occasio.payments.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import app.payments.googlepay.GooglePay
import cynelia.com.occasio.LayoutIds
import cynelia.com.occasio.ViewIds
import cynelia.com.occasio.api.retrofit.requests.APIAuthorizePaymentRequest
import cynelia.com.occasio.io.types.data.individual.Text
import cynelia.com.occasio.logging.Logger
import cynelia.com.occasio.payments.providers.PaymentProvider
import cynelia.com.occasio.scream.schema.collections.StaticGenericCollection
import com.adyen.checkout.adyen3ds2.Adyen3DS2Configuration
import com.adyen.checkout.components.ActionComponentData
import com.adyen.checkout.components.model.payments.response.Action
import com.adyen.checkout.redirect.RedirectConfiguration
import com.google.android.gms.wallet.AutoResolveHelper
import paymentactions.PaymentActionHandler
import com.adyen.checkout.redirect.RedirectComponent
import com.adyen.checkout.adyen3ds2.Adyen3DS2Component

class GooglePayMethodActivity : BasePaymentMethodActivity(), PaymentActionHandler {
    private lateinit var loadingProgressLayout: RelativeLayout

    private lateinit var redirectComponent: RedirectComponent
    private lateinit var threeDSComponent: Adyen3DS2Component

    private fun initComponents(paymentProvider: PaymentProvider) {
        // Components are built only for Adyen provider data, each from the same client key and
        // environment; for any other provider both component fields stay unset.
        when (val paymentProviderData = paymentProvider.providerData) {
            is PaymentProvider.PaymentProviderData.AdyenProviderData -> {
                val redirectConfiguration = RedirectConfiguration.Builder(this, paymentProviderData.clientKey).setEnvironment(paymentProviderData.adyenEnvironment).build()
                redirectComponent = RedirectComponent.PROVIDER.get(this, application, redirectConfiguration)

                // Each time the redirect component emits data, that data goes to the provider
                // together with the current order.
                redirectComponent.observe(this) {
                    this.submitGooglePayData(paymentProvider, this, it as ActionComponentData)
                }

                val threeDSConfiguration = Adyen3DS2Configuration.Builder(this, paymentProviderData.clientKey).setEnvironment(paymentProviderData.adyenEnvironment).build()
                threeDSComponent = Adyen3DS2Component.PROVIDER.get(this, application, threeDSConfiguration)

                threeDSComponent.observe(this) {
                    this.submitActionData(paymentProvider, this, it as ActionComponentData)
                }
            }
            else -> {}
        }
    }

    private fun submitGooglePayData(paymentProvider: PaymentProvider, activity: GooglePayMethodActivity, actionComponentJson: ActionComponentData) {
        val orderInformation = activity.order

        // Wraps the component output and the order in AdyenActionData so the provider can continue
        // the payment; submitActionData does the same for 3DS2 output.
        paymentProvider.handleAction(activity, PaymentProvider.NextActionData.AdyenActionData(actionComponentJson, orderInformation))
    }

    private fun submitActionData(paymentProvider: PaymentProvider, activity: GooglePayMethodActivity, actionComponentJson: ActionComponentData) {
        paymentProvider.handleAction(activity, PaymentProvider.NextActionData.AdyenActionData(actionComponentJson, activity.order))
    }

    override fun handleAction(action: Action) {
        // Only the redirect and threeDS2 action types are dispatched; any other type is ignored.
        when (action.type) {
            "redirect" -> redirectComponent.handleAction(this, action)
            "threeDS2" -> threeDSComponent.handleAction(this, action)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutIds.google_pay_activity_layout)

        loadingProgressLayout = requireViewById(ViewIds.progress_loader)

        intent?.extras?.also { intentExtras ->
            order = intentExtras.getParcelable("order_information") ?: throw RuntimeException("Order details in GooglePayMethodActivity are null")
            paymentProvider = intentExtras.getSerializable("payment_provider") as PaymentProvider

            paymentProvider.registerListener(this)
            // Components are created after registration and before Google Pay starts, so
            // handleAction can reach them once the provider answers.
            this.initComponents(paymentProvider)

            GooglePay.startPayment(this, paymentProvider, order)
        } ?: throw RuntimeException("Intent in ${GooglePayMethodActivity::class.java} is null")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Google Pay request
            70 -> {
                // A result without data counts as a cancellation, whatever the result code.
                data?.also { intentData ->
                    when (resultCode) {
                        Activity.RESULT_OK -> {
                            // Shown while the Google Pay result is processed; the listener
                            // callbacks hide it again.
                            loadingProgressLayout.visibility = View.VISIBLE

                            GooglePay.handleResult(this, intentData, this, paymentProvider, order)
                        }

                        Activity.RESULT_CANCELED -> onCancelled()
                        AutoResolveHelper.RESULT_ERROR -> {
                            // Both branches report the same google_pay_failure error and differ
                            // only in whether a status is logged.
                            AutoResolveHelper.getStatusFromIntent(intentData)?.also { status ->
                                Logger.logError(status.toString())
                                Logger.logException(Exception("google_pay_failure"))
                                onError(StaticGenericCollection(Text("google_pay_failure")))
                            } ?: run {
                                Logger.logError("Status from Google pay was null")
                                Logger.logException(Exception("google_pay_failure"))
                                onError(StaticGenericCollection(Text("google_pay_failure")))
                            }
                        }
                    }
                } ?: onCancelled()
            }
            else -> paymentProvider.handleActivityResult(requestCode, resultCode, data)
        }
        // Request codes other than the Google Pay one go to the provider first, and this super
        // call runs after either branch.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Only intents whose data URI starts with the Adyen component scheme reach the redirect
        // component; any other intent is ignored.
        intent?.data?.toString()?.also { data -> if (data.startsWith("adyencomponent://")) run { redirectComponent.handleIntent(intent) } }
    }

    override fun onSuccess(paymentResponse: APIAuthorizePaymentRequest.PaymentResponse) {
        // Hides the spinner shown after a successful Google Pay result before the base class sets
        // the result and finishes.
        loadingProgressLayout.visibility = View.GONE

        super.onSuccess(paymentResponse)
    }

    override fun onError(errorMessages: StaticGenericCollection<*>) {
        loadingProgressLayout.visibility = View.GONE

        super.onError(errorMessages)
    }

    override fun onCancelled() {
        loadingProgressLayout.visibility = View.GONE

        super.onCancelled()
    }

    override fun onConfirmPaymentSuccess() {
        loadingProgressLayout.visibility = View.GONE

        super.onConfirmPaymentSuccess()
    }
}
