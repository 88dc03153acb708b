/*
 * Holds an immutable, parcelable camera snapshot and converts it. It can be built or copied from a
 * MapPoint, turned into a CameraPositionState scaled by a MapViewContext, or frozen into an
 * interceptor that returns this position on every frame.
 */
package app.camera

import android.os.Parcelable
import com.pelvirel.maplayr.model.coordinate.MapPoint
import com.pelvirel.maplayr.model.opengl.journey.Journey
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import map.camera.AnimatingLocation
import map.camera.LocationId
import map.journey.AnimatingJourney
import com.pelvirel.maplayr.model.state.CameraPositionState
import com.pelvirel.maplayr.model.utils.UnsynchronizedLazy
import kotlin.math.tan

@Parcelize
data class CameraPosition(
	val x: Double,
	val y: Double,
	val elevation: Double,
	val rotation: Double,
	val tilt: Double,
	val isAnimating: Boolean,
) : Parcelable {

	/**
	 * Built lazily from x and y and left out of the parcel.
	 */
	@IgnoredOnParcel
	internal val lateralPosition: MapPoint by UnsynchronizedLazy { computeLateralPosition() }

	constructor(
		lateralPosition: MapPoint,
		elevation: Double,
		rotation: Double,
		tilt: Double,
		animating: Boolean,
	) : this(lateralPosition.x, lateralPosition.y, elevation, rotation, tilt, animating)

	fun copy(
		lateralPosition: MapPoint = this.lateralPosition,
		elevation: Double = this.elevation,
		rotation: Double = this.rotation,
		tilt: Double = this.tilt,
		animating: Boolean = this.isAnimating,
	): CameraPosition {
		// Positional Double arguments resolve to the generated copy, not back to this overload.
		return copy(
			lateralPosition.x, lateralPosition.y, elevation, rotation, tilt, animating
		)
	}

	private fun computeLateralPosition(): MapPoint = MapPoint(x, y)

	fun toCameraPositionState(mapViewContext: MapViewContext): CameraPositionState {
		// The last argument is tan(vfov/2)·elevation/viewHeight; with a 90° vertical field,
		// elevation 100 and height 1000 px it is 1·100/1000 = 0.1.
		return CameraPositionState(
			lateralPosition,
			rotation,
			tilt,
			tan(mapViewContext.verticalFieldOfViewDouble / 2f) * elevation / mapViewContext.viewHeight
		)
	}

	fun asInterceptor(): CameraPositionInterceptor {
		// The named argument animating matches only the MapPoint overload, and the frozen copy
		// never reports animating.
		val cameraPosition = copy(animating = false)
		return object : CameraPositionInterceptor {

			private val cameraPosition = cameraPosition

			override fun interceptCameraPosition(
				frameTime: Long,
				mapViewContext: MapViewContext,
				animatingLocations: Map<LocationId, AnimatingLocation>,
				animatingJourneys: Map<Journey, AnimatingJourney>,
			): CameraPosition = cameraPosition

		}

	}
}
