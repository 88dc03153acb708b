/*
 * Holds the BLIK code that was typed in. It starts as an empty string, and BlikComponent reads it
 * through getCode.
 */
package blik.payment;

import androidx.annotation.NonNull;

import com.adyen.checkout.components.base.InputData;

public class BlikInputData implements InputData {
    private String code = "";

    @NonNull
    public String getCode() {
        return code;
    }

    public void setCode(@NonNull String blikCode) {
        code = blikCode;
    }
}
