/*
 * Defines camera interceptors, which compute a position from the frame inputs alone, even when
 * called through CameraTarget2.apply. DefaultInterceptor frames the map bounds at the middle of
 * the allowed elevation range. InterceptorChain forwards each call to a swappable next
 * interceptor. Its first link builds a base position, runs the cancelled interceptors over it, and
 * then swaps itself for a frozen copy of that result.
 */
package app.camera

import com.pelvirel.maplayr.model.opengl.journey.Journey
import map.camera.AnimatingLocation
import map.camera.LocationId
import map.journey.AnimatingJourney

interface CameraPositionInterceptor : CameraTarget2 {

	override fun apply(
		cameraPosition: CameraPosition, frameTime: Long, mapViewContext: MapViewContext, animatingLocations: Map<LocationId, AnimatingLocation>, animatingJourneys: Map<Journey, AnimatingJourney>,
	): CameraPosition {
		// The incoming cameraPosition is discarded; the result depends only on the frame inputs.
		return interceptCameraPosition(frameTime, mapViewContext, animatingLocations, animatingJourneys)
	}

	fun interceptCameraPosition(frameTime: Long, mapViewContext: MapViewContext, animatingLocations: Map<LocationId, AnimatingLocation>, animatingJourneys: Map<Journey, AnimatingJourney>): CameraPosition
	object DefaultInterceptor : CameraPositionInterceptor {
		override fun interceptCameraPosition(frameTime: Long, mapViewContext: MapViewContext, animatingLocations: Map<LocationId, AnimatingLocation>, animatingJourneys: Map<Journey, AnimatingJourney>): CameraPosition {
			// This is the centre of the map bounds and the midpoint of the allowed elevation
			// range, with no rotation or tilt.
			return CameraPosition(
				mapViewContext.mapContextImpl.boundsCentre,
				mapViewContext.elevationBoundsCentre,
				0.0,
				0.0,
				false,
			)
		}

	}

	class InterceptorChain(
		cancelledInterceptors: List<CameraTarget2>,
		cancelledBaseCameraPositionGetter: CameraPositionInterceptor,
	) : CameraPositionInterceptor {

		/**
		 * Starts as a link that holds this chain, so the link can replace itself after its first
		 * run.
		 */
		private var next: CameraPositionInterceptor = InterceptorChainLink(cancelledInterceptors, cancelledBaseCameraPositionGetter, this)

		/**
		 * This is public, so callers can swap the target too; the link uses it to freeze its own
		 * result.
		 */
		fun setNext(next: CameraPositionInterceptor) {
			this.next = next
		}

		private class InterceptorChainLink(
			private val cancelledInterceptors: List<CameraTarget2>,
			private val cancelledBaseCameraPositionGetter: CameraPositionInterceptor,
			private val chain: InterceptorChain,
		) : CameraPositionInterceptor {

			override fun interceptCameraPosition(
				frameTime: Long,
				mapViewContext: MapViewContext,
				animatingLocations: Map<LocationId, AnimatingLocation>,
				animatingJourneys: Map<Journey, AnimatingJourney>,
			): CameraPosition {
				val cancelledInterceptors = cancelledInterceptors

				val baseCameraPositionGetter = cancelledBaseCameraPositionGetter

				// The frame inputs of this first call alone decide the position that later frames
				// keep.
				val baseCameraPosition = baseCameraPositionGetter.interceptCameraPosition(frameTime, mapViewContext, animatingLocations, animatingJourneys)
				// Interceptors run in list order, and each receives the previous output. An empty
				// list yields the base position, still forced to not animating.
				val updatedCameraPosition = cancelledInterceptors.fold(baseCameraPosition) { cameraPosition, interceptor ->
					interceptor.apply(cameraPosition, frameTime, mapViewContext, animatingLocations, animatingJourneys)
				}.copy(
					animating = false,
				)

				// Later frames reuse the settled position instead of re-running the cancelled interceptors
				chain.setNext(updatedCameraPosition.asInterceptor())

				return updatedCameraPosition
			}

		}

		override fun interceptCameraPosition(
			frameTime: Long,
			mapViewContext: MapViewContext,
			animatingLocations: Map<LocationId, AnimatingLocation>,
			animatingJourneys: Map<Journey, AnimatingJourney>,
		): CameraPosition {
			return next.interceptCameraPosition(frameTime, mapViewContext, animatingLocations, animatingJourneys)
		}

	}
}
