/*
 * A `FrameLayout` that shows a "pay by card" button. The button is styled from the style string,
 * an optional typeface and an optional tint. When tapped, it either opens the card-details
 * activity for a result through the hosting fragment, or asks the listener for user details when
 * no user JSON is stored. The constructor values are kept as fields because the click handler
 * lives in the companion object and reads them back from the view instance it is given.
 */
package zalmerel

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatButton

import cynelia.com.occasio.AppResources
import cynelia.com.occasio.BaseOccasioApplication
import cynelia.com.occasio.LayoutIds
import cynelia.com.occasio.ViewIds
import cynelia.com.occasio.payments.data.order.OrderInformation
import cynelia.com.occasio.payments.data.user.UserDetail
import cynelia.com.occasio.payments.methods.PaymentMethodListener
import cynelia.com.occasio.payments.providers.PaymentProvider
import cynelia.com.occasio.payments.ui.CardDetailsMethodActivity
import cynelia.com.occasio.ui.presentation.interface_objects.views.controls.payment_control.PaymentControlFragment

class CardDetailsPaymentView(
    context: Context,
    paymentControlFragment: PaymentControlFragment,
    private val orderInformation: OrderInformation,
    private val paymentControlButtonStyle: String,
    val listener: PaymentMethodListener,
    private val color: Int?,
    private val typeface: Typeface?,
    private val paymentProvider: PaymentProvider
): FrameLayout(context) {

    init {
        inflate(context, LayoutIds.card_details_button, this)
        // Throws if the inflated layout has no view with this id.
        val payByCardButton = requireViewById<AppCompatButton>(ViewIds.pay_by_card_button)
        setButtonStyle(payByCardButton)
        payByCardButton.setOnClickListener {
            onCardButtonClicked(context, paymentControlFragment, this, payByCardButton, it)
        }
    }

    private fun setButtonStyle(payByCardButton: AppCompatButton) {
        // Only the exact strings "dark" and "light" change colors; any other value leaves the
        // layout's default text color and background.
        paymentControlButtonStyle.let { style ->
            when (style) {
                "dark" -> {
                    payByCardButton.setTextColor(resources.getColor(AppResources.darker_grey))
                    payByCardButton.background.setColorFilter(resources.getColor(AppResources.white), PorterDuff.Mode.SRC_ATOP)}
                "light" -> { payByCardButton.setTextColor(resources.getColor(AppResources.white))
                    payByCardButton.background.setColorFilter(resources.getColor(AppResources.light_grey), PorterDuff.Mode.SRC_ATOP)}
                else -> {}
            }
        }
        typeface?.let { typeface ->
            payByCardButton.typeface = typeface
        }
        // Applied after the style block, and `setColorFilter` replaces the previous filter. So
        // "dark" together with a non-null color tints the background with that color, while the
        // text keeps the darker grey from the style.
        color?.let { color ->
            payByCardButton.background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
    }

    companion object {
        /**
         * Declared in the companion, so the view is passed in explicitly to reach its private
         * order, provider, color and style fields.
         */
        private fun onCardButtonClicked(context: Context, paymentControlFragment: PaymentControlFragment, cardView: CardDetailsPaymentView, payByCardButton: AppCompatButton, view: View) {
            BaseOccasioApplication.instance().occasioLogger.leaveBreadcrumb("Card Details Payment Method Button Clicked")
            // A null `userJson` means no stored user, which sends the click to the listener
            // instead of starting the activity.
            UserDetail.getInstance().userJson?.let {
                val intent = Intent(context, CardDetailsMethodActivity::class.java)
                intent.putExtra("order_information", cardView.orderInformation)
                intent.putExtra("payment_provider", cardView.paymentProvider)
                intent.putExtra("color", cardView.color)
                intent.putExtra("style", cardView.paymentControlButtonStyle)
                // Request code 80 is also used by the Google Pay and iDEAL views, so the
                // fragment's result handler receives the same code from all three.
                paymentControlFragment.startActivityForResult(intent, 80)
            } ?: run {
                // No activity is started on this click; the button itself is handed to the
                // listener.
                cardView.listener.getUserDetails(payByCardButton)
            }
        }
    }
}
