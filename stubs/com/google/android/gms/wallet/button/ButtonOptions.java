// Stand-in for Google Pay (play-services-wallet, not served): the pay button's options.
package com.google.android.gms.wallet.button;

/**
 * Holds builder-set button options; unlike the library class, no getters expose them outside this
 * package.
 */
public final class ButtonOptions {
    int buttonTheme;
    int buttonType;
    String allowedPaymentMethods;

    private ButtonOptions() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final ButtonOptions options = new ButtonOptions();

        public Builder setButtonTheme(int buttonTheme) {
            options.buttonTheme = buttonTheme;
            return this;
        }

        public Builder setButtonType(int buttonType) {
            options.buttonType = buttonType;
            return this;
        }

        public Builder setAllowedPaymentMethods(String allowedPaymentMethods) {
            options.allowedPaymentMethods = allowedPaymentMethods;
            return this;
        }

        public ButtonOptions build() {
            return options;
        }
    }
}
