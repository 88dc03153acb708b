/*
 * Inflates the challenge zone layout into the given parent, looks up its nine child views one by
 * one, and returns them in a binding whose root is the parent. The first lookup that yields null
 * stops the search, and its resource name is put into a NullPointerException, so a caller gets
 * either a binding with every field set or an exception.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.stripe.android.stripe3ds2.R;
import com.stripe.android.stripe3ds2.views.ThreeDS2Button;
import com.stripe.android.stripe3ds2.views.ThreeDS2HeaderTextView;
import com.stripe.android.stripe3ds2.views.ThreeDS2TextView;

public final class ChallengeZoneBinding {

  public final View rootView;

  public final FrameLayout entryView;

  public final ThreeDS2HeaderTextView header;

  public final ThreeDS2TextView info;

  public final ThreeDS2Button resendButton;

  public final ThreeDS2Button submitButton;

  public final RadioButton whitelistNoButton;

  public final RadioGroup whitelistRadioGroup;

  public final RadioButton whitelistYesButton;

  public final ThreeDS2TextView whitelistingLabel;

  /**
   * Takes views that were already found; calling it directly skips the null checks done by
   * inflate.
   */
  public ChallengeZoneBinding(View rootView, FrameLayout entryView,
      ThreeDS2HeaderTextView header, ThreeDS2TextView info,
      ThreeDS2Button resendButton, ThreeDS2Button submitButton,
      RadioButton whitelistNoButton, RadioGroup whitelistRadioGroup,
      RadioButton whitelistYesButton, ThreeDS2TextView whitelistingLabel) {
    this.rootView = rootView;
    this.entryView = entryView;
    this.header = header;
    this.info = info;
    this.resendButton = resendButton;
    this.submitButton = submitButton;
    this.whitelistNoButton = whitelistNoButton;
    this.whitelistRadioGroup = whitelistRadioGroup;
    this.whitelistYesButton = whitelistYesButton;
    this.whitelistingLabel = whitelistingLabel;
  }

  /**
   * Requires a non-null parent: the layout is attached to it, and both the lookups and the
   * resource name for the error go through it.
   */
  public static ChallengeZoneBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    inflater.inflate(R.layout.stripe_challenge_zone_view, parent);
    int id;
    // Lookups run in a fixed order, so when several views are missing the exception names only the
    // first one in this order, for example the entry view before the header.
    missingId: {
      // id is reassigned before each lookup so that after a break it still holds the ID that
      // failed.
      id = R.id.czv_entry_view;
      FrameLayout entryView = parent.findViewById(id);
      if (entryView == null) {
        break missingId;
      }

      id = R.id.czv_header;
      ThreeDS2HeaderTextView header = parent.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.czv_info;
      ThreeDS2TextView info = parent.findViewById(id);
      if (info == null) {
        break missingId;
      }

      id = R.id.czv_resend_button;
      ThreeDS2Button resendButton = parent.findViewById(id);
      if (resendButton == null) {
        break missingId;
      }

      id = R.id.czv_submit_button;
      ThreeDS2Button submitButton = parent.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.czv_whitelist_no_button;
      RadioButton whitelistNoButton = parent.findViewById(id);
      if (whitelistNoButton == null) {
        break missingId;
      }

      id = R.id.czv_whitelist_radio_group;
      RadioGroup whitelistRadioGroup = parent.findViewById(id);
      if (whitelistRadioGroup == null) {
        break missingId;
      }

      id = R.id.czv_whitelist_yes_button;
      RadioButton whitelistYesButton = parent.findViewById(id);
      if (whitelistYesButton == null) {
        break missingId;
      }

      id = R.id.czv_whitelisting_label;
      ThreeDS2TextView whitelistingLabel = parent.findViewById(id);
      if (whitelistingLabel == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null views.
      return new ChallengeZoneBinding(parent, entryView, header, info, resendButton, submitButton,
          whitelistNoButton, whitelistRadioGroup, whitelistYesButton, whitelistingLabel);
    }
    // getResourceName turns the numeric ID into its package-qualified name for the message.
    String missingId = parent.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  }
