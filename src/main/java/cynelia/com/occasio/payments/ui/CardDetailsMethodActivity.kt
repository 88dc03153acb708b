/*
 * Card payment screen that collects card details in a Stripe card widget and asks the payment
 * provider to confirm the payment when the pay button is pressed. onCreate inflates the layout,
 * reads the order, the provider and the button styling from the launch extras, and registers the
 * activity as the provider's listener. A click turns the widget's input into payment-method
 * params, shows the spinner and calls confirmPayment. The provider answers through the listener
 * callbacks, which hide the spinner before the base class sets the result and finishes.
 */
package cynelia.com.occasio.payments.ui

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import cynelia.com.occasio.AppResources
import cynelia.com.occasio.BaseOccasioApplication
import cynelia.com.occasio.LayoutIds
import cynelia.com.occasio.ViewIds
import cynelia.com.occasio.api.retrofit.requests.APIAuthorizePaymentRequest
import cynelia.com.occasio.payments.providers.PaymentProvider
import cynelia.com.occasio.scream.schema.collections.StaticGenericCollection

class CardDetailsMethodActivity: BasePaymentMethodActivity() {
    private lateinit var loadingSpinnerLayout: RelativeLayout

    /**
     * Closes the soft keyboard for the window that holds the given view, before the spinner covers
     * the form.
     */
    private fun Activity.hideKeyboard(view: View) {
        val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.applicationWindowToken, 0)
    }

    private fun onPayButtonClicked(activity: CardDetailsMethodActivity, view: View) {
        activity.cardInputWidget.paymentMethodCreateParams.also { paymentMethod ->
            when (paymentMethod) {
                // When the widget yields no params the click does nothing: no spinner is shown and
                // nothing is sent to the provider.
                null -> return@also
                else -> {
                    activity.hideKeyboard(view)
                    activity.loadingSpinnerLayout.visibility = View.VISIBLE

                    activity.paymentProvider.confirmPayment(activity, paymentMethod, activity.order)
                }
            }
        }
    }

    private fun styleButton(button: AppCompatButton, style: String?, color: Int?) = run {
        when (style) {
            "dark" -> {
                button.setTextColor(resources.getColor(AppResources.darker_grey))
                button.background.setColorFilter(resources.getColor(AppResources.white), PorterDuff.Mode.SRC_ATOP)
            }

            "light" -> {
                button.setTextColor(resources.getColor(AppResources.white))
                button.background.setColorFilter(resources.getColor(AppResources.light_grey), PorterDuff.Mode.SRC_ATOP)
            }

            else -> {
                button.setTextColor(resources.getColor(AppResources.white))
                button.background.setColorFilter(resources.getColor(AppResources.light_grey), PorterDuff.Mode.SRC_ATOP)
            }
        }

        // Runs after the style branch, so a given color replaces the style's background tint and
        // keeps the style's text color.
        color?.also { buttonColor -> button.background.setColorFilter(buttonColor, PorterDuff.Mode.SRC_ATOP) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            setContentView(LayoutIds.card_details_activity_layout)
        } catch (ex: Throwable) {
            // Only the dimension-conversion failure that isDimensionError matches is logged; it
            // ends the screen without setting a result, and any other throwable is rethrown.
            if (ex.isDimensionError()) {
                BaseOccasioApplication.getInstance().occasioLogger.logException(ex)
                finish()
                return
            } else throw ex
        }

        cardInputWidget = requireViewById(ViewIds.stripe_card_details_widget)
        loadingSpinnerLayout = requireViewById(ViewIds.progress_loader)

        intent?.extras?.also { intentExtras ->
            val payButton = findViewById<View>(ViewIds.pay_button) as AppCompatButton
            // The order extra is required, and a missing one aborts creation with an exception.
            order = intentExtras.getParcelable("order_information") ?: throw RuntimeException("Order details in CardDetailsMethodActivity are null")
            paymentProvider = intentExtras.getSerializable("payment_provider") as PaymentProvider
            val buttonColor = intentExtras.getInt("color")
            val productCollectionId = intentExtras.getInt("product_collection_id")
            styleButton(payButton, intentExtras.getString("style"), buttonColor)

            // Registered before the click listener exists, so every confirmPayment call already
            // has this activity as the receiver of the provider's callbacks.
            paymentProvider.registerListener(this)

            payButton.setOnClickListener {
                onPayButtonClicked(this, it)
            }
        } ?: throw RuntimeException("Intent in ${CardDetailsMethodActivity::class.java} is null")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results from activities started during the payment are handed to the provider so it can
        // act on them.
        paymentProvider.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onSuccess(paymentResponse: APIAuthorizePaymentRequest.PaymentResponse) {
        // Each callback hides the spinner shown by the pay click, then lets the base class set the
        // result and finish.
        loadingSpinnerLayout.visibility = View.GONE

        super.onSuccess(paymentResponse)
    }

    override fun onError(errorMessages: StaticGenericCollection<*>) {
        loadingSpinnerLayout.visibility = View.GONE

        super.onError(errorMessages)
    }

    override fun onCancelled() {
        loadingSpinnerLayout.visibility = View.GONE

        super.onCancelled()
    }

    override fun onConfirmPaymentSuccess() {
        loadingSpinnerLayout.visibility = View.GONE

        super.onConfirmPaymentSuccess()
    }

    companion object {
        /**
         * Walks the cause chain recursively, so a matching exception is found however deeply it is
         * wrapped.
         */
        fun Throwable.isDimensionError(): Boolean =
            (this is UnsupportedOperationException && message == "Can't convert value at index 2 to dimension: type=0x1") || cause?.isDimensionError() == true
    }
}
