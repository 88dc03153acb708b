/*
 * Checks the lightness functions on CameraController's companion against hand-computed times.
 * at(hours) turns hours into milliseconds since the epoch, and with the UTC zone those read as
 * clock hours. Time-of-day mode gives full light by day, dark at night and half at the day and
 * night hours. Solar mode follows the sun's altitude at a coordinate.
 */
package app.camera;

import static org.junit.Assert.assertEquals;

import com.pelvirel.maplayr.model.opengl.colortransformation.ColorTransformationMode;
import java.util.TimeZone;
import org.junit.Test;

public class DayNightLightnessTest {
	private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

	private static long at(double hours) {
		// 6.5 hours gives 23,400,000 ms.
		return (long) (hours * 3_600_000);
	}

	@Test
	public void timeOfDayRampsAroundDayAndNightOClock() {
		// Day from 7 to 19 o'clock, changing over 2 hours centred on each.
		ColorTransformationMode.TimeOfDay mode = new ColorTransformationMode.TimeOfDay(7f, 19f, 2f, UTC);
		assertEquals(1f, CameraController.Companion.timeOfDayLightness(mode, at(12)), 1e-4);
		assertEquals(0f, CameraController.Companion.timeOfDayLightness(mode, at(2)), 1e-4);
		assertEquals(0.5f, CameraController.Companion.timeOfDayLightness(mode, at(7)), 1e-4);
		// 6.5 lies a quarter of the way into the ramp from 6 to 8 centred on 7, giving 0.25. 19.5
		// lies three quarters into the falling ramp from 18 to 20, also 0.25.
		assertEquals(0.25f, CameraController.Companion.timeOfDayLightness(mode, at(6.5)), 1e-4);
		assertEquals(0.25f, CameraController.Companion.timeOfDayLightness(mode, at(19.5)), 1e-4);
		// A day that wraps past midnight.
		ColorTransformationMode.TimeOfDay night = new ColorTransformationMode.TimeOfDay(22f, 4f, 0f, UTC);
		// With a zero ramp the change is a step. 1 o'clock falls inside the span that runs from 22
		// past midnight to 4.
		assertEquals(1f, CameraController.Companion.timeOfDayLightness(night, at(1)), 1e-4);
		assertEquals(0f, CameraController.Companion.timeOfDayLightness(night, at(12)), 1e-4);
	}

	@Test
	public void sunIsHighAtNoonAndBelowTheHorizonAtMidnight() {
		com.pelvirel.maplayr.model.coordinate.GeographicCoordinate equator = new com.pelvirel.maplayr.model.coordinate.GeographicCoordinate(0.0, 0.0);
		// 21 March, 12:00 and 00:00 UTC.
		assertEquals(90.0, CameraController.Companion.solarAltitude(equator, 1_711_022_400_000L), 3.0);
		// 43,200,000 ms is twelve hours earlier.
		assertEquals(-90.0, CameraController.Companion.solarAltitude(equator, 1_711_022_400_000L - 43_200_000L), 3.0);
		ColorTransformationMode.SolarAltitude mode = new ColorTransformationMode.SolarAltitude(10f, -10f);
		// An altitude near 90 lies far above both thresholds of the mode, so the lightness is
		// full.
		assertEquals(1f, CameraController.Companion.solarAltitudeLightness(mode, equator, 1_711_022_400_000L), 1e-4);
	}
}
