package app.sepa;

import app.components.StatusParams;

public class SepaFormData implements StatusParams {
    /**
     * Both fields start as empty strings, so the getters return null only after a setter is passed
     * null.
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
