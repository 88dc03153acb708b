/*
 * Routes over the path network of the bundled park map and over a small graph parsed from JSON. A
 * route's length is the sum of its edges' stored distances in metres, so lengths are checked
 * against those sums to 1e-9. The tests cover the route's shape, avoided path flags, and picking
 * the nearest of several destinations by network distance. They also cover terrains with no
 * vertex, one-way edges, and a start that already stands on the destination.
 */
package app.routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.map.terrain.Bundle2;
import app.mesh.stroke.Path2;
import com.pelvirel.maplayr.model.coordinate.GeographicCoordinate;
import com.pelvirel.maplayr.model.map.IdentifiedMapContext;
import com.pelvirel.maplayr.model.opengl.level.TerrainId;
import com.pelvirel.maplayr.model.routes.Route;
import java.util.List;
import java.util.Set;
import map.camera.Destination;
import map.projection.LayerSettings;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PathNetworkRoutingTest {
	// Places of the bundled park map (assets/maps/park)
	private static final GeographicCoordinate ENTRANCE = new GeographicCoordinate(52.08997, 5.120178);
	private static final GeographicCoordinate CAFE = new GeographicCoordinate(52.091995, 5.121277);
	private static final GeographicCoordinate LAKE = new GeographicCoordinate(52.091995, 5.123474);
	private static final GeographicCoordinate PLAYGROUND = new GeographicCoordinate(52.09267, 5.124573);

	/**
	 * Loads the park map from the app assets through the map context and takes its path network.
	 * Each test that needs it loads it afresh.
	 */
	private static PathNetwork2 bundledNetwork() throws Exception {
		IdentifiedMapContext context = IdentifiedMapContext.Companion.load(
				new Bundle2.AssetBundle(RuntimeEnvironment.getApplication(), "maps/park"));
		return context.getVersionedMapContextImpl().getPathNetwork();
	}

	@Test
	public void routeOverTheBundledNetworkSumsItsEdges() throws Exception {
		// An empty flag set avoids nothing.
		Route route = bundledNetwork().findRouteBetween(ENTRANCE, List.of(LAKE), new PathNetwork2.RouteOptions(Set.of()));
		assertNotNull(route);
		// Entrance - Fork - Cafe - Lake: 106.1 + 150.1 + 150.1 m
		assertEquals(406.3, route.getLength(), 1e-9);
		Path2.Subpath subpath = route.getPath().getSubpaths().get(0);
		// The whole route is one subpath, on the default terrain.
		assertEquals(1, route.getPath().getSubpaths().size());
		assertEquals(TerrainId.Default.INSTANCE, subpath.getTerrainId());
		// The route ends on the projected destination itself, compared by its x.
		assertEquals(LayerSettings.Companion.getDefault().project(LAKE).getX(), route.getEndPoint().getX(), 1e-9);
	}

	@Test
	public void avoidedFlagsAndNearestDestinationShapeTheRoute() throws Exception {
		PathNetwork2 network = bundledNetwork();
		// The flagged Cafe - Lake path is left out, so the route goes round by the ramp.
		Route avoiding = network.findRouteBetween(ENTRANCE, List.of(LAKE), new PathNetwork2.RouteOptions(Set.of("unsuitable_for_disabled")));
		// 106.1 + 214.0 + 213.9 = 534.0 m. That is longer than the 406.3 m route, but it has no
		// flagged edge.
		assertEquals(106.1 + 214.0 + 213.9, avoiding.getLength(), 1e-9);
		// Of several destinations the nearest by the network is taken.
		Route nearest = network.findRouteBetween(ENTRANCE, List.of(PLAYGROUND, CAFE), new PathNetwork2.RouteOptions(Set.of()));
		// The cafe, 256.2 m away by the network, is chosen over the playground.
		assertEquals(106.1 + 150.1, nearest.getLength(), 1e-9);
		// A destination on a terrain no vertex stands on has no route.
		assertNull(network.findRoute(new Destination(ENTRANCE, TerrainId.Default.INSTANCE),
				List.of(new Destination(LAKE, new TerrainId.Auxiliary("L9"))), new PathNetwork2.RouteOptions(Set.of())));
	}

	@Test
	public void oneWayEdgesAreWalkedOnlyForwards() throws Exception {
		LayerSettings projection = LayerSettings.Companion.getDefault();
		GeographicCoordinate a = new GeographicCoordinate(52.0, 5.0);
		GeographicCoordinate b = new GeographicCoordinate(52.001, 5.0);
		// The JSON takes positions in projected map coordinates, so both points are projected with
		// the same settings the network is built with.
		String pa = "[" + projection.project(a).getX() + "," + projection.project(a).getY() + "]";
		String pb = "[" + projection.project(b).getX() + "," + projection.project(b).getY() + "]";
		// Two vertices and one edge from 0 to 1, whose control points run from a to b. distance
		// sets the route length, and isBidirectional false makes the edge one-way.
		PathGraph graph = PathGraph.Companion.parse(new JSONObject("{\"vertices\":[{\"position\":" + pa + "},{\"position\":" + pb + "}],"
				+ "\"edges\":[{\"startVertex\":0,\"endVertex\":1,\"controlPoints\":[" + pa + "," + pb + "],\"distance\":111.2,\"isBidirectional\":false}]}"));
		PathNetwork2 network = new PathNetwork2(graph, projection);
		// The length is the edge's stated 111.2 m, not a distance measured from the coordinates.
		assertEquals(111.2, network.findRouteBetween(a, List.of(b), new PathNetwork2.RouteOptions(Set.of())).getLength(), 1e-9);
		// No route runs against the edge's direction, so the result is null.
		assertNull(network.findRouteBetween(b, List.of(a), new PathNetwork2.RouteOptions(Set.of())));
		// Start and destination on one vertex: a straight line, no edge walked.
		Route here = network.findRouteBetween(a, List.of(a), new PathNetwork2.RouteOptions(Set.of()));
		assertEquals(0.0, here.getLength(), 0.0);
		assertTrue(here.getPath().getSubpaths().get(0).getSegments().get(0) instanceof Path2.Subpath.Segment.LineTo);
	}
}
