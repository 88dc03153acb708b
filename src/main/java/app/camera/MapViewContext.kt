/*
 * Derives view geometry for a laid-out map view from its size, safe-area insets and map context.
 * Each derived value is a lazy property built from the constructor values, so it reflects the size
 * and insets captured at creation. The longer axis gets a 90° field of view and the shorter a
 * matching angle; these feed the projection matrix, the clip-space anchors and the elevation
 * limits used by fitZoom and clampElevation.
 */
package app.camera

import android.content.res.Configuration
import android.graphics.Rect
import vector.Vector3
import conversion.tilesPerAxis
import com.pelvirel.maplayr.MapView
import com.pelvirel.maplayr.model.coordinate.GeographicCoordinate
import com.pelvirel.maplayr.model.coordinate.MapPoint
import com.pelvirel.maplayr.model.geometry.mapvector.MapVector2
import com.pelvirel.maplayr.model.geometry.matrix.Matrix4
import com.pelvirel.maplayr.model.geometry.vector.Vector2
import app.map.terrain.Bounds
import app.map.terrain.MapContextImpl
import com.pelvirel.maplayr.model.utils.UnsynchronizedLazy
import kotlin.math.atan
import kotlin.math.max
import kotlin.math.min
import kotlin.math.tan

class MapViewContext private constructor(
	val mapContextImpl: MapContextImpl,
	val density: Float,
	val viewWidth: Int,
	val viewHeight: Int,
	val safeAreaInsets: Rect,
	val theme: MapTheme,
) {
	internal val viewSize: Vector2 by UnsynchronizedLazy { computeViewSize() }
	private val viewSizeDouble: MapVector2 by UnsynchronizedLazy { computeViewSizeDouble() }
	internal val clipSpaceCenter: Vector2 by UnsynchronizedLazy { computeClipSpaceCenter() }
	internal val clipSpaceTop: Vector2 by UnsynchronizedLazy { computeClipSpaceTop() }
	private val aspectRatio: Float by UnsynchronizedLazy { computeAspectRatio() }
	internal val smallAxisFieldOfView: Float by UnsynchronizedLazy { computeSmallAxisFieldOfView() }
	private val verticalFieldOfView: Float by UnsynchronizedLazy { computeVerticalFieldOfView() }
	internal val verticalFieldOfViewDouble: Double by UnsynchronizedLazy { computeVerticalFieldOfViewDouble() }
	private val horizontalFieldOfView: Float by UnsynchronizedLazy { computeHorizontalFieldOfView() }
	private val horizontalFieldOfViewDouble: Double by UnsynchronizedLazy { computeHorizontalFieldOfViewDouble() }
	internal val projectionMatrix: Matrix4 by UnsynchronizedLazy { computeProjectionMatrix() }

	internal val elevationBounds: Bounds<Double> by UnsynchronizedLazy { computeElevationBounds() }
	internal val elevationBoundsCentre: Double by UnsynchronizedLazy { computeElevationBoundsCentre() }
	internal val elevationBoundsRange: ClosedFloatingPointRange<Double> by UnsynchronizedLazy { computeElevationBoundsRange() }

	private fun computeHorizontalFieldOfViewDouble(): Double = horizontalFieldOfView.toDouble()

	/**
	 * Landscape views give the width 90°, while portrait and square views use the small-axis
	 * angle.
	 */
	private fun computeHorizontalFieldOfView(): Float {
		// 1.5707964F is 90 degrees in radians
		return if (aspectRatio > 1F) 1.5707964F else smallAxisFieldOfView
	}

	private fun computeProjectionMatrix(): Matrix4 {
		return Matrix4.perspective(
			verticalFieldOfView,
			viewSize,
			safeAreaInsets,
			0.1F,
			200F,
		).multiply(Matrix4.scale(Vector3(1F, -1F, 1F)))
	}

	private fun computeSmallAxisFieldOfView(): Float {
		val aspectRatio = aspectRatio
		// newAspect is the short side over the long side, so it is at most 1.
		val newAspect = aspectRatio.takeIf { aspectRatio > 1F }?.let { 1F / aspectRatio } ?: aspectRatio
		// 0.7853982F is 45 degrees in radians
		val scale = tan(0.7853982F) * newAspect
		// Since tan 45° is 1, this is 2·atan(short/long); a 1080×1920 view gives about
		// 2·atan(0.5625) ≈ 1.025 rad. The tangents of the half-angles then keep the
		// width-to-height ratio.
		return (atan(scale) * 2F)
	}

	private fun computeVerticalFieldOfViewDouble(): Double = verticalFieldOfView.toDouble()

	private fun computeVerticalFieldOfView(): Float {
		// Portrait and square views give the height 90°, while landscape views use the small-axis
		// angle.
		return if (aspectRatio > 1F) smallAxisFieldOfView else 1.5707964F
	}

	private fun computeViewSizeDouble(): MapVector2 = MapVector2(viewWidth.toDouble(), viewHeight.toDouble())

	private fun computeViewSize(): Vector2 = Vector2(viewWidth.toFloat(), viewHeight.toFloat())

	private fun computeAspectRatio(): Float = viewSize.x / viewSize.y

	private fun computeClipSpaceCenter(): Vector2 {
		// Takes the safe-area centre in pixels, maps it to -1..1 and negates Y. With height 2000
		// and a 100 px top inset, y = 100 + 1900/2 = 1050, which maps to 0.05 and then to -0.05.
		val x = safeAreaInsets.left + (viewSize.x - (safeAreaInsets.left + safeAreaInsets.right)) / 2f
		val y = safeAreaInsets.top + (viewSize.y - (safeAreaInsets.top + safeAreaInsets.bottom)) / 2
		val origin = Vector2(
			x / viewSize.x * 2F - 1F,
			y / viewSize.y * 2F - 1F,
		)
		return origin * Vector2(1F, -1F)
	}

	private fun computeClipSpaceTop(): Vector2 {
		// Gives the Y of the safe area's top edge in the same clip space; a 100 px top inset on a
		// 2000 px view gives -(0.1 - 1) = 0.9.
		return Vector2(clipSpaceCenter.x, -1F * (safeAreaInsets.top / viewSize.y * 2F - 1F))
	}

	private fun computeElevationBoundsCentre(): Double {
		return (elevationBounds.minimum + elevationBounds.maximum) / 2.0
	}

	private fun computeElevationBoundsRange(): ClosedFloatingPointRange<Double> {
		return elevationBounds.minimum.rangeTo(elevationBounds.maximum)
	}

	private fun computeElevationBounds(): Bounds<Double> {
		val scale = 1.0 / tilesPerAxis(mapContextImpl.defaultTerrain.maxZoomLevel)
		// The minimum is the elevation at which the safe-area height fills the vertical field
		// exactly. That height is measured in tiles of tileSize pixels, scaled by 1/tilesPerAxis
		// at max zoom, then halved and divided by tan(vfov/2).
		val minimum = (viewHeight - (safeAreaInsets.top + safeAreaInsets.bottom)).toDouble() / mapContextImpl.defaultTerrain.tileSize * scale / 2 / tan(verticalFieldOfViewDouble / 2.0)
		// Fits half the bounds diagonal without padding, so the whole coordinate bounds fit in
		// view.
		val maximum = fitZoom(
			mapContextImpl.coordinateBounds.topLeft.vectorTo(mapContextImpl.coordinateBounds.bottomRight)
				.length() / 2.0
		)
		return Bounds(minimum = minimum, maximum = maximum)
	}

	/**
	 * Returns the fraction of each dimension left after padding both sides, e.g. 0.8 for width
	 * 1000 and padding 100; it stays positive only while padding is below half the dimension.
	 */
	private fun paddedPoint(padding: Double): MapPoint {
		return MapPoint(
			(viewSizeDouble.x - 2.0 * padding) / viewSizeDouble.x,
			(viewSizeDouble.y - 2.0 * padding) / viewSizeDouble.y,
		)
	}

	fun zoomForCoordinate(coordinate: GeographicCoordinate, mapPadding: Double, heightPadding: Double): Double {
		// mapPadding scales the distance reported by the projection, and heightPadding is in
		// pixels, since paddedPoint subtracts it from the view size.
		return fitZoom(mapPadding * mapContextImpl.mapProjection.distanceTo(coordinate) / 2, heightPadding)
	}

	private fun fitZoom(totalRadius: Double, heightPadding: Double = 0.0): Double {
		val point = paddedPoint(heightPadding)
		// Takes the larger of the per-axis elevations needed for the radius to fit. For a
		// 1080×1920 view, radius 10 and no padding, vertical gives 10/1/1 = 10 and horizontal
		// gives 10/1/0.5625 ≈ 17.8, so the result is 17.8.
		return max(totalRadius / point.x / tan(horizontalFieldOfViewDouble / 2.0), totalRadius / point.y / tan(verticalFieldOfViewDouble / 2.0))
	}

	fun clampElevation(elevation: Double) = elevation.clamp(elevationBounds)

	companion object {

		private fun Double.clamp(bounds: Bounds<Double>): Double {
			// If the minimum exceeds the maximum, every input returns the maximum.
			return min(max(this, bounds.minimum), bounds.maximum)
		}

		/**
		 * Requires a laid out [MapView]; returns null while its width or height is not yet positive.
		 */
		fun create(
			mapContextImpl: MapContextImpl,
			mapView: MapView,
		): MapViewContext? {
			val density = mapView.context.resources.displayMetrics.density
			val viewWidth = mapView.width.takeIf { it > 0 }
			val viewHeight = mapView.height.takeIf { it > 0 }
			if (viewWidth != null && viewHeight != null) {
				val safeAreaInsets = mapView.safeAreaInsets
				// Only the night bits of uiMode decide the theme, and any other value maps to
				// Unspecified.
				val theme = when (mapView.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
					Configuration.UI_MODE_NIGHT_YES -> MapTheme.Dark
					Configuration.UI_MODE_NIGHT_NO -> MapTheme.Light
					else -> MapTheme.Unspecified
				}
				return MapViewContext(
					mapContextImpl, density, viewWidth, viewHeight, safeAreaInsets, theme
				)
			}
			return null

		}
	}

	enum class MapTheme {
		Light,
		Dark,
		Unspecified,
	}
}
