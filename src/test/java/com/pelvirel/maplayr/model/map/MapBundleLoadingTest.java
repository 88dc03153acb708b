/*
 * Checks map bundle loading in two ways. A packaged asset bundle must load into a context whose
 * default terrain, coordinate bounds, path network and bitmap tiles match the bundle. Folder
 * bundles on disk must fail with a MapBundleException whose message starts with the reason. The
 * broken-bundle test grows one temporary folder, so each step works on the files that the earlier
 * steps left in it.
 */
package com.pelvirel.maplayr.model.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import app.map.terrain.Bundle2;
import app.map.terrain.MapContextImpl;
import app.map.terrain.Terrain;
import app.tiles.TileRange;
import com.pelvirel.maplayr.model.map.tile.Tile;
import com.pelvirel.maplayr.model.map.tile.TileIndex;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MapBundleLoadingTest {

	@Test
	public void bundledMapLoadsItsTerrainAndTiles() throws Exception {
		IdentifiedMapContext context = IdentifiedMapContext.Companion.load(
				new Bundle2.AssetBundle(RuntimeEnvironment.getApplication(), "maps/park"));
		MapContextImpl map = context.getVersionedMapContextImpl().getMapContextImpl();
		Terrain terrain = map.getDefaultTerrain();
		// One zoom-16 grid tile is the 2 x 2 tiles below it at maxZoom 17.
		assertEquals(new TileRange(new TileIndex(17, 67400, 43240), 2, 2), terrain.getRootIndices());
		// The bundle's zoom-16 grid tile has x 33700, and a zoom-16 tile is 1/2^16 = 1/65536 of
		// the unit width, so its left edge is 33700/65536. The root x of 67400 at zoom 17 is that
		// same 33700 doubled.
		assertEquals(33700 / 65536.0, map.getCoordinateBounds().getTopLeft().getX(), 1e-12);
		// The grid is one tile wide, so the right edge is the next tile's edge, 33701/65536.
		assertEquals(33701 / 65536.0, map.getCoordinateBounds().getBottomRight().getX(), 1e-12);
		assertNotNull(map.getPathNetwork());
		// (67401, 43241) is the bottom-right tile of the 2 x 2 root range, which starts at (67400,
		// 43240), so it lies inside the bundle.
		Tile<? extends Bitmap> tile = terrain.getBitmapTileSource().invoke(new TileIndex(17, 67401, 43241));
		assertEquals(256, tile.getPrimary().getWidth());
		assertNull(tile.getSecondary());
		// A tile outside the bundle reads as no bitmap.
		assertNull(terrain.getBitmapTileSource().invoke(new TileIndex(17, 1, 1)).getPrimary());
	}

	@Test
	public void brokenBundlesFailWithTheirReason() throws Exception {
		File folder = Files.createTempDirectory("bundle").toFile();
		// The folder is still empty, so loading fails on the missing manifest.
		assertBundleError(folder, "FileNotFoundException");
		Files.writeString(new File(folder, "manifest.json").toPath(), "{\"id\":\"00000000-0000-0000-0000-000000000001\","
				+ "\"versionId\":\"00000000-0000-0000-0000-000000000002\",\"grid\":{\"zoom\":1,\"x\":1,\"y\":0,\"rows\":1,\"columns\":2,"
				+ "\"maxZoom\":3,\"terrainZoom\":3},\"bounds\":{\"left\":0.5,\"top\":0,\"width\":0.5,\"height\":1},"
				+ "\"terrain\":{\"formatCode\":\"1\",\"backgroundColor\":0,\"tileSize\":256,\"tileId\":\"{z}/{x}/{y}.png\"}}");
		Terrain terrain = IdentifiedMapContext.Companion.load(new Bundle2.FileBundle(folder.getPath()))
				.getVersionedMapContextImpl().getMapContextImpl().getDefaultTerrain();
		// The grid tile (zoom 1, x 1, y 0) seen at maxZoom 3 is two levels down, a factor of 4. x
		// becomes 1·4 = 4, y stays 0, and its 1 row by 2 columns become 4 by 8.
		assertEquals(new TileRange(new TileIndex(3, 4, 0), 4, 8), terrain.getRootIndices());
		// An edge names vertices 0 and 1 while the vertex list is empty, and its distance is -1;
		// the load must report MalformedData.
		Files.writeString(new File(folder, "routes.json").toPath(), "{\"vertices\":[],\"edges\":[{\"startVertex\":0,\"endVertex\":1,"
				+ "\"controlPoints\":[[0,0],[0,0]],\"distance\":-1}]}");
		assertBundleError(folder, "MalformedData");
		// Routes with no edges key must fail as a JSONException, with a message naming
		// routes.json.
		Files.writeString(new File(folder, "routes.json").toPath(), "{\"vertices\":[]}");
		assertBundleError(folder, "JSONException. Is the routes.json");
	}

	/**
	 * Passes only when loading throws MapBundleException with a message starting with reason. fail
	 * throws AssertionError, which the catch does not take, so a bundle that loads fails the test.
	 * The full message is given as the assertion text.
	 */
	private static void assertBundleError(File folder, String reason) {
		try {
			IdentifiedMapContext.Companion.load(new Bundle2.FileBundle(folder.getPath()));
			fail("loaded");
		} catch (MapBundleException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith(reason));
		}
	}
}
