/*
 * Mutable input holder for the SEPA form, carrying the holder name and IBAN as typed;
 * SepaPaymentComponent turns each instance it receives into a SepaFormState.
 */
package app.sepa;

import com.adyen.checkout.components.base.InputData;

public class SepaFormData implements InputData {
    /**
     * Both fields start as empty strings, so the getters return "" rather than null until a setter
     * runs; the setters store any value given, null included.
     */
    private String holderName = "";
    private String iban = "";

    public String getIban() {
        return iban;
    }

    public String getHolderName() {
        return holderName;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }
}
