/*
 * A `FrameLayout` wrapping the Google Pay button from its view binding. The button is initialized
 * with a theme picked from the background style string, a fixed button type and the allowed
 * payment methods taken from `GooglePayConfig`. A tap records a breadcrumb and launches
 * `GooglePayMethodActivity` for a result with the order and provider. Unlike the card and iDEAL
 * views, no stored user details are checked first.
 */
package zalmerel

import databinding.GooglePayButtonBinding

import paymentconfig.GooglePayConfig

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import cynelia.com.occasio.BaseOccasioApplication
import cynelia.com.occasio.payments.data.order.OrderInformation
import cynelia.com.occasio.payments.methods.PaymentMethodListener
import cynelia.com.occasio.payments.providers.PaymentProvider
import cynelia.com.occasio.payments.ui.GooglePayMethodActivity
import cynelia.com.occasio.ui.presentation.interface_objects.views.controls.payment_control.PaymentControlFragment

import com.google.android.gms.wallet.button.ButtonOptions

import org.json.JSONArray

class GooglePayPaymentView(
    context: Context,
    paymentControlFragment: PaymentControlFragment,
    private val orderInformation: OrderInformation,
    paymentControlButtonBackgroundStyle: String,
    val listener: PaymentMethodListener,
    private val paymentProviderImpl: PaymentProvider
): FrameLayout(context) {

    init {
        val binding = GooglePayButtonBinding.inflate(LayoutInflater.from(context), this, true)
        binding.payButton.initialize(
            ButtonOptions.newBuilder()
                .setButtonTheme(if (paymentControlButtonBackgroundStyle == "dark") { 2 } else { 1 })
                .setButtonType(6)
                .setAllowedPaymentMethods(JSONArray().put(GooglePayConfig.allowedPaymentMethods()).toString())
                .build())
        binding.payButton.setOnClickListener {
            onGooglePayClicked(context, paymentControlFragment, this, it)
        }
    }

    companion object {
        /**
         * Always launches the activity; the listener is never consulted here.
         */
        private fun onGooglePayClicked(context: Context, paymentControlFragment: PaymentControlFragment, paymentView: GooglePayPaymentView, view: View) {
            BaseOccasioApplication.instance().occasioLogger.leaveBreadcrumb("Google Pay Payment Method Button Clicked")
            val intent = Intent(context, GooglePayMethodActivity::class.java)
            intent.putExtra("order_information", paymentView.orderInformation)
            intent.putExtra("payment_provider", paymentView.paymentProviderImpl)
            // Uses the same request code 80 as the card and iDEAL views.
            paymentControlFragment.startActivityForResult(intent, 80)
        }
    }
}
