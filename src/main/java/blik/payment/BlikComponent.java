package blik.payment;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;

import com.adyen.checkout.blik.BlikConfiguration;
import com.adyen.checkout.components.model.payments.request.BlikPaymentMethod;
import com.adyen.checkout.components.model.payments.request.PaymentComponentData;

import core.ComponentLog;
import core.PaymentOutput;

import base.ComponentLogImpl;
import base.NewPaymentState;
import base.PaymentComponent;
import base.PaymentState;
import base.RequestParams;
import base.StatusParams;
import base.StoredPaymentState;

import logging.AppLog;
import logging.LogTag;

/**
 * A component to facilitate Blik payments.
 */
public class BlikComponent extends PaymentComponent {
    private static final String LOG_TAG = LogTag.getTag();
    /**
     * Shared, static log descriptor for this component class.
     */
    public static final ComponentLog PROVIDER = new ComponentLogImpl(BlikComponent.class);
    /**
     * Must stay in step with the type string set on the payment method in createOutput().
     */
    private static final String[] SUPPORTED_TYPES = {"blik"};

    public BlikComponent(
            @NonNull SavedStateHandle savedStateHandle,
            @NonNull NewPaymentState paymentState,
            @NonNull BlikConfiguration configuration
    ) {
        // A new payment starts with no input data set here; only the stored-payment constructor
        // supplies one.
        super(savedStateHandle, paymentState, configuration);

    }

    public BlikComponent(
            @NonNull SavedStateHandle savedStateHandle,
            @NonNull StoredPaymentState paymentState,
            @NonNull BlikConfiguration configuration
    ) {
        super(savedStateHandle, paymentState, configuration);
        // Stored payments start with an empty-code input; their validity in createOutput() does
        // not depend on it.
        setInputData(new BlikInputData());
    }

    @Override
    public boolean isNewPayment() {
        // A stored-payment component reports false here.
        return paymentState instanceof NewPaymentState;
    }

    @Override
    public String[] getSupportedTypes() {
        return SUPPORTED_TYPES;
    }

    @Override
    protected RequestParams prepareInput(@NonNull StatusParams inputData) {
        // Any StatusParams other than BlikInputData causes a ClassCastException.
        return wrapInput((BlikInputData) inputData);
    }

    @Override
    protected PaymentOutput createOutput() {
        // Null when no input has been wrapped yet; the checks below allow for that.
        final BlikCodeState blikCodeState = (BlikCodeState) getCurrentInput();

        PaymentComponentData paymentComponentData = new PaymentComponentData<>();
        BlikPaymentMethod blikPaymentMethod = new BlikPaymentMethod();
        blikPaymentMethod.setType("blik");

        // Without an input state the BLIK code is left unset on the payment method.
        if (blikCodeState != null) {
            blikPaymentMethod.setBlikCode(blikCodeState.getValidationResult().getValue());
        }

        PaymentState paymentState = this.paymentState;
        // Only stored payments carry a stored payment method id.
        if (paymentState instanceof StoredPaymentState) {
            blikPaymentMethod.setStoredPaymentMethodId(((StoredPaymentState) paymentState).getStoredPaymentMethod().getId());
        }

        paymentComponentData.setPaymentMethod(blikPaymentMethod);

        // A stored payment is always treated as valid, whatever the code holds. A new payment is
        // valid only once a code state exists and passed validation.
        boolean isInputValid = this.paymentState instanceof StoredPaymentState ||
                (blikCodeState != null && blikCodeState.isValid());

        return new PaymentOutput(paymentComponentData, isInputValid, true);
    }

    @NonNull
    protected BlikCodeState wrapInput(@NonNull BlikInputData inputData) {
        AppLog.logMessage(LOG_TAG, "onInputDataChanged");
        // A fresh state is built on every change, so validation always reflects the latest code.
        final BlikCodeState blikCodeState = new BlikCodeState(inputData.getCode());
        return blikCodeState;
    }
}
