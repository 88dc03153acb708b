/*
 * Shows a MapView with the bundled park map in a Robolectric activity and renders one frame
 * without OpenGL. It then checks the frame context that an overlay view receives through
 * MapViewDrawable. The checks cover projecting a coordinate to the screen centre, the screen's
 * orientation, a positive pixel scale and the screen-to-world round trip.
 */
package com.pelvirel.maplayr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import app.map.terrain.Bundle2;
import com.pelvirel.maplayr.androidLayer.annotation.SelectableMapLayers;
import com.pelvirel.maplayr.model.coordinate.GeographicCoordinate;
import com.pelvirel.maplayr.model.coordinate.ScreenPointCoordinate;
import com.pelvirel.maplayr.model.map.RuntimeMap;
import drawing.MapViewDrawable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MapViewFrameTest {
	private static final GeographicCoordinate FORK = new GeographicCoordinate(52.090645, 5.121277);

	private static class Marker extends View implements MapViewDrawable {
		/**
		 * Set on every draw; the test reads it after renderFrame.
		 */
		MapViewFrameContext lastFrame;

		Marker(Context context) {
			super(context);
		}

		@Override
		public void onDraw(MapViewFrameContext mapViewFrameContext) {
			lastFrame = mapViewFrameContext;
		}
	}

	/**
	 * Adds the view at 400 by 600 and idles the main looper, so layout has run and the view has a
	 * size before the map is set.
	 */
	private static MapView shownMapView(Activity activity) throws Exception {
		MapView mapView = new MapView(activity, null);
		activity.setContentView(mapView, new ViewGroup.LayoutParams(400, 600));
		ShadowLooper.idleMainLooper();
		mapView.setMap(new RuntimeMap(new Bundle2.AssetBundle(activity, "maps/park")));
		return mapView;
	}

	@Test
	public void bundledMapRendersFramesForItsOverlaysWithoutGl() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MapView mapView = shownMapView(activity);
		SelectableMapLayers layer = new SelectableMapLayers(activity);
		Marker marker = new Marker(activity);
		layer.addView(marker);
		// The marker is drawn as a child of a map layer added to the view.
		mapView.addMapLayer(layer);

		mapView.moveToCoordinate(FORK, 200.0, null, 0.0, null, false);
		// renderFrame returns a result even though Robolectric has no GL context.
		assertNotNull(mapView.renderFrame());
		// The overlay got the frame, and the camera's target lies at the middle of the view.
		MapViewFrameContext frame = marker.lastFrame;
		assertNotNull(frame);
		ScreenPointCoordinate centre = frame.toScreenPoint(FORK, 0.0);
		// The centre must be within one pixel.
		assertEquals(mapView.getWidth() / 2f, centre.getX(), 1f);
		assertEquals(mapView.getHeight() / 2f, centre.getY(), 1f);
		// East is to the right and north is up.
		assertTrue(frame.toScreenPoint(FORK.destination(50.0, 90.0), 0.0).getX() > centre.getX() + 10);
		// Screen y grows downward, so a point to the north has a smaller y.
		assertTrue(frame.toScreenPoint(FORK.destination(50.0, 0.0), 0.0).getY() < centre.getY() - 10);
		assertTrue(frame.getPixelScale(FORK) > 0f);
		// A screen point maps back to where it came from.
		assertEquals(frame.toWorldPoint(FORK, 0.0).getX(),
				frame.mapPointToWorldPoint(frame.screenToMapPoint(centre), 0.0).getX(), 1e-3);
	}
}
