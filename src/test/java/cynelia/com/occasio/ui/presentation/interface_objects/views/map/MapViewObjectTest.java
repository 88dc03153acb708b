/*
 * Robolectric tests of the map object built from a JSON definition. shownMapObject creates a map
 * over the bundled "maps/park" with three annotations, places it in a plain activity at 400 by 600
 * pixels and idles the looper, and sdkMapView finds the single SDK map view inside it. The tests
 * check that annotations are created and survive a re-applied collection, that the automatic
 * camera fits every pin inside its padding, that the camera lock decides whether a location
 * override recentres the map, and that a deep link sets the map's lightness. Deep links go through
 * DeepLinkRouter, which reaches the shown map with no reference from the test.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import com.pelvirel.maplayr.MapViewFrameContext;
import com.pelvirel.maplayr.model.coordinate.GeographicCoordinate;
import com.pelvirel.maplayr.model.coordinate.ScreenPointCoordinate;
import cynelia.com.occasio.io.property.SettableDynamicProperty;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.storyboard.StoryboardInterface;
import cynelia.com.occasio.ui.MainActivity;
import cynelia.com.occasio.ui.ModalFragment;
import cynelia.com.occasio.ui.PushFragment;
import cynelia.com.occasio.ui.interface_fragment.InterfaceFragment;
import cynelia.com.occasio.ui.presentation.ObjectDefinitionFactory;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.views.map.annotation.MapAnnotation;
import cynelia.com.occasio.utils.DeepLinkRouter;
import cynelia.com.occasio.variables_scope.VariableScope;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MapViewObjectTest {
	/**
	 * Latitude and longitude pairs of the three annotations, in the order they are added. The
	 * camera tests project them back to screen points.
	 */
	private static final double[][] PLACES = {{52.08997, 5.120178}, {52.091995, 5.121277}, {52.091995, 5.123474}};

	/**
	 * Builds one annotation's JSON by concatenation. Every annotation gets id 1, and the label is
	 * inserted without escaping, so a label must not contain a quote.
	 */
	private static String annotation(String label, double latitude, double longitude) {
		return "{\"id\":1,\"class\":\"map_annotation\",\"properties\":{\"location\":{\"latitude\":" + latitude + ",\"longitude\":" + longitude
				+ "},\"label\":\"" + label + "\",\"label_font_size\":12,\"icon_color\":\"ff1565c0\",\"is_selectable\":true}}";
	}

	/**
	 * Adds every view of type to found, depth first, including the start view.
	 */
	private static void collect(View view, Class<?> type, List<View> found) {
		if (type.isInstance(view)) found.add(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, found);
		}
	}

	private static MapView shownMapObject() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A minimal Parent that answers only with the context; every fragment and activity
		// accessor returns null, so the map must build without them.
		Parent parent = new Parent() {
			public Context getContext() { return activity; }
			public InterfaceFragment getInterfaceFragment() { return null; }
			public MainActivity getMainActivity() { return null; }
			public ModalFragment getModalFragment() { return null; }
			public PushFragment getPushFragment() { return null; }
			public StoryboardInterface getStoryboardInterface() { return null; }
		};
		JSONObject json = new JSONObject("{\"id\":12,\"class\":\"map\",\"properties\":{\"map\":\"maps/park\",\"route_mode\":\"disabled\",\"shows_controls\":false,\"enable_automatic_camera\":true},\"children\":["
				+ annotation("Entrance", PLACES[0][0], PLACES[0][1]) + "," + annotation("Cafe", PLACES[1][0], PLACES[1][1]) + ","
				+ annotation("Lake", PLACES[2][0], PLACES[2][1]) + "]}");
		// The definition is parsed and initialised with an empty variable scope and view context,
		// and then its view is created under the parent.
		MapViewProperties properties = (MapViewProperties) ObjectDefinitionFactory.createObjectDefinition(json).init(new VariableScope(), new ViewContext());
		MapView view = properties.initChild(parent);
		// The fixed 400 by 600 layout gives the map a known size for the camera and projection
		// checks.
		activity.setContentView(view, new ViewGroup.LayoutParams(400, 600));
		ShadowLooper.idleMainLooper();
		return view;
	}

	private static com.pelvirel.maplayr.MapView sdkMapView(MapView view) {
		List<View> maps = new ArrayList<>();
		collect(view, com.pelvirel.maplayr.MapView.class, maps);
		// Exactly one SDK map view must exist inside the object.
		assertEquals(1, maps.size());
		return (com.pelvirel.maplayr.MapView) maps.get(0);
	}

	@Test
	public void mapObjectLoadsItsBundleAndShowsItsAnnotations() throws Exception {
		MapView view = shownMapObject();
		// A non-null map context shows that the bundle loaded. There must be three MapAnnotation
		// views, one for each child.
		assertNotNull(sdkMapView(view).getMapContextLiveData().getValue());
		List<View> annotations = new ArrayList<>();
		collect(view, MapAnnotation.class, annotations);
		assertEquals(3, annotations.size());

		// Applied again, the collection keeps the annotations it still lists.
		view.getProperties().getAnnotations().getUpdateManager().notifyListeners();
		ShadowLooper.idleMainLooper();
		annotations.clear();
		collect(view, MapAnnotation.class, annotations);
		assertEquals(3, annotations.size());
	}

	@Test
	public void automaticCameraOpensFittedToTheAnnotations() throws Exception {
		com.pelvirel.maplayr.MapView map = sdkMapView(shownMapObject());
		// renderFrame gives the frame's projection, which toScreenPoint uses at altitude 0 to
		// place each pin on screen.
		MapViewFrameContext frame = map.renderFrame().getMapViewFrameContext();
		// zoomToAnnotations pads by 48 dp; the pin farthest from the middle lies on the padding.
		float padding = 48 * map.getResources().getDisplayMetrics().density, farthest = 0;
		for (double[] place : PLACES) {
			ScreenPointCoordinate pin = frame.toScreenPoint(new GeographicCoordinate(place[0], place[1]), 0.0);
			// Each pin must lie inside the padded rectangle, with one pixel of rounding allowed at
			// each edge.
			assertTrue(pin.getX() > padding - 1 && pin.getX() < map.getWidth() - padding + 1);
			assertTrue(pin.getY() > padding - 1 && pin.getY() < map.getHeight() - padding + 1);
			farthest = Math.max(farthest, (float) Math.hypot(pin.getX() - map.getWidth() / 2f, pin.getY() - map.getHeight() / 2f));
		}
		// The farthest pin must sit within one pixel of half the shorter side minus the padding.
		// For a 400 by 600 map at density 1, that is 200 - 48 = 152.
		assertEquals(Math.min(map.getWidth(), map.getHeight()) / 2f - padding, farthest, 1f);
	}

	/**
	 * Routes a location-override deep link for place and idles so the camera can react. It returns
	 * how far that place is drawn from the map's centre, in pixels.
	 */
	private static float offCentre(com.pelvirel.maplayr.MapView map, double[] place) {
		DeepLinkRouter.route(Uri.parse("occasio://app/location?override=" + place[0] + "," + place[1]));
		ShadowLooper.idleMainLooper();
		ScreenPointCoordinate point = map.renderFrame().getMapViewFrameContext().toScreenPoint(new GeographicCoordinate(place[0], place[1]), 0.0);
		return (float) Math.hypot(point.getX() - map.getWidth() / 2f, point.getY() - map.getHeight() / 2f);
	}

	@Test
	public void unlockedCameraStopsFollowingThePhone() throws Exception {
		MapView view = shownMapObject();
		com.pelvirel.maplayr.MapView map = sdkMapView(view);
		SettableDynamicProperty cameraLock = view.getProperties().getCameraLock();
		// While the camera is locked to the user location, an override must put the map's centre
		// on that place, within one pixel.
		cameraLock.setValue(new Text("user_location_locked"));
		assertEquals(0f, offCentre(map, PLACES[1]), 1f);
		// Once unlocked, a new override must leave the new place more than 10 pixels off centre.
		// The lock must still read "unlocked", so the override did not lock it again.
		cameraLock.setValue(new Text("unlocked"));
		assertTrue(offCentre(map, PLACES[2]) > 10f);
		assertEquals("unlocked", ((Text) cameraLock.getOptionalValueIgnoringUpdates()).getValue());
	}

	@Test
	public void deepLinkSetsTheLightnessOfShownMaps() throws Exception {
		com.pelvirel.maplayr.MapView map = sdkMapView(shownMapObject());
		// The color-map-mode value sets the frame's lightness at once, without idling. "none" sets
		// it back to 1.
		DeepLinkRouter.route(Uri.parse("occasio://app/map?color-map-mode=0.25"));
		assertEquals(0.25f, map.renderFrame().getMapViewFrameContext().getEffects().getLightness(), 1e-6f);
		DeepLinkRouter.route(Uri.parse("occasio://app/map?color-map-mode=none"));
		assertEquals(1f, map.renderFrame().getMapViewFrameContext().getEffects().getLightness(), 1e-6f);
	}
}
