/*
 * Wraps the name-to-provider map and matches a control's provider names against the methods each
 * provider can take; the extension below builds it from the app's appearance.
 */
package paymentconfig

import cynelia.com.occasio.BaseOccasioApplication
import cynelia.com.occasio.io.types.data.individual.Enumeration
import cynelia.com.occasio.payments.providers.PaymentProvider
import payments.PaymentProviders
import paymentmethod.PaymentMethodType

/**
 * The application's payment providers, from the theme's "payment_providers".
 */
class PaymentConfiguration(private val paymentProviders: Map<String, PaymentProvider>) {

    constructor(paymentProviders: PaymentProviders) : this(paymentProviders.providers)

    /**
     * The methods a payment control offers for the provider names it lists, each paired with the
     * provider that takes it: every method of a listed, configured provider, once, in the order of
     * PaymentMethodType. Names with no configured provider add nothing.
     */
    fun getPaymentMethods(providerNames: List<Enumeration>): List<Pair<PaymentMethodType, PaymentProvider>> {
        // Null enumeration values and names with no configured provider are dropped first, so
        // getValue below cannot miss.
        val names = providerNames.mapNotNull { it.value }.filter { paymentProviders.containsKey(it) }
        // With names [stripe, adyen] both configured: CARD and IDEAL go to stripe, GOOGLE_PAY to
        // adyen because the method's own list puts adyen first, DROP_IN to adyen; the control's
        // list order never decides.
        return PaymentMethodType.values().mapNotNull { type ->
            type.providerNames.firstOrNull { names.contains(it) }?.let { type to paymentProviders.getValue(it) }
        }
    }
}

/**
 * The application's payment configuration: the providers of the theme's "payment_providers", or
 * null when the theme has none.
 */
fun BaseOccasioApplication.getPaymentConfiguration(): PaymentConfiguration? =
    BaseOccasioApplication.getAppearance().getPaymentProviders()?.let { PaymentConfiguration(it) }
