/*
 * Inflates the web view layout into the given parent and returns the parent together with the
 * ThreeDS2WebView found in it, throwing NullPointerException naming the ID if it is absent.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.stripe.android.stripe3ds2.R;
import com.stripe.android.stripe3ds2.views.ThreeDS2WebView;

public final class WebViewBinding {

  public final View rootView;

  public final ThreeDS2WebView webView;

  public WebViewBinding(View rootView, ThreeDS2WebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  public static WebViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // Attaches to parent, so parent becomes rootView and must not be null.
    inflater.inflate(R.layout.stripe_challenge_zone_web_view, parent);
    int id;
    missingId: {
      id = R.id.web_view;
      ThreeDS2WebView webView = parent.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      return new WebViewBinding(parent, webView);
    }
    String missingId = parent.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  }
