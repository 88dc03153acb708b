/*
 * Calls script functions by name through the function factory, with constant updatables and an
 * empty scope. One test routes across the path network of the bundled park map and checks the
 * route's length and walking time. The other feeds Robolectric's LocationManager two fixes and
 * checks which one each userLocation variant picks.
 */
package cynelia.com.occasio.scream.functions.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class MapFunctionsTest {
	// Places of the bundled park map (assets/maps/park)
	private static final Location ENTRANCE = new Location(52.08997, 5.120178);
	/**
	 * The destination, reached from ENTRANCE through the fork and the cafe.
	 */
	private static final Location LAKE = new Location(52.091995, 5.123474);

	private static Type.Any call(String name, Type.Any... arguments) throws Exception {
		return ScreamFunctionFactory.getFunction(name, false)
				.execute(new DefinedFunctionArguments(arguments), new VariableScope(), DefaultUpdatables.CONSTANT);
	}

	@Test
	public void directionsOverTheBundledNetworkGiveTheRoutesDistanceAndTime() throws Exception {
		// The network comes from the map asset itself.
		Type.Any network = call("mapIntegratedPathNetwork", new MapType("maps/park"));
		Path path = (Path) call("directions", ENTRANCE, new StaticGenericCollection<>(LAKE), network);
		// Entrance - Fork - Cafe - Lake: 106.1 + 150.1 + 150.1 m, walked at 1.1 m/s
		assertEquals(406.3, ((Distance) call("pathDistance", path)).doubleValue(), 1e-9);
		// The time is the distance over 1.1 m/s: 406.3 / 1.1 ≈ 369.36 seconds.
		assertEquals(406.3 / 1.1, ((TimeInterval) call("pathTravelTime", path)).doubleValue(), 1e-3);
		// No destination with a position: no path.
		assertNull(call("directions", ENTRANCE, new StaticGenericCollection<Location>(), network));
	}

	@Test
	public void userLocationOfHighAccuracyTakesTheFineSourceOnly() throws Exception {
		// With an override set, both variants would return it instead of the device's fixes.
		cynelia.com.occasio.utils.LocationManager.getInstance().clearLocationOverride();
		// Fine permission alone is enough, since either fine or coarse lets positions be read.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		ShadowLocationManager device = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
		// The satellites' fix at latitude 52.0, then a newer one of the network's at 52.1.
		for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			android.location.Location fix = new android.location.Location(provider);
			fix.setLatitude(provider.equals(LocationManager.GPS_PROVIDER) ? 52.0 : 52.1);
			// GPS is given the older time, so newest-wins alone would never pick it.
			fix.setTime(provider.equals(LocationManager.GPS_PROVIDER) ? 1000 : 2000);
			// Enabled, because only enabled providers are listed.
			device.setProviderEnabled(provider, true);
			device.setLastKnownLocation(provider, fix);
		}
		Location precise = (Location) ScreamFunctionFactory.getFunction("userLocation", true)
				.execute(new DefinedFunctionArguments(), new VariableScope(), DefaultUpdatables.CONSTANT);
		// Only GPS meets the fine criterion, so its older fix at 52.0 is taken.
		assertEquals(52.0, precise.getLatitudeLongitude(null).getLatitude(), 0);
		// Both providers are listed, and the network fix at time 2000 is newer than GPS at 1000,
		// so the answer is 52.1. A delta of 0 demands an exact match.
		assertEquals(52.1, ((Location) call("userLocation")).getLatitudeLongitude(null).getLatitude(), 0);
	}
}
