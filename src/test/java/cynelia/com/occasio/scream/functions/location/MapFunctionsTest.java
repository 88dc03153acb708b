/*
 * Checks the script functions for map routing over the park map bundled with the app. It builds
 * the integrated path network, asks for directions between two fixed places, and reads the
 * distance and travel time of the resulting Path. A destination collection with no members gives
 * no path at all.
 */
package cynelia.com.occasio.scream.functions.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.Distance;
import cynelia.com.occasio.io.types.data.individual.Location;
import cynelia.com.occasio.io.types.data.individual.TimeInterval;
import cynelia.com.occasio.io.types.data.individual.Path;
import cynelia.com.occasio.io.types.data.individual.map.MapType;
import cynelia.com.occasio.scream.functions.DefinedFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.ScreamFunctionFactory;
import cynelia.com.occasio.scream.schema.collections.StaticGenericCollection;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapFunctionsTest {
	// Places of the bundled park map (assets/maps/park)
	private static final Location ENTRANCE = new Location(52.08997, 5.120178);
	private static final Location LAKE = new Location(52.091995, 5.123474);

	/**
	 * Looks up a script function by name and runs it with positional arguments, a fresh
	 * VariableScope and DefaultUpdatables.CONSTANT.
	 */
	private static Type.Any call(String name, Type.Any... arguments) throws Exception {
		return ScreamFunctionFactory.getFunction(name, false)
				.execute(new DefinedFunctionArguments(arguments), new VariableScope(), DefaultUpdatables.CONSTANT);
	}

	@Test
	public void directionsOverTheBundledNetworkGiveTheRoutesDistanceAndTime() throws Exception {
		Type.Any network = call("mapIntegratedPathNetwork", new MapType("maps/park"));
		// directions takes a start location, a collection of destinations and the network.
		Path path = (Path) call("directions", ENTRANCE, new StaticGenericCollection<>(LAKE), network);
		// Entrance - Fork - Cafe - Lake: 106.1 + 150.1 + 150.1 m, walked at 1.1 m/s
		assertEquals(406.3, ((Distance) call("pathDistance", path)).doubleValue(), 1e-9);
		// The time is 406.3 / 1.1 ≈ 369.36 s. The tolerance is looser than for the distance
		// because the value comes from a division.
		assertEquals(406.3 / 1.1, ((TimeInterval) call("pathTravelTime", path)).doubleValue(), 1e-3);
		// No destination with a position: no path.
		assertNull(call("directions", ENTRANCE, new StaticGenericCollection<Location>(), network));
	}
}
