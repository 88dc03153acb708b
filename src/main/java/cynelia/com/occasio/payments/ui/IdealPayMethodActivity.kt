/*
 * iDEAL payment screen that starts a Stripe confirmation on creation and picks up the result when
 * the bank redirect returns to the app. onCreate reads the order, the provider and the product
 * collection id from the launch extras. It registers the activity as listener and builds iDEAL
 * params with the user's email and full name as billing details. The return arrives as a new
 * intent whose URI carries the payment intent and the client secret; handlePaymentReturn checks
 * them and hands the secret to the provider. Provider callbacks hide the spinner and leave it to
 * the base class to set the result and finish.
 */
package cynelia.com.occasio.payments.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import cynelia.com.occasio.LayoutIds
import cynelia.com.occasio.ViewIds
import cynelia.com.occasio.api.retrofit.requests.APIAuthorizePaymentRequest
import cynelia.com.occasio.io.types.data.individual.Text
import cynelia.com.occasio.logging.Logger
import cynelia.com.occasio.payments.data.user.UserDetail
import cynelia.com.occasio.payments.providers.PaymentProvider
import cynelia.com.occasio.scream.schema.collections.StaticGenericCollection
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams

class IdealPayMethodActivity : BasePaymentMethodActivity() {
    private lateinit var loadingProgressLayout: RelativeLayout

    /**
     * Both query values must be present and non-empty. Otherwise an authorization error finishes
     * the screen. The client secret is passed on to the provider, which continues from it.
     */
    private fun handlePaymentReturn(paymentIntent: String?, clientSecret: String?) {
        if (paymentIntent.isNullOrEmpty() || clientSecret.isNullOrEmpty()) {
            onError(StaticGenericCollection(Text("payment_provider_authorization")))

            Logger.logError("PAYMENT INTENT OR CLIENT SECRET IS NULL OR EMPTY WHEN INTENTING BACK TO APP")

            return
        }

        paymentProvider.handleAction(this, PaymentProvider.NextActionData.StripeNextActionData(clientSecret))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Reuses the Google Pay layout, which supplies the progress loader looked up next.
        setContentView(LayoutIds.google_pay_activity_layout)

        loadingProgressLayout = requireViewById(ViewIds.progress_loader)

        intent?.extras?.also { intentExtras ->
            order = intentExtras.getParcelable("order_information") ?: throw RuntimeException("Order details in IdealPayMethodActivity are null")
            paymentProvider = intentExtras.getSerializable("payment_provider") as PaymentProvider
            setProductCollectionId(intentExtras.getInt("product_collection_id"))

            paymentProvider.registerListener(this)

            // The bank is left null in the iDEAL params, and the billing email and name come from
            // the stored user JSON.
            PaymentMethodCreateParams.create(
                PaymentMethodCreateParams.Ideal(null),
                PaymentMethod.BillingDetails.Builder()
                    .setEmail(UserDetail.getInstance().userJson.getString("email"))
                    .setName(UserDetail.getInstance().userJson.getString("fullName"))
                    .build()
            ).also { paymentMethod -> if (savedInstanceState == null) paymentProvider.confirmPayment(this, paymentMethod, order) }

            super.onCreate(savedInstanceState)
        } ?: throw RuntimeException("Intent in ${IdealPayMethodActivity::class.java} is null")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        intent?.data?.also { intentData ->
            if (intentData.toString().contains("occasio-payment")) {
                handlePaymentReturn(
                    intentData.getQueryParameter("payment_intent"),
                    intentData.getQueryParameter("payment_intent_client_secret")
                )
            }
        } ?: run {
            onError(StaticGenericCollection(Text("payment_provider_authorization")))

            return
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Hands activity results on to the provider.
        paymentProvider.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onSuccess(paymentResponse: APIAuthorizePaymentRequest.PaymentResponse) {
        // Hides the spinner before the base class sets the result and finishes.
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

    override fun onBackPressed() {
        super.onBackPressed()

        // After the default back handling, the close is reported through onError as an
        // authorization error.
        onError(StaticGenericCollection(Text("payment_provider_authorization")))
    }
}
