/*
 * Works like the multi-select binding but for the single-select layout, whose option container is
 * a RadioGroup; the root is inflated unattached, added to parent only on request, and searched for
 * the label and group.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.stripe.android.stripe3ds2.R;
import com.stripe.android.stripe3ds2.views.ThreeDS2TextView;

public final class SingleSelectBinding {

  public final LinearLayout rootView;

  public final ThreeDS2TextView label;

  public final RadioGroup selectGroup;

  public SingleSelectBinding(LinearLayout rootView, ThreeDS2TextView label,
      RadioGroup selectGroup) {
    this.rootView = rootView;
    this.label = label;
    this.selectGroup = selectGroup;
  }

  public static SingleSelectBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.stripe_challenge_zone_single_select_view, parent, false);
    // Adding after inflation still lets parent supply the layout parameters, since it was passed
    // to inflate.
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

      // Uses the same ID as the multi-select layout; the lookup is scoped to root, so it finds
      // only this layout's group.
      id = R.id.select_group;
      RadioGroup selectGroup = root.findViewById(id);
      if (selectGroup == null) {
        break missingId;
      }

      return new SingleSelectBinding((LinearLayout) root, label, selectGroup);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
