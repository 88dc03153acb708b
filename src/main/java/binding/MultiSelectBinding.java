/*
 * Inflates the multi-select layout without attaching it, optionally adds it to the parent, then
 * finds the label and option container inside the inflated root and wraps all three in a binding.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.stripe.android.stripe3ds2.R;
import com.stripe.android.stripe3ds2.views.ThreeDS2TextView;

public final class MultiSelectBinding {

  public final LinearLayout rootView;

  public final ThreeDS2TextView label;

  public final LinearLayout selectGroup;

  public MultiSelectBinding(LinearLayout rootView, ThreeDS2TextView label,
      LinearLayout selectGroup) {
    this.rootView = rootView;
    this.label = label;
    this.selectGroup = selectGroup;
  }

  public static MultiSelectBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root rather than parent, so the
    // lookups below search only this layout.
    View root = inflater.inflate(R.layout.stripe_challenge_zone_multi_select_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    int id;
    missingId: {
      id = R.id.label;
      ThreeDS2TextView label = root.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.select_group;
      LinearLayout selectGroup = root.findViewById(id);
      if (selectGroup == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a LinearLayout; any other type fails with
      // ClassCastException.
      return new MultiSelectBinding((LinearLayout) root, label, selectGroup);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  }
