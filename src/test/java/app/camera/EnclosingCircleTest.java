/*
 * Checks the smallest circle enclosing geographic points, computed with the default projection.
 * The asserts compare its span with the distance between the two farthest points, that is, with
 * its diameter. An empty list gives null.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelvirel.maplayr.model.coordinate.GeographicCoordinate;
import java.util.List;
import map.projection.LayerSettings;
import org.junit.Test;

public class EnclosingCircleTest {
	private static final LayerSettings PROJECTION = LayerSettings.Companion.getDefault();

	@Test
	public void cameraFitsTheSmallestCircleAroundThePoints() {
		GeographicCoordinate west = new GeographicCoordinate(0.0, 10.0);
		GeographicCoordinate east = new GeographicCoordinate(0.0, 10.02);
		// 0.001 degrees from the centre is well inside the 0.01 degree radius, so this point
		// leaves the circle of west and east unchanged.
		GeographicCoordinate inside = new GeographicCoordinate(0.001, 10.01);
		EnclosingCircle circle = EnclosingCircle.Companion.enclosingCircle(List.of(west, inside, east), PROJECTION);
		assertEquals(10.01, circle.getCenter().getLongitude(), 1e-9);
		assertEquals(0.0, circle.getCenter().getLatitude(), 1e-9);
		// The span must match the west-to-east distance to within 0.01 m.
		assertEquals(west.distanceTo(east), circle.getSpan(), 0.01);
	}

	@Test
	public void threeBoundaryPointsGiveTheCircumcircleAndNoPointsNoCircle() {
		// A right triangle: its hypotenuse is the diameter.
		GeographicCoordinate a = new GeographicCoordinate(0.0, 0.0);
		GeographicCoordinate b = new GeographicCoordinate(0.0, 0.02);
		GeographicCoordinate c = new GeographicCoordinate(0.02, 0.0);
		// This point lies 0.004 above the midpoint of a and b. That is inside their diameter
		// circle of radius 0.01, so the angle at this point is obtuse.
		GeographicCoordinate obtuse = new GeographicCoordinate(0.004, 0.01);
		EnclosingCircle circle = EnclosingCircle.Companion.enclosingCircle(List.of(a, b, c), PROJECTION);
		// b and c are the ends of the hypotenuse, so the centre is their midpoint, at 0.01 in both
		// latitude and longitude.
		assertEquals(0.01, circle.getCenter().getLongitude(), 1e-7);
		assertEquals(0.01, circle.getCenter().getLatitude(), 1e-7);
		// An obtuse triangle is enclosed by its longest side's diameter circle.
		EnclosingCircle flat = EnclosingCircle.Companion.enclosingCircle(List.of(a, obtuse, b), PROJECTION);
		assertEquals(a.distanceTo(b), flat.getSpan(), 0.01);
		assertNull(EnclosingCircle.Companion.enclosingCircle(List.of(), PROJECTION));
	}
}
