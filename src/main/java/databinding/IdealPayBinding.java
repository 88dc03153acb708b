/*
 * Binds the iDEAL layout's root ConstraintLayout and its title and subtitle text views, failing
 * fast when either child is absent. inflate inflates the layout detached, optionally attaches it,
 * and then binds.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import cynelia.com.occasio.LayoutIds;
import cynelia.com.occasio.ViewIds;

/**
 * Holds the views of the iDEAL button layout; the root is the button.
 */
public final class IdealPayBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout payByIdeal;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  private IdealPayBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout payByIdeal,
      @NonNull TextView titleView, @NonNull TextView subtitleView) {
    this.rootView = rootView;
    this.payByIdeal = payByIdeal;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  public static IdealPayBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(LayoutIds.ideal_pay, parent, false);
      if (attachToParent) {
          parent.addView(root);
      }
      return bind(root);
  }

  @NonNull
  public static IdealPayBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves the id of the first missing
    // view for the error message.
    missingId: {
      // The root serves as both rootView and payByIdeal; a root that isn't a ConstraintLayout
      // throws ClassCastException here.
      ConstraintLayout payByIdeal = (ConstraintLayout) rootView;

      id = ViewIds.title_view;
      // findChildViewById searches only below the root view.
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ViewIds.subtitle_view;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      return new IdealPayBinding((ConstraintLayout) rootView, payByIdeal, titleView, subtitleView);
    }
    // The title is checked before the subtitle, so when both are missing the message names the
    // title view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
