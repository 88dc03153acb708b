package app.sepa;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;

import com.adyen.checkout.components.model.payments.request.PaymentComponentData;
import com.adyen.checkout.components.model.payments.request.SepaPaymentMethod;
import com.adyen.checkout.sepa.SepaConfiguration;

import app.core.ComponentState;
import app.core.Logger;

import app.components.ClassLogger;
import app.components.ComponentProvider;
import app.components.PaymentComponent;
import app.components.RequestParams;
import app.components.StatusParams;

import app.logging.LogTags;
import app.logging.Logs;

public class SepaPaymentComponent extends PaymentComponent {
    private static final String TAG = LogTags.tag();
    public static final Logger LOGGER = new ClassLogger(SepaPaymentComponent.class);
    /**
     * The same array instance is returned from getPaymentMethodTypes. A caller that writes into it
     * changes it for every instance.
     */
    private static final String[] PAYMENT_METHOD_TYPES = {"sepadirectdebit"};

    public SepaPaymentComponent(@NonNull SavedStateHandle savedStateHandle,
                                @NonNull ComponentProvider componentProvider,
                                @NonNull SepaConfiguration sepaConfiguration) {
        super(savedStateHandle, componentProvider, sepaConfiguration);
    }

    @Override
    public String[] getPaymentMethodTypes() {
        return PAYMENT_METHOD_TYPES;
    }

    @Override
    protected RequestParams validateInput(@NonNull StatusParams inputData) {
        // Throws ClassCastException unless the input is a SepaFormData.
        return onInputChanged((SepaFormData)inputData);
    }

    @Nullable
    @Override
    protected ComponentState buildPaymentComponentData() {
        // When the state is null, the payment method keeps only its type, and the component state
        // is reported invalid.
        final SepaFormState sepaFormState = (SepaFormState)getState();
        final PaymentComponentData<SepaPaymentMethod> paymentComponentData =
            new PaymentComponentData<>();
        final SepaPaymentMethod paymentMethod = new SepaPaymentMethod();
        // This literal must stay equal to the entry in PAYMENT_METHOD_TYPES.
        paymentMethod.setType("sepadirectdebit");
        if (sepaFormState != null) {
            paymentMethod.setOwnerName(
                (String)sepaFormState.getHolderNameField().getValue());
            paymentMethod.setIban((String)sepaFormState.getIbanField().getValue());
        }
        paymentComponentData.setPaymentMethod(paymentMethod);
        return new ComponentState(
            paymentComponentData,
            sepaFormState != null && sepaFormState.isValid(), true);
    }

    @NonNull
    protected SepaFormState onInputChanged(@NonNull SepaFormData inputData) {
        Logs.debug(TAG, "onInputDataChanged");
        // Every input change produces a new state object; the previous state is not reused.
        return new SepaFormState(inputData.getHolderName(), inputData.getIban());
    }
}
