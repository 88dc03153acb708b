/*
 * Wraps the inflated Google Pay button layout, whose root view is itself the PayButton, so getRoot
 * and payButton return the same object.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.gms.wallet.button.PayButton;

import cynelia.com.occasio.LayoutIds;

/**
 * Holds the Google Pay button layout, whose root is the pay button itself.
 */
public final class GooglePayButtonBinding {
  @NonNull
  private final PayButton rootView;

  @NonNull
  public final PayButton payButton;

  private GooglePayButtonBinding(@NonNull PayButton rootView, @NonNull PayButton payButton) {
    this.rootView = rootView;
    this.payButton = payButton;
  }

  public static GooglePayButtonBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
      // Inflated detached and then added by hand, so the returned view is the button itself rather
      // than the parent.
      View root = inflater.inflate(LayoutIds.google_pay_button, parent, false);
      if (attachToParent) {
          parent.addView(root);
      }
      return bind(root);
  }

  @NonNull
  public static GooglePayButtonBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root is not a PayButton.
    PayButton payButton = (PayButton) rootView;
    return new GooglePayButtonBinding(payButton, payButton);
  }

  @NonNull
  public PayButton getRoot() {
    return rootView;
  }
}
