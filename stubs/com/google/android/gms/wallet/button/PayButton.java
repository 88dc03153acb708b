// Stand-in for Google Pay (play-services-wallet, not served): the Google Pay button, drawn as a plain
// button in the chosen theme (1 dark, 2 light).
package com.google.android.gms.wallet.button;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;

public class PayButton extends FrameLayout {
    private final Button button;

    public PayButton(Context context) {
        this(context, null);
    }

    public PayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        button = new Button(context);
        button.setText("Google Pay");
        button.setClickable(false);
        button.setFocusable(false);
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void initialize(ButtonOptions options) {
        // Reads only the theme; the real PayButton also uses buttonType to pick its branded label.
        boolean light = options.buttonTheme == 2;
        button.setBackgroundColor(light ? Color.WHITE : Color.BLACK);
        button.setTextColor(light ? Color.BLACK : Color.WHITE);
    }
}
