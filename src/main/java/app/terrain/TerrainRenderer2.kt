/*
 * Draws one frame of terrain by sorting terrains by zIndex and grouping them by current Z
 * position. Each group's tiles are drawn first, using one shared shader and quad, and then the
 * stroked layer and journey shapes belonging to those terrains. Stroke meshes persist in tileCache
 * between frames and are pruned at the end of each render call.
 */
package app.terrain

import app.render.MapViewRenderContext

import android.content.Context
import android.util.Log

import com.pelvirel.maplayr.MapViewFrameContext
import com.pelvirel.maplayr.model.color.Color4
import com.pelvirel.maplayr.model.opengl.level.TerrainId
import com.pelvirel.maplayr.model.utils.UnsynchronizedLazy

import app.mesh.stroke.Path2
import app.mesh.stroke.PathMesh
import app.mesh.stroke.ShapeLayer
import app.mesh.stroke.StrokeMesher
import app.shader.TerrainShader

import app.mesh.MeshBuffers
import app.opengl.GarbageCollector
import app.math.mix

class TerrainRenderer2(
        private val garbageCollector: GarbageCollector,
        private val context: Context
)
{
	private val shaderLazy = UnsynchronizedLazy { createShader() }
	private val shader by shaderLazy
	/**
	 * Logs the message and rethrows, so a failure still reaches the first reader of shader;
	 * through shaderLazy this runs on the first render, not at construction.
	 */
	private fun createShader(): TerrainShader = try
	{
		TerrainShader(context)
	} catch (ex: Exception)
	{
		Log.e("MapSDKTerrain", ex.message.toString())
		throw ex
	}
	
	/**
	 * Two triangles, (0,1,2) and (0,2,3), over four vertices of four floats each; the same mesh is
	 * passed to TerrainRenderer for every terrain.
	 */
	private val quadMesh = MeshBuffers(
			garbageCollector,
			floatArrayOf(
					0.0f, 0.0f, 0f, 0.0f,
					0.0f, 1.0f, 0f, 1.0f,
					1.0f, 1.0f, 1f, 1.0f,
					1.0f, 0.0f, 1f, 0.0f
			),
			intArrayOf(
					0, 1, 2,
					0, 2, 3
			)
	)

	private val tileRenderer = ShapeLayer(context)
	/**
	 * Keyed by subpath, so a subpath meshed in an earlier frame reuses its PathMesh instead of
	 * calling StrokeMesher again.
	 */
	private val tileCache = mutableMapOf<Path2.Subpath, PathMesh>()

	fun render(
			mapViewRenderContext: MapViewRenderContext
	)
	{
		val terrains = mapViewRenderContext.terrainRenderingContext.terrainsToRender.sortedWith(
				ZIndexComparator()
		)
		// groupBy keeps first-seen order, so groups follow zIndex: zIndex 1 at Z 0.0, 2 at 5.0 and
		// 3 at 0.0 yield group 0.0 (both) before 5.0.
		val byZPosition = terrains.groupBy { it.currentZPosition }

		val layerShapes = mapViewRenderContext.mapViewFrameContext.shapes.flatMap { entry ->
			entry.path.subpaths.map { subpath -> ShapeToRender(subpath, entry.index, entry.width) }
		}

		// Dynamic journeys are stored separately in the frameContext map.
		val journeyShapes = mapViewRenderContext.mapViewFrameContext.animatingJourneys.values.flatMap { journey ->
			journey.segments.flatMap { segment ->
				segment.pathEntries.flatMap { entry ->
					entry.path.subpaths.map { subpath -> ShapeToRender(subpath, entry.index, entry.width) }
				}
			}
		}

		val shapesToRender = layerShapes + journeyShapes
		val shapesByTerrain = shapesToRender.groupBy { it.subpath.terrainId }
		for (entry in byZPosition)
		{
			for (rendering in entry.value)
			{
				TerrainRenderer.render(
						shader,
						mapViewRenderContext,
						quadMesh,
						rendering
				)
			}
			// Shapes are drawn after every terrain in the group, so they sit above all tiles
			// sharing this Z position.
			for (shapeRenderingInformation in entry.value)
			{
				shapesByTerrain[shapeRenderingInformation.terrainId]?.let { shapesToRender ->
					renderShapes(
							TerrainShapesRenderingInformation(
									shapeRenderingInformation.terrainId,
									shapeRenderingInformation.currentZPosition,
									shapeRenderingInformation.mixColor,
									shapeRenderingInformation.alpha,
									shapesToRender
							),
							mapViewRenderContext.mapViewFrameContext
					)
				}
			}
		}
		// Only meshes of the current layer shapes are kept in the cache.
		val currentShapes = layerShapes.map { it.subpath }.toSet()
		val toRetainInCache = currentShapes
		// Journey meshes cached this frame are released here unless their subpath also belongs to
		// a layer shape, so they are rebuilt each frame.
		val toRemoveFromCache = tileCache.keys.minus(toRetainInCache)
		for (tile in toRemoveFromCache)
		{
			tileCache.remove(tile)?.mesh?.release()
		}
	}

	private data class ShapeToRender(
			val subpath: Path2.Subpath,
			val strokeColor: Int?,
			val strokeWidth: Float
	)
	{
		/**
		 * A null stroke color falls back to DEFAULT_STROKE_COLOR.
		 */
		val resolvedColor: Color4 = strokeColor.let {
			if (it != null) Color4(it) else DEFAULT_STROKE_COLOR
		}

		private companion object
		{
			val DEFAULT_STROKE_COLOR: Color4 = Color4(-0x1)
		}
	}

	private data class TerrainShapesRenderingInformation(
			val terrainId: TerrainId,
			val zPosition: Double,
			val mixColor: Color4,
			val alpha: Float,
			val shapesToRender: List<ShapeToRender>
	)

	private fun renderShapes(
			shapes: TerrainShapesRenderingInformation,
			context: MapViewFrameContext
	)
	{
		for (shape in shapes.shapesToRender)
		{
			renderSubpath(context, shape.subpath, shape.resolvedColor, shape.strokeWidth, shapes.mixColor, shapes.alpha, shapes.zPosition)
		}
	}

	private fun renderSubpath(
			context: MapViewFrameContext,
			shapeSubpath: Path2.Subpath,
			color: Color4,
			width: Float,
			mixColor: Color4,
			alpha: Float,
			zPosition: Double
	)
	{
		// The mix color's alpha weights every channel, and the stroke alpha is scaled by the
		// terrain alpha: 0.8 with alpha 0.5 gives 0.4.
		val mappedColor = Color4(
				mix(color.red, mixColor.red, mixColor.alpha),
				mix(color.green, mixColor.green, mixColor.alpha),
				mix(color.blue, mixColor.blue, mixColor.alpha),
				color.alpha * alpha
		)

		val pathMesh = tileCache[shapeSubpath] ?: StrokeMesher.mesh(
				garbageCollector,
				shapeSubpath
		)
		// Stores only misses, so a cached mesh is never replaced.
		if (!tileCache.containsKey(shapeSubpath))
		{
			tileCache[shapeSubpath] = pathMesh
		}

		tileRenderer.draw(context, pathMesh, width, mappedColor, zPosition)
	}

	private class ZIndexComparator : Comparator<TerrainRenderingInformation>
	{
		/**
		 * Ascending zIndex; sortedWith is stable, so ties keep their input order.
		 */
		override fun compare(a: TerrainRenderingInformation, b: TerrainRenderingInformation): Int = a.zIndex.compareTo(b.zIndex)
	}
}
