/*
 * Assembles the request as fresh JSON on every call: the card method gains the provider's
 * tokenization, then the order's amount and currency, the provider's country and the merchant name
 * fill the transaction and merchant parts.
 */
package paymentconfig

import cynelia.com.occasio.io.types.data.individual.Money
import cynelia.com.occasio.payments.providers.PaymentProvider
import org.json.JSONArray
import org.json.JSONObject
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The Google Pay API request objects: the card method the pay button offers, and the payment
 * data request for an order, tokenized for the order's payment provider. The request asks for
 * the payer's e-mail address and shipping address name, which GooglePay.handleResult needs.
 */
object GooglePayConfig {

    /**
     * Every request starts from API version 2.0.
     */
    private fun baseRequest(): JSONObject = JSONObject()
        .put("apiVersion", 2)
        .put("apiVersionMinor", 0)

    /**
     * Returns a new object each call, so adding tokenization for one request never changes the
     * button's copy.
     */
    @JvmStatic
    fun allowedPaymentMethods(): JSONObject = JSONObject()
        .put("type", "CARD")
        .put("parameters", JSONObject()
            .put("allowedAuthMethods", JSONArray().put("PAN_ONLY").put("CRYPTOGRAM_3DS"))
            .put("allowedCardNetworks", JSONArray().put("AMEX").put("DISCOVER").put("JCB").put("MASTERCARD").put("VISA")))

    @JvmStatic
    fun paymentDataRequest(price: Money, paymentProvider: PaymentProvider): JSONObject {
        // Both provider kinds supply country and merchant name; the when is exhaustive over their
        // data classes.
        val (country, merchantName) = when (val data = paymentProvider.providerData) {
            is PaymentProvider.PaymentProviderData.StripePaymentProviderData -> data.country to data.merchantName
            is PaymentProvider.PaymentProviderData.AdyenProviderData -> data.country to data.merchantName
        }
        // The provider's own JSON becomes the tokenization specification.
        val cardPaymentMethod = allowedPaymentMethods().put("tokenizationSpecification", paymentProvider.toJson())
        // The total is fixed to two decimals, rounding half up: 12.5 gives "12.50" and 9.995 gives
        // "10.00"; toPlainString keeps exponents out.
        return baseRequest()
            .put("allowedPaymentMethods", JSONArray().put(cardPaymentMethod))
            .put("transactionInfo", JSONObject()
                .put("totalPrice", BigDecimal.valueOf(price.amount).setScale(2, RoundingMode.HALF_UP).toPlainString())
                .put("totalPriceStatus", "FINAL")
                .put("currencyCode", price.currency)
                .put("countryCode", country))
            .put("merchantInfo", JSONObject().put("merchantName", merchantName))
            .put("emailRequired", true)
            .put("shippingAddressRequired", true)
            .put("shippingAddressParameters", JSONObject().put("phoneNumberRequired", false))
    }
}
