package app.mesh.stroke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.mesh.MeshBuffers;
import app.opengl.GarbageCollector;
import com.pelvirel.maplayr.model.coordinate.MapPoint;
import com.pelvirel.maplayr.model.opengl.level.TerrainId;
import java.util.List;
import org.junit.Test;

public class StrokeMesherTest {
	private static MeshBuffers mesh(MapPoint start, MapPoint... points) {
		List<Path2.Subpath.Segment> segments = new java.util.ArrayList<>();
		for (MapPoint point : points) segments.add(new Path2.Subpath.Segment.LineTo(point));
		return StrokeMesher.INSTANCE.mesh(new GarbageCollector(), new Path2.Subpath(start, segments, TerrainId.Default.INSTANCE)).getMesh();
	}

	@Test
	public void strokeMeshIndexesOnlyItsOwnVertices() {
		// A short line, and a zigzag track of more vertices than 16 bits can number.
		MapPoint[] zigzag = new MapPoint[2400];
		for (int i = 0; i < zigzag.length; i++) zigzag[i] = new MapPoint(0.5 + (i + 1) * 1e-4, 0.5 + (i % 2) * 1e-4);
		MeshBuffers track = mesh(new MapPoint(0.5, 0.5), zigzag);
		assertTrue(track.getVertexData().length / 4 > 65536);
		for (MeshBuffers line : new MeshBuffers[]{mesh(new MapPoint(0.5, 0.5), new MapPoint(0.5001, 0.5)), track}) {
			float[] vertices = line.getVertexData();
			assertEquals(0, vertices.length % 4);
			assertEquals(0, line.getIndexCount() % 3);
			for (int index : line.getIndexData()) assertTrue(index >= 0 && index < vertices.length / 4);
		}
	}

	@Test
	public void roundJoinFansRoundTheOuterSideOfALeftTurn() {
		// Along +x, then along +y: a turn of +PI/2, whose outer side is the right (-y) side.
		float[] v = mesh(new MapPoint(0.5, 0.5), new MapPoint(0.5001, 0.5), new MapPoint(0.5001, 0.5001)).getVertexData();
		float startX = v[0], startY = v[1];
		int fan = 0;
		for (int i = 0; i < v.length; i += 4) {
			boolean atCorner = v[i] > startX + 1e-3 && Math.abs(v[i + 1] - startY) < 1e-3;
			float nx = v[i + 2], ny = v[i + 3];
			if (!atCorner || Math.abs(Math.hypot(nx, ny) - 1) > 1e-4) continue;
			// Every spoke lies between the old right normal (0,-1) and the new one (1,0).
			assertTrue("normal " + nx + "," + ny, nx > -1e-4 && ny < 1e-4);
			fan++;
		}
		assertTrue(fan > 10);
	}
}
