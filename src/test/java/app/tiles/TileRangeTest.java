/*
 * Checks tile index arithmetic. A range's root is the deepest tile containing all of the range's
 * tiles. A node splits into four children at the next zoom and keeps them. toZoom moves an index
 * up to a shallower zoom.
 */
package app.tiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.terrain.TileNode;
import com.pelvirel.maplayr.model.map.tile.TileIndex;
import java.util.List;
import org.junit.Test;

public class TileRangeTest {

	@Test
	public void rangeRootIsTheDeepestTileCoveringIt() {
		// The origin is even, so x 67400 to 67401 and y 43240 to 43241 halve to 33700 and 21620 at
		// zoom 16.
		assertEquals(new TileIndex(16, 33700, 21620), new TileRange(new TileIndex(17, 67400, 43240), 2, 2).getRootTileIndex());
		// An odd origin straddles a parent boundary, so the root lies higher up.
		assertEquals(new TileIndex(12, 0, 0), new TileRange(new TileIndex(17, 15, 15), 2, 2).getRootTileIndex());
		// Above, x 15 to 16 halve to 7-8, 3-4, 1-2, 0-1 and then 0-0, so they first share a parent
		// at zoom 12. Here, x 0 to 1 at zoom 1 share only the zoom 0 tile.
		assertEquals(new TileIndex(0, 0, 0), new TileRange(new TileIndex(1, 0, 0), 2, 1).getRootTileIndex());
	}

	@Test
	public void subdividingATileGivesItsFourQuartersOnce() {
		TileNode node = new TileNode(new TileIndex(3, 5, 2));
		List<TileNode> children = node.subdivide();
		assertEquals(new TileIndex(4, 10, 4), children.get(0).getTileIndex());
		assertEquals(new TileIndex(4, 11, 4), children.get(1).getTileIndex());
		assertEquals(new TileIndex(4, 10, 5), children.get(2).getTileIndex());
		assertEquals(new TileIndex(4, 11, 5), children.get(3).getTileIndex());
		// A second call returns the very same list.
		assertSame(children, node.subdivide());
		// Three zoom levels up divides by 8: x 10 becomes 1 and y 5 becomes 0.
		assertEquals(new TileIndex(1, 1, 0), new TileIndex(4, 10, 5).toZoom(1));
	}
}
