/*
 * Validates one snapshot of the SEPA form when it is constructed and holds the result as two
 * FieldStates. The holder name is valid when it is not empty, and the IBAN is valid when
 * Iban.parse returns an object. isValid requires both, and nothing changes after construction.
 */
package app.sepa;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.validation.FieldState;
import app.validation.ValidationResult;

import com.adyen.checkout.components.base.OutputData;
import com.adyen.checkout.sepa.Iban;

class SepaFormState implements OutputData {
    private final FieldState ibanField;
    private final FieldState holderNameField;
    private final Iban ibanValidator;

    SepaFormState(String ownerName, String iban) {
        // TextUtils.isEmpty treats null and "" alike, so either one gives Invalid with the
        // holder-name message, while " " counts as not empty and passes.
        holderNameField = new FieldState(
            ownerName,
            TextUtils.isEmpty(ownerName) ?
                new ValidationResult.Invalid(StringIds.checkout_holder_name_not_valid) :
                ValidationResult.Valid.INSTANCE);
        // The IBAN is parsed once here, and createIbanField only checks the result for null.
        ibanValidator = Iban.parse(iban);
        ibanField = createIbanField(iban, ibanValidator);
    }

    // The IBAN is valid only if it could be parsed.
    private FieldState createIbanField(String iban, Iban validator) {
        ValidationResult validationResult;
        if (validator != null) {
            validationResult = ValidationResult.Valid.INSTANCE;
        } else {
            validationResult = new ValidationResult.Invalid(StringIds.checkout_iban_not_valid);
        }
        // The field keeps the text exactly as passed in, whether valid or not, and never anything
        // the parser produced.
        return new FieldState(iban, validationResult);
    }

    @NonNull
    public FieldState getIbanField() {
        return ibanField;
    }

    @NonNull
    public FieldState getHolderNameField() {
        return holderNameField;
    }

    public boolean isValid() {
        // For example, the name "A" with an IBAN that fails to parse gives false, and so does an
        // empty name with a parsable IBAN.
        return holderNameField.getValidation().isValid() &&
            ibanField.getValidation().isValid();
    }
}
