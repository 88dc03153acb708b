/*
 * Holds typed references to the children of the map layout. inflate adds that layout into a given
 * parent and then binds against the parent itself, while bind looks up each required child by id.
 * If any child is missing, bind throws instead of returning a partial binding.
 */
package cynelia.com.occasio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import cynelia.com.occasio.LayoutIds;
import cynelia.com.occasio.ViewIds;
import cynelia.com.occasio.ui.presentation.interface_objects.views.map.DirectionInfoTextView;

import com.pelvirel.maplayr.MapView;

public final class MapViewBinding {
  /**
   * The view the children were looked up under; with inflate this is the parent, not a separately
   * inflated root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout controlsContainer;

  @NonNull
  public final DirectionInfoTextView directionsInfoLabel;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final AppCompatImageView routeOptionsButton;

  private MapViewBinding(@NonNull View rootView, @NonNull RelativeLayout controlsContainer,
      @NonNull DirectionInfoTextView directionsInfoLabel, @NonNull MapView mapView,
      @NonNull AppCompatImageView routeOptionsButton) {
    this.rootView = rootView;
    this.controlsContainer = controlsContainer;
    this.directionsInfoLabel = directionsInfoLabel;
    this.mapView = mapView;
    this.routeOptionsButton = routeOptionsButton;
  }

  public static MapViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A null parent is rejected explicitly, because the layout is inflated straight into it and
    // bind then searches it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(LayoutIds.map_view, parent);
    return bind(parent);
  }

  @NonNull
  public static MapViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id naming
    // the first child that was not found.
    missingId: {
      id = ViewIds.controls_container;
      RelativeLayout controlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (controlsContainer == null) {
        break missingId;
      }

      id = ViewIds.directions_info_label_tv;
      DirectionInfoTextView directionsInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (directionsInfoLabel == null) {
        break missingId;
      }

      id = ViewIds.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = ViewIds.route_options_button;
      AppCompatImageView routeOptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (routeOptionsButton == null) {
        break missingId;
      }

      // Reached only when all four children exist.
      return new MapViewBinding(rootView, controlsContainer, directionsInfoLabel, mapView,
          routeOptionsButton);
    }
    // For example, if the map view is missing, id is ViewIds.map_view and its resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
