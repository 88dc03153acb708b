/*
 * Binds the payment control layout, whose root is a FrameLayout, to typed fields for its loading
 * overlay, progress indicator and inner linear layout. inflate builds the layout without attaching
 * it, optionally adds it to the parent, and then binds the new root. bind casts the root and looks
 * up the three children by id, and throws with the missing resource name on the first absent one.
 */
package cynelia.com.occasio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import cynelia.com.occasio.LayoutIds;
import cynelia.com.occasio.ViewIds;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class PaymentControlFragmentViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final FrameLayout loadingFrameLayout;

  @NonNull
  public final CircularProgressIndicator loadingProgressBar;

  @NonNull
  public final LinearLayout rootLinearLayout;

  private PaymentControlFragmentViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull FrameLayout loadingFrameLayout,
      @NonNull CircularProgressIndicator loadingProgressBar,
      @NonNull LinearLayout rootLinearLayout) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.loadingFrameLayout = loadingFrameLayout;
    this.loadingProgressBar = loadingProgressBar;
    this.rootLinearLayout = rootLinearLayout;
  }

  public static PaymentControlFragmentViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToParent is applied by hand with addView rather than passed to the inflater, so root
      // is always the inflated layout rather than the parent.
      View root = inflater.inflate(LayoutIds.payment_control_fragment_view, parent, false);
      if (attachToParent) {
          parent.addView(root);
      }
      return bind(root);
  }

  @NonNull
  public static PaymentControlFragmentViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the id that failed.
    missingId: {
      // The root must be a FrameLayout; any other view makes this cast throw ClassCastException
      // before any child lookup.
      FrameLayout frameLayout = (FrameLayout) rootView;

      id = ViewIds.payment_control_loading_frame_layout;
      FrameLayout loadingFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingFrameLayout == null) {
        break missingId;
      }

      id = ViewIds.payment_control_loading_progress_bar;
      CircularProgressIndicator loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = ViewIds.root_linear_layout_view;
      LinearLayout rootLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLinearLayout == null) {
        break missingId;
      }

      return new PaymentControlFragmentViewBinding((FrameLayout) rootView, frameLayout,
          loadingFrameLayout, loadingProgressBar, rootLinearLayout);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
