/*
 * Inflates the brand zone layout straight into the given parent and returns a binding holding the
 * parent plus its issuer and payment system images, throwing NullPointerException when either
 * image cannot be found.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.stripe.android.stripe3ds2.R;

public final class BrandZoneBinding {

  public final View rootView;

  public final ImageView issuerImage;

  public final ImageView paymentSystemImage;

  public BrandZoneBinding(View rootView, ImageView issuerImage,
      ImageView paymentSystemImage) {
    this.rootView = rootView;
    this.issuerImage = issuerImage;
    this.paymentSystemImage = paymentSystemImage;
  }

  public static BrandZoneBinding inflate(LayoutInflater inflater,
	ViewGroup parent) {
	// With a parent and no attach flag, the layout is attached to parent, so the lookups below
	// search parent's whole tree.
	inflater.inflate(R.layout.stripe_brand_zone_view, parent);
    int id;
    // Each failed lookup breaks out with id still set to the missing view, which then names it in
    // the message.
    missingId: {
      id = R.id.issuer_image;
      ImageView issuerImage = parent.findViewById(id);
      if (issuerImage == null) {
        break missingId;
      }

      id = R.id.payment_system_image;
      ImageView paymentSystemImage = parent.findViewById(id);
      if (paymentSystemImage == null) {
        break missingId;
      }

      return new BrandZoneBinding((View) parent, issuerImage, paymentSystemImage);
    }
    String missingId = parent.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  }
