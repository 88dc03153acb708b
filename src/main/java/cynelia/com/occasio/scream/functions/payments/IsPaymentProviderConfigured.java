/*
 * Checks whether a payment provider can be used by loading the app's PaymentConfiguration and
 * asking it for the payment methods of a one-element provider list. The answer is false both when
 * there is no configuration and when the provider has no methods, so a script cannot tell the two
 * cases apart. The configuration is fetched on every call.
 */
package cynelia.com.occasio.scream.functions.payments;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.io.types.data.individual.Enumeration;
import cynelia.com.occasio.scream.functions.IFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.Collections;

import paymentconfig.PaymentConfiguration;
import paymentconfig.PaymentConfigurationKt;

/**
 * Whether the app's definition configures the named payment provider ("stripe", "adyen") with a
 * payment method it can take.
 */
public class IsPaymentProviderConfigured implements Function.Registered {
    public static final String TYPE = "isPaymentProviderConfigured";

    @Override
    public final Type.Any execute(IFunctionArguments arguments, VariableScope scope, IUpdatables updatables) {
        Enumeration provider = arguments.get(0);
        PaymentConfiguration configuration = PaymentConfigurationKt.getPaymentConfiguration(BaseOccasioApplication.getInstance());
        // The && short-circuits, so getPaymentMethods is never called when there is no
        // configuration.
        return new Bool(configuration != null && !configuration.getPaymentMethods(Collections.singletonList(provider)).isEmpty());
    }
}
