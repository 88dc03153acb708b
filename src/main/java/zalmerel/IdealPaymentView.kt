/*
 * A `FrameLayout` showing an iDEAL pay button built from view binding. Its title and subtitle come
 * from a translated text, its accessibility label comes from string resources, and it is colored
 * by the style string, an optional typeface and an optional tint. A tap either starts
 * `IdealPayMethodActivity` for a result or, when no user JSON is stored, passes the button to the
 * listener. The binding is assigned at the very start of `init` because `setButtonStyle` reads the
 * title and subtitle views through it.
 */
package zalmerel

import databinding.IdealPayBinding

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import cynelia.com.occasio.AppResources
import cynelia.com.occasio.BaseOccasioApplication
import cynelia.com.occasio.StringResources
import cynelia.com.occasio.io.types.data.individual.Text
import cynelia.com.occasio.payments.data.order.OrderInformation
import cynelia.com.occasio.payments.data.user.UserDetail
import cynelia.com.occasio.payments.methods.PaymentMethodListener
import cynelia.com.occasio.payments.providers.PaymentProvider
import cynelia.com.occasio.payments.ui.IdealPayMethodActivity
import cynelia.com.occasio.ui.presentation.interface_objects.views.controls.payment_control.PaymentControlFragment

class IdealPaymentView(
    context: Context,
    paymentControlFragment: PaymentControlFragment,
    private val orderInformation: OrderInformation,
    private val paymentControlButtonStyle: String,
    val listener: PaymentMethodListener,
    private val color: Int?,
    private val typeface: Typeface?,
    private val paymentProvider: PaymentProvider
): FrameLayout(context) {

    /**
     * Assigned first thing in `init`; any access before that assignment throws, which is why
     * `setButtonStyle` is only called after inflation.
     */
    private lateinit var binding: IdealPayBinding

    init {
        binding = IdealPayBinding.inflate(LayoutInflater.from(context), this, true)
        // Both texts are cleared first, so they stay empty when the translation is missing or is
        // not a `Text`.
        binding.titleView.text = ""
        binding.subtitleView.text = ""
        // The translated title is split around its "%s" placeholder into the two text views
        (BaseOccasioApplication.translation("native.payments.method.general.title") as? Text)?.let { data ->
            val title = data.value.split("%s")[0]
            // Empty if the translated text has no "%s"; for "Pay with %s now" the title is "Pay
            // with " and the subtitle " now".
            val subtitle = data.value.split("%s").getOrNull(1) ?: ""
            binding.titleView.text = title
            binding.subtitleView.text = subtitle
        }

        binding.payByIdeal.apply {
            // The spoken label is built from string resources, independent of the translated
            // title. The payment type name is substituted into the title resource's placeholder.
            contentDescription = String.format(resources.getString(StringResources.native_payments_method_general_title), resources.getString(StringResources.payment_type_ideal))
            setButtonStyle(this)
            setOnClickListener {
                onIdealClicked(context, paymentControlFragment, this@IdealPaymentView, this, it)
            }
        }
    }

    private fun setButtonStyle(payByIdealButton: ConstraintLayout) {
        // Only the exact strings "dark" and "light" change colors, and each recolors both text
        // views plus the button background; other values keep the layout defaults.
        paymentControlButtonStyle.let { style ->
            when (style) {
                "dark" -> {
                    binding.titleView.setTextColor(resources.getColor(AppResources.darker_grey))
                    binding.subtitleView.setTextColor(resources.getColor(AppResources.darker_grey))
                    payByIdealButton.background.setColorFilter(resources.getColor(AppResources.white), PorterDuff.Mode.SRC_ATOP)}
                "light" -> { binding.titleView.setTextColor(resources.getColor(AppResources.white))
                    binding.subtitleView.setTextColor(resources.getColor(AppResources.white))
                    payByIdealButton.background.setColorFilter(resources.getColor(AppResources.light_grey), PorterDuff.Mode.SRC_ATOP)}
                else -> {}
            }
        }
        // The typeface goes on both text views, since the button itself shows no text.
        typeface?.let { tf ->
            binding.titleView.typeface = tf
            binding.subtitleView.typeface = tf
        }
        // Runs after the style block and replaces its background filter. So a non-null color wins
        // over the grey or white tint, while the text colors from the style remain.
        color?.let { color ->
            payByIdealButton.background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
    }

    companion object {
        private fun onIdealClicked(context: Context, paymentControlFragment: PaymentControlFragment, idealView: IdealPaymentView, payByIdealButton: ConstraintLayout, view: View) {
            BaseOccasioApplication.instance().occasioLogger.leaveBreadcrumb("Ideal Payment Method Button Clicked")
            // A null `userJson` skips the activity and falls through to the listener.
            UserDetail.getInstance().userJson?.let {
                val intent = Intent(context, IdealPayMethodActivity::class.java)
                intent.putExtra("order_information", idealView.orderInformation)
                intent.putExtra("payment_provider", idealView.paymentProvider)
                // Unlike the card view, no color or style extras are sent; request code 80 is
                // shared with the other payment views.
                paymentControlFragment.startActivityForResult(intent, 80)
            } ?: run {
                // The `ConstraintLayout` acting as the button is handed to the listener in place
                // of starting the activity.
                idealView.listener.getUserDetails(payByIdealButton)
            }
        }
    }
}
