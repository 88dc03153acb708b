/*
 * Turns BLIK input into a payment request. Each input change goes to wrapInput, which builds a
 * BlikCodeState, and createComponentState later reads that output to build a BlikPaymentMethod of
 * type "blik". The delegate passed to the constructor picks the mode. A
 * GenericPaymentMethodDelegate needs a valid code typed in. A GenericStoredPaymentDelegate pushes
 * an empty input at once, adds the stored method id to the request, and counts as valid whatever
 * the code is.
 */
package blik.payment;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;

import com.adyen.checkout.blik.BlikConfiguration;
import com.adyen.checkout.components.model.payments.request.BlikPaymentMethod;
import com.adyen.checkout.components.model.payments.request.PaymentComponentData;

import com.adyen.checkout.components.GenericComponentState;
import com.adyen.checkout.components.StoredPaymentComponentProvider;
import com.adyen.checkout.components.base.BasePaymentComponent;
import com.adyen.checkout.components.base.GenericPaymentMethodDelegate;
import com.adyen.checkout.components.base.GenericStoredPaymentComponentProvider;
import com.adyen.checkout.components.base.GenericStoredPaymentDelegate;
import com.adyen.checkout.components.base.InputData;
import com.adyen.checkout.components.base.OutputData;
import com.adyen.checkout.components.base.PaymentMethodDelegate;
import com.adyen.checkout.core.log.LogUtil;
import com.adyen.checkout.core.log.Logger;

/**
 * A component to facilitate Blik payments.
 */
public class BlikComponent extends BasePaymentComponent {
    private static final String LOG_TAG = LogUtil.getTag();
    public static final StoredPaymentComponentProvider<BlikComponent, BlikConfiguration> PROVIDER = new GenericStoredPaymentComponentProvider<>(BlikComponent.class);
    private static final String[] SUPPORTED_TYPES = {"blik"};

    public BlikComponent(
            @NonNull SavedStateHandle savedStateHandle,
            @NonNull GenericPaymentMethodDelegate paymentState,
            @NonNull BlikConfiguration configuration
    ) {
        super(savedStateHandle, paymentState, configuration);

    }

    public BlikComponent(
            @NonNull SavedStateHandle savedStateHandle,
            @NonNull GenericStoredPaymentDelegate paymentState,
            @NonNull BlikConfiguration configuration
    ) {
        super(savedStateHandle, paymentState, configuration);
        // Only the stored variant does this. It starts with a fresh BlikInputData whose code is
        // empty, because no code will be typed in.
        inputDataChanged(new BlikInputData());
    }

    @Override
    public boolean requiresInput() {
        // Decided by the delegate type: true for a new BLIK payment that needs a code, false for
        // the stored variant.
        return mPaymentMethodDelegate instanceof GenericPaymentMethodDelegate;
    }

    @Override
    public String[] getSupportedPaymentMethodTypes() {
        return SUPPORTED_TYPES;
    }

    @Override
    protected OutputData onInputDataChanged(@NonNull InputData inputData) {
        // Any InputData other than BlikInputData causes a ClassCastException.
        return wrapInput((BlikInputData) inputData);
    }

    @Override
    protected GenericComponentState createComponentState() {
        // May be null before any input has arrived, which the checks below handle.
        final BlikCodeState blikCodeState = (BlikCodeState) getOutputData();

        PaymentComponentData paymentComponentData = new PaymentComponentData<>();
        BlikPaymentMethod blikPaymentMethod = new BlikPaymentMethod();
        blikPaymentMethod.setType("blik");

        // With no output data the BLIK code on the request stays unset.
        if (blikCodeState != null) {
            blikPaymentMethod.setBlikCode(blikCodeState.getValidationResult().getValue());
        }

        PaymentMethodDelegate paymentState = this.mPaymentMethodDelegate;
        if (paymentState instanceof GenericStoredPaymentDelegate) {
            // Only a stored delegate adds its stored payment method id, so the request can refer
            // to it.
            blikPaymentMethod.setStoredPaymentMethodId(((GenericStoredPaymentDelegate) paymentState).getStoredPaymentMethod().getId());
        }

        paymentComponentData.setPaymentMethod(blikPaymentMethod);

        // Stored payments are always valid. Otherwise a six-digit code such as "123456" gives
        // true, while a null state or a code like "12345" gives false.
        boolean isInputValid = this.mPaymentMethodDelegate instanceof GenericStoredPaymentDelegate ||
                (blikCodeState != null && blikCodeState.isValid());

        return new GenericComponentState(paymentComponentData, isInputValid, true);
    }

    @NonNull
    protected BlikCodeState wrapInput(@NonNull BlikInputData inputData) {
        Logger.v(LOG_TAG, "onInputDataChanged");
        // A new state is built on every call, so validation always matches the latest code.
        final BlikCodeState blikCodeState = new BlikCodeState(inputData.getCode());
        return blikCodeState;
    }
}
