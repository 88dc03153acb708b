/*
 * Lists each payment method with the provider names that may serve it, builds its button, and for
 * the drop-in method starts the Adyen checkout. PaymentConfiguration picks the provider from
 * providerNames and createView receives it; only DROP_IN's button runs its flow inside this enum.
 */
package paymentmethod

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.adyen.checkout.components.model.PaymentMethodsApiResponse
import com.adyen.checkout.components.model.payments.Amount
import com.adyen.checkout.dropin.DropIn
import com.adyen.checkout.dropin.DropInConfiguration
import cynelia.com.occasio.BaseOccasioApplication
import cynelia.com.occasio.payments.clients.AdyenDropInService
import cynelia.com.occasio.payments.data.order.CommerceOrder
import cynelia.com.occasio.payments.data.order.OrderInformation
import cynelia.com.occasio.payments.methods.PaymentMethodListener
import cynelia.com.occasio.payments.providers.PaymentProvider
import cynelia.com.occasio.ui.presentation.interface_objects.views.controls.payment_control.PaymentControlFragment
import org.json.JSONArray
import org.json.JSONObject
import zalmerel.CardDetailsPaymentView
import zalmerel.GooglePayPaymentView
import zalmerel.IdealPaymentView
import kotlin.math.roundToLong

/**
 * The payment methods a payment control can offer, each with the providers that can take it (the
 * first one configured is used) and the button it shows.
 */
enum class PaymentMethodType(val providerNames: List<String>) {
    /**
     * Order matters: PaymentConfiguration offers methods in declaration order, and each list's
     * order ranks its providers.
     */
    CARD(listOf("stripe")),
    IDEAL(listOf("stripe")),
    GOOGLE_PAY(listOf("adyen", "stripe")),
    DROP_IN(listOf("adyen"));

    /**
     * The method's button. A color of -1 means the control has none, so the button keeps its style's
     * tint.
     */
    fun createView(
        context: Context,
        paymentControlFragment: PaymentControlFragment,
        orderInformation: OrderInformation,
        style: String,
        backgroundStyle: String,
        listener: PaymentMethodListener,
        color: Int,
        typeface: Typeface?,
        paymentProvider: PaymentProvider
    ): View {
        // -1 becomes null, so a control without a color passes null to the card and IDEAL views.
        val buttonColor = color.takeIf { it != -1 }
        return when (this) {
            CARD -> CardDetailsPaymentView(context, paymentControlFragment, orderInformation, style, listener, buttonColor, typeface, paymentProvider)
            IDEAL -> IdealPaymentView(context, paymentControlFragment, orderInformation, style, listener, buttonColor, typeface, paymentProvider)
            // Google Pay takes the background style instead and gets neither color nor typeface.
            GOOGLE_PAY -> GooglePayPaymentView(context, paymentControlFragment, orderInformation, backgroundStyle, listener, paymentProvider)
            // A plain button with a fixed label; the color is not applied.
            DROP_IN -> AppCompatButton(context).apply {
                text = "Adyen"
                typeface?.let { setTypeface(it) }
                setOnClickListener { startDropIn(context, paymentControlFragment, orderInformation, paymentProvider) }
            }
        }
    }

    /**
     * Opens the Adyen drop-in for the order with the methods it has components for; AdyenDropInService
     * makes the calls, and the result comes back to the payment control's onActivityResult.
     */
    private fun startDropIn(context: Context, paymentControlFragment: PaymentControlFragment, orderInformation: OrderInformation, paymentProvider: PaymentProvider) {
        // Only an Adyen provider can start the drop-in; any other throws from inside the click.
        val providerData = paymentProvider.providerData as? PaymentProvider.PaymentProviderData.AdyenProviderData
            ?: throw PaymentProvider.PaymentProviderException("The drop-in needs an Adyen payment provider")
        BaseOccasioApplication.instance().occasioLogger.leaveBreadcrumb("Adyen Drop-in Payment Method Button Clicked")
        val total = CommerceOrder.getAmountMoney(orderInformation)
        val amount = Amount().apply {
            currency = total.getCurrency()
            // Minor units by ×100 with rounding: 19.99 × 100 is 1998.9999999999998 in double
            // arithmetic, which rounds to 1999 where truncating would give 1998.
            value = (total.getAmount() * 100).roundToLong().toInt()
        }
        // The client key and environment come from the Adyen provider data, and the order
        // information rides along in the bundle for the drop-in service.
        val dropInConfiguration = DropInConfiguration.Builder(context, AdyenDropInService::class.java, providerData.clientKey)
            .setEnvironment(providerData.adyenEnvironment)
            .setAmount(amount)
            .setAdditionalDataForDropInService(Bundle().apply { putParcelable("drop_in_order_information", orderInformation) })
            .build()
        // The method list is built here rather than fetched, so the drop-in offers exactly card,
        // SEPA Direct Debit and BLIK.
        val paymentMethods = JSONArray()
            .put(JSONObject().put("type", "scheme").put("name", "Card"))
            .put(JSONObject().put("type", "sepadirectdebit").put("name", "SEPA Direct Debit"))
            .put(JSONObject().put("type", "blik").put("name", "BLIK"))
        // Wrapped as {"paymentMethods": [...]} so the library's serializer reads it as a methods
        // response.
        val paymentMethodsApiResponse = PaymentMethodsApiResponse.SERIALIZER.deserialize(JSONObject().put("paymentMethods", paymentMethods))
        // Started from the fragment, so the result returns to that fragment.
        DropIn.startPayment(paymentControlFragment, paymentMethodsApiResponse, dropInConfiguration)
    }
}
