/*
 * Payment component for SEPA direct debit, built on BasePaymentComponent. Each input change
 * arrives as a SepaFormData and is turned into a new SepaFormState. createComponentState reads
 * that state back as output data and copies the holder name and IBAN into a SepaPaymentMethod of
 * type "sepadirectdebit", wrapped in PaymentComponentData. The state it returns is marked valid
 * only when a form state exists and both of its fields pass.
 */
package app.sepa;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;

import com.adyen.checkout.components.model.payments.request.PaymentComponentData;
import com.adyen.checkout.components.model.payments.request.SepaPaymentMethod;
import com.adyen.checkout.sepa.SepaConfiguration;

import com.adyen.checkout.components.GenericComponentState;
import com.adyen.checkout.components.PaymentComponentProvider;
import com.adyen.checkout.components.base.BasePaymentComponent;
import com.adyen.checkout.components.base.GenericPaymentComponentProvider;
import com.adyen.checkout.components.base.GenericPaymentMethodDelegate;
import com.adyen.checkout.components.base.InputData;
import com.adyen.checkout.components.base.OutputData;
import com.adyen.checkout.core.log.LogUtil;
import com.adyen.checkout.core.log.Logger;

public class SepaPaymentComponent extends BasePaymentComponent {
    private static final String TAG = LogUtil.getTag();
    /**
     * A shared generic provider typed to this component class and SepaConfiguration, built from
     * the class object.
     */
    public static final PaymentComponentProvider<SepaPaymentComponent, SepaConfiguration> LOGGER = new GenericPaymentComponentProvider<>(SepaPaymentComponent.class);
    /**
     * The same array instance is returned from getSupportedPaymentMethodTypes. A caller that writes into it
     * changes it for every instance.
     */
    private static final String[] PAYMENT_METHOD_TYPES = {"sepadirectdebit"};

    /**
     * All three arguments pass straight to BasePaymentComponent, and nothing is kept in this
     * class.
     */
    public SepaPaymentComponent(@NonNull SavedStateHandle savedStateHandle,
                                @NonNull GenericPaymentMethodDelegate componentProvider,
                                @NonNull SepaConfiguration sepaConfiguration) {
        super(savedStateHandle, componentProvider, sepaConfiguration);
    }

    @Override
    public String[] getSupportedPaymentMethodTypes() {
        return PAYMENT_METHOD_TYPES;
    }

    @Override
    protected OutputData onInputDataChanged(@NonNull InputData inputData) {
        // The cast throws ClassCastException for any other InputData type. The returned
        // SepaFormState is what createComponentState later casts getOutputData back to.
        return onInputChanged((SepaFormData)inputData);
    }

    @Nullable
    @Override
    protected GenericComponentState createComponentState() {
        // The state can be null, so the owner name and IBAN below are filled only when a state
        // exists.
        final SepaFormState sepaFormState = (SepaFormState)getOutputData();
        final PaymentComponentData<SepaPaymentMethod> paymentComponentData =
            new PaymentComponentData<>();
        final SepaPaymentMethod paymentMethod = new SepaPaymentMethod();
        // This is the same literal as in PAYMENT_METHOD_TYPES but written separately, so the two
        // must be kept equal by hand.
        paymentMethod.setType("sepadirectdebit");
        if (sepaFormState != null) {
            paymentMethod.setOwnerName(
                (String)sepaFormState.getHolderNameField().getValue());
            paymentMethod.setIban((String)sepaFormState.getIbanField().getValue());
        }
        paymentComponentData.setPaymentMethod(paymentMethod);
        // With no form state, the payment method still carries its type but no owner name or IBAN,
        // and the second argument reports the input as invalid.
        return new GenericComponentState<>(
            paymentComponentData,
            sepaFormState != null && sepaFormState.isValid(), true);
    }

    @NonNull
    protected SepaFormState onInputChanged(@NonNull SepaFormData inputData) {
        Logger.v(TAG, "onInputDataChanged");
        // A new state is built on every change, and nothing from the previous state is reused.
        return new SepaFormState(inputData.getHolderName(), inputData.getIban());
    }
}
