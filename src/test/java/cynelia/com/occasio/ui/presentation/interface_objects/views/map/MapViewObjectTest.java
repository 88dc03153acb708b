package cynelia.com.occasio.ui.presentation.interface_objects.views.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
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
	private static String annotation(String label, double latitude, double longitude) {
		return "{\"id\":1,\"class\":\"map_annotation\",\"properties\":{\"location\":{\"latitude\":" + latitude + ",\"longitude\":" + longitude
				+ "},\"label\":\"" + label + "\",\"label_font_size\":12,\"icon_color\":\"ff1565c0\",\"is_selectable\":true}}";
	}

	private static void collect(View view, Class<?> type, List<View> found) {
		if (type.isInstance(view)) found.add(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, found);
		}
	}

	private static MapView shownMapObject() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Parent parent = new Parent() {
			public Context getContext() { return activity; }
			public InterfaceFragment getInterfaceFragment() { return null; }
			public MainActivity getMainActivity() { return null; }
			public ModalFragment getModalFragment() { return null; }
			public PushFragment getPushFragment() { return null; }
			public StoryboardInterface getStoryboardInterface() { return null; }
		};
		JSONObject json = new JSONObject("{\"id\":12,\"class\":\"map\",\"properties\":{\"map\":\"maps/park\",\"route_mode\":\"disabled\",\"shows_controls\":false},\"children\":["
				+ annotation("Entrance", 52.08997, 5.120178) + "," + annotation("Lake", 52.091995, 5.123474) + "]}");
		MapViewProperties properties = (MapViewProperties) ObjectDefinitionFactory.createObjectDefinition(json).init(new VariableScope(), new ViewContext());
		MapView view = properties.initChild(parent);
		activity.setContentView(view, new ViewGroup.LayoutParams(400, 600));
		ShadowLooper.idleMainLooper();
		return view;
	}

	private static com.pelvirel.maplayr.MapView sdkMapView(MapView view) {
		List<View> maps = new ArrayList<>();
		collect(view, com.pelvirel.maplayr.MapView.class, maps);
		assertEquals(1, maps.size());
		return (com.pelvirel.maplayr.MapView) maps.get(0);
	}

	@Test
	public void mapObjectLoadsItsBundleAndShowsItsAnnotations() throws Exception {
		MapView view = shownMapObject();
		assertNotNull(sdkMapView(view).getMapContextLiveData().getValue());
		List<View> annotations = new ArrayList<>();
		collect(view, MapAnnotation.class, annotations);
		assertEquals(2, annotations.size());
	}

	@Test
	public void deepLinkSetsTheLightnessOfShownMaps() throws Exception {
		com.pelvirel.maplayr.MapView map = sdkMapView(shownMapObject());
		DeepLinkRouter.route(Uri.parse("occasio://app/map?color-map-mode=0.25"));
		assertEquals(0.25f, map.renderFrame().getMapViewFrameContext().getEffects().getLightness(), 1e-6f);
		DeepLinkRouter.route(Uri.parse("occasio://app/map?color-map-mode=none"));
		assertEquals(1f, map.renderFrame().getMapViewFrameContext().getEffects().getLightness(), 1e-6f);
	}
}
