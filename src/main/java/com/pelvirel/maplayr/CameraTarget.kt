/*
 * Describes where the map camera should go as a sealed set of targets, each exposing a
 * CameraTarget2 animation built from its own fields. Geographic, ResolvableDestinations,
 * LocationId and Journey build their CameraTarget2 counterpart once at construction, and the last
 * three pass along their fallback target's animation, so fallbacks chain down to Default unless
 * another is given. Stationary hands back the incoming position untouched, and Default hands out
 * CameraPositionInterceptor.DefaultInterceptor.
 */
package com.pelvirel.maplayr

import app.camera.CameraPosition
import app.camera.CameraPositionInterceptor
import app.camera.CameraTarget2
import app.camera.MapViewContext
import com.pelvirel.maplayr.model.coordinate.GeographicCoordinateProvider
import map.camera.AnimatingLocation
import map.journey.AnimatingJourney

sealed class CameraTarget {

  abstract val animation: CameraTarget2

  data class Geographic(
    val coordinates: GeographicCoordinateProvider? = null,
    val headingDegrees: Double? = null,
    val span: Double? = null,
    val insets: Double = 0.0,
    val tilt: Double? = null,
  ) : CameraTarget()  {
    /**
     * A body property, so it is left out of the data class's equals, hashCode and copy parameters;
     * copy builds a fresh animation from the copied fields.
     */
    override val animation: CameraTarget2.GeographicTarget =
      CameraTarget2.GeographicTarget(coordinates, headingDegrees, span, insets, tilt)
  }

  data class ResolvableDestinations(
    val geographicCoordinateProviders: List<GeographicCoordinateProvider>,
    val headingDegrees: Double? = null,
    val insets: Double = 0.0,
    val tilt: Double? = null,
    val fallback: CameraTarget = Default,
  ) : CameraTarget() {
    /**
     * fallback.animation is read here, so the chain of fallback animations is fixed when this
     * target is created.
     */
    override val animation: CameraTarget2.DestinationsTarget =
      CameraTarget2.DestinationsTarget(
        geographicCoordinateProviders,
        headingDegrees,
        insets,
        tilt,
        fallback.animation
      )
  }

  data class LocationId(
    val locationId: map.camera.LocationId,
    val span: Double? = null,
    val insets: Double = 0.0,
    val tilt: Double? = null,
    val fallback: CameraTarget = Default,
  ) : CameraTarget() {
    override val animation: CameraTarget2.LocationTarget =
      CameraTarget2.LocationTarget(
        locationId,
        span,
        insets,
        tilt,
        fallback.animation
      )
  }

  data class Journey(
    val journey: com.pelvirel.maplayr.model.opengl.journey.Journey,
    val headingDegrees: Double? = null,
    val insets: Double = 0.0,
    val tilt: Double? = null,
    val fallback: CameraTarget = Default,
  ) : CameraTarget() {
    override val animation: CameraTarget2.JourneyTarget =
      CameraTarget2.JourneyTarget(
        journey,
        headingDegrees,
        insets,
        tilt,
        fallback.animation
      )
  }

  data object Stationary : CameraTarget() {
    // Leaves the camera position unchanged.
    private object StationaryAnimation : CameraTarget2 {
      /**
       * Ignores the timestamp, the map context and both animating maps.
       */
      override fun apply(
        position: CameraPosition,
        timestamp: Long,
        mapViewContext: MapViewContext,
        animatingLocations: Map<map.camera.LocationId, AnimatingLocation>,
        animatingJourneys: Map<com.pelvirel.maplayr.model.opengl.journey.Journey, AnimatingJourney>
      ) = position
    }

    /**
     * A getter with no backing field; every call returns the same object.
     */
    override val animation: CameraTarget2 get() = StationaryAnimation
  }

  data object Default : CameraTarget() {
    private val defaultState = CameraPositionInterceptor.DefaultInterceptor

    /**
     * Every call returns the same shared DefaultInterceptor, not a per-target instance.
     */
    override val animation: CameraTarget2 get() = defaultState
  }
}
