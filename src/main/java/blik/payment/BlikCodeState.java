/*
 * Checks a BLIK code once, when the object is built, and keeps the code together with its
 * ValidationResult in one final FieldState. BlikComponent builds one of these on each input change
 * and reads the value and validity back from it.
 */
package blik.payment;

import androidx.annotation.NonNull;

import app.validation.FieldState;
import app.validation.ValidationResult;

import com.adyen.checkout.components.base.OutputData;
import com.adyen.checkout.core.log.LogUtil;
import com.adyen.checkout.core.log.Logger;

/**
 * Class for the blik code state, this object provides the validation of the blik code.
 */
class BlikCodeState implements OutputData {

    private static final String TAG = LogUtil.getTag();
    private final FieldState<String> validationResult;

    BlikCodeState(@NonNull String code) {
        // The field is final and is set only here, so each state is fixed. New input needs a new
        // BlikCodeState.
        validationResult = new FieldState(code, parseBlikCode(code));
    }

    @NonNull
    private ValidationResult parseBlikCode(@NonNull String code) {
        try {
            // The parsed value is thrown away, so this is only a numeric check. An empty code,
            // which is the default in BlikInputData, fails here and logs an error.
            Integer.parseInt(code);
        } catch (NumberFormatException e) {
            Logger.e(TAG, "Failed to parse blik code to Integer", e);
            return new ValidationResult.Invalid(StringResources.checkout_blik_code_not_valid);
        }

        // For example, "123456" passes both checks and is Valid, "12345" parses but is only five
        // characters long, and "12a456" never gets this far.
        if (code.length() != 6) {
            return new ValidationResult.Invalid(StringResources.checkout_blik_code_not_valid);
        } else {
            return ValidationResult.Valid.INSTANCE;
        }
    }

    @NonNull
    public FieldState<String> getValidationResult() {
        return validationResult;
    }

    public boolean isValid() {
        return validationResult.getValidation().isValid();
    }
}
