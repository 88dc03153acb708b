/*
 * Inflates the text entry layout, optionally attaches it, and binds its root TextInputLayout
 * together with the TextInputEditText found inside it.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.stripe.android.stripe3ds2.R;

public final class TextEntryBinding {
  public final TextInputLayout rootView;

  public final TextInputLayout layout;

  public final TextInputEditText textEntry;

  public TextEntryBinding(TextInputLayout rootView, TextInputLayout layout,
      TextInputEditText textEntry) {
    this.rootView = rootView;
    this.layout = layout;
    this.textEntry = textEntry;
  }

  public static TextEntryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.stripe_challenge_zone_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root itself is the TextInputLayout, so rootView and layout end up as the same object;
    // the cast fails with ClassCastException for any other root type.
    TextInputLayout layout = (TextInputLayout) root;
    int id;
    missingId: {
      id = R.id.text_entry;
      // Only this one child is checked, so it is the only ID the exception can name.
      TextInputEditText textEntry = root.findViewById(id);
      if (textEntry == null) {
        break missingId;
      }

      return new TextEntryBinding((TextInputLayout) root, layout, textEntry);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  }
