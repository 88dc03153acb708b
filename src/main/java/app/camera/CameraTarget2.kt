/*
 * Turns a camera target description into a concrete CameraPosition. Each implementation's apply
 * takes the current position plus the maps of animating locations and journeys, and returns a new
 * position. The geographic, journey, location and destinations targets overwrite only the fields
 * they can resolve, and copy the rest and the animating flag from the input. The journey, location
 * and destinations targets pass their unchanged inputs to a fallback target when nothing resolves,
 * so fallbacks form a chain that can end in any target, such as Normalized. Normalized alone
 * clamps and wraps values instead of choosing a new view.
 */
package app.camera

import com.pelvirel.maplayr.model.coordinate.GeographicCoordinateProvider
import com.pelvirel.maplayr.model.opengl.journey.Journey
import map.camera.AnimatingLocation
import map.camera.LocationId
import map.journey.AnimatingJourney
import kotlin.math.PI
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sign

interface CameraTarget2 {

    /**
     * Returns the camera position for this target. None of the shown implementations read
     * timestamp; the journey, location and destinations targets only pass it on to their fallback.
     */
    fun apply(position: CameraPosition, timestamp: Long, mapViewContext: MapViewContext, animatingLocations: Map<LocationId, AnimatingLocation>, animatingJourneys: Map<Journey, AnimatingJourney>): CameraPosition

    /**
     * Puts any position back in range: lateral position clamped to the map, clamped elevation and tilt,
     * heading in [0, 2π).
     */
    object Normalized : CameraTarget2 {
        /**
         * Each field is brought into range on its own, and the animating flag passes through
         * untouched.
         */
        override fun apply(position: CameraPosition, timestamp: Long, mapViewContext: MapViewContext, animatingLocations: Map<LocationId, AnimatingLocation>, animatingJourneys: Map<Journey, AnimatingJourney>): CameraPosition {
            return CameraPosition(
                lateralPosition = mapViewContext.mapContextImpl.clampToBounds(position.lateralPosition),
                elevation = mapViewContext.clampElevation(position.elevation),
                rotation = normalizeHeading(position.rotation),
                tilt = clampTilt(position.tilt),
                animating = position.isAnimating,
            )
        }

        /**
         * Kotlin's % keeps the sign of the dividend, so a negative angle stays negative after the
         * remainder and must be shifted up by one full turn. For example, -π/2 gives -π/2 and then
         * 3π/2, while 5π gives π, which is returned as is.
         */
        private fun normalizeHeading(radians: Double): Double {
            val response = radians % (2 * PI)
            // Comparing with the sign of 2π is a check for a positive result; a zero remainder is
            // returned without the shift.
            return if (response == 0.0 || response.sign == (2 * PI).sign) {
                response
            } else {
                response + (2 * PI)
            }
        }

        /**
         * Limits tilt to the range 0 to π/4 radians. For example, 1.0 becomes about 0.785 and -0.2
         * becomes 0.
         */
        private fun clampTilt(tilt: Double) = min(max(tilt, 0.0), PI / 4)
    }

    /**
     * A null field means the current value is kept. A null coordinates leaves both lateral
     * position and elevation unchanged, and a null span leaves elevation unchanged. This target
     * has no fallback.
     */
    data class GeographicTarget(
        val coordinates: GeographicCoordinateProvider?,
        val headingDegrees: Double?,
        val span: Double?,
        val insets: Double,
        val tilt: Double?,
    ) : CameraTarget2 {
        override fun apply(position: CameraPosition, timestamp: Long, mapViewContext: MapViewContext, animatingLocations: Map<LocationId, AnimatingLocation>, animatingJourneys: Map<Journey, AnimatingJourney>): CameraPosition {
            // Resolution receives the animating locations map. A null provider or a null result
            // makes coordinate null, which keeps the incoming lateral position and elevation.
            val coordinate = with(GeographicCoordinateProvider.ProviderExtensions) { coordinates?.resolveCoordinate(animatingLocations) }
            // Elevation changes only when a coordinate resolved and span is set. Insets are used
            // only in that case.
            return CameraPosition(
                lateralPosition = coordinate?.let { mapViewContext.mapContextImpl.project(it.geographicCoordinate) } ?: position.lateralPosition,
                elevation = (coordinate?.let { span?.let { span -> mapViewContext.zoomForCoordinate(it.geographicCoordinate, span, insets) } } ?: position.elevation),
                rotation = headingDegrees?.let { Math.toRadians(it) } ?: position.rotation,
                tilt = tilt ?: position.tilt,
                animating = position.isAnimating,
            )
        }

        override fun toString(): String =
            "Geographic(coordinates=$coordinates, headingDegrees=$headingDegrees, span=$span, insets=$insets, tilt=$tilt)"
    }

    data class JourneyTarget(
        val journey: Journey,
        val headingDegrees: Double?,
        val insets: Double,
        val tilt: Double?,
        val fallback: CameraTarget2,
    ) : CameraTarget2 {
        /**
         * Frames the whole journey while it is in animatingJourneys. A journey missing from that
         * map, or one whose segments hold no route points, falls through to the fallback with the
         * inputs unchanged.
         */
        override fun apply(position: CameraPosition, timestamp: Long, mapViewContext: MapViewContext, animatingLocations: Map<LocationId, AnimatingLocation>, animatingJourneys: Map<Journey, AnimatingJourney>): CameraPosition {
            return animatingJourneys[journey]?.let { animatingJourney ->
                val mapProjection = mapViewContext.mapContextImpl.mapProjection
                // Route points are in projected map space. They are unprojected to geographic
                // coordinates because enclosingCircle takes geographic input and projects it again
                // with the same projection.
                val coordinates = animatingJourney.segments
                    .flatMap { it.leg.route.points }
                    .map { point -> mapProjection.unproject(point) }

                // enclosingCircle returns null only for an empty list, so the fallback is used
                // here only when the journey has no route points at all.
                EnclosingCircle.enclosingCircle(coordinates, mapProjection)?.let { enclosingCircle ->
                    CameraPosition(
                        lateralPosition = mapViewContext.mapContextImpl.project(enclosingCircle.center),
                        elevation = mapViewContext.zoomForCoordinate(enclosingCircle.center, enclosingCircle.span, insets),
                        rotation = headingDegrees?.let { Math.toRadians(it) } ?: position.rotation,
                        tilt = tilt ?: position.tilt,
                        animating = position.isAnimating,
                    )
                }
            } ?: fallback.apply(position, timestamp, mapViewContext, animatingLocations, animatingJourneys)
        }

        override fun toString(): String =
            "Journey(journey=$journey, headingDegrees=$headingDegrees, insets=$insets, tilt=$tilt, fallback=$fallback)"
    }

    data class LocationTarget(
        val locationId: LocationId,
        val span: Double?,
        val insets: Double,
        val tilt: Double?,
        val fallback: CameraTarget2,
    ) : CameraTarget2 {
        override fun apply(
            position: CameraPosition,
            timestamp: Long,
            mapViewContext: MapViewContext,
            animatingLocations: Map<LocationId, AnimatingLocation>,
            animatingJourneys: Map<Journey, AnimatingJourney>
        ): CameraPosition {
            // Only a location present in animatingLocations is followed. Otherwise the fallback
            // decides the whole position.
            return animatingLocations[locationId]?.let { animatingLocation ->
                val coordinate = animatingLocation.location.geographicCoordinate
                // Unlike the other targets, rotation has no override here: it always follows the
                // location's bearing, converted from degrees. For example, a bearing of 90 gives
                // π/2.
                CameraPosition(
                    lateralPosition = mapViewContext.mapContextImpl.project(coordinate),
                    elevation = (span?.let { mapViewContext.zoomForCoordinate(coordinate, it, insets) } ?: position.elevation),
                    rotation = Math.toRadians(animatingLocation.location.bearing),
                    tilt = tilt ?: position.tilt,
                    animating = position.isAnimating,
                )
            } ?: fallback.apply(position, timestamp, mapViewContext, animatingLocations, animatingJourneys)
        }

        override fun toString(): String =
            "LocationId(locationId=$locationId, span=$span, insets=$insets, tilt=$tilt, fallback=$fallback)"
    }

    data class DestinationsTarget(
        val geographicCoordinateProviders: List<GeographicCoordinateProvider>,
        val headingDegrees: Double?,
        val insets: Double,
        val tilt: Double?,
        val fallback: CameraTarget2,
    ) : CameraTarget2 {
        override fun apply(position: CameraPosition, timestamp: Long, mapViewContext: MapViewContext, animatingLocations: Map<LocationId, AnimatingLocation>, animatingJourneys: Map<Journey, AnimatingJourney>): CameraPosition {
            val mapProjection = mapViewContext.mapContextImpl.mapProjection
            // Providers that fail to resolve are dropped, so the view covers only the destinations
            // that resolved. If none resolve, the list is empty and the fallback is used.
            val coordinates = geographicCoordinateProviders
                    .mapNotNull { geographicCoordinateProvider ->
                        with(GeographicCoordinateProvider.ProviderExtensions) { geographicCoordinateProvider.resolveCoordinate(animatingLocations) }?.geographicCoordinate
                    }

            // A single resolved destination gives a zero-radius circle, so a span of 0 is passed
            // to zoomForCoordinate.
            return EnclosingCircle.enclosingCircle(coordinates, mapProjection)?.let { enclosingCircle ->
                CameraPosition(
                    lateralPosition = mapViewContext.mapContextImpl.project(enclosingCircle.center),
                    elevation = mapViewContext.zoomForCoordinate(enclosingCircle.center, enclosingCircle.span, insets),
                    rotation = headingDegrees?.let { Math.toRadians(it) } ?: position.rotation,
                    tilt = tilt ?: position.tilt,
                    animating = position.isAnimating,
                )
            } ?: fallback.apply(position, timestamp, mapViewContext, animatingLocations, animatingJourneys)
        }

        override fun toString(): String =
            "ResolvableDestinations(geographicCoordinateProviders=$geographicCoordinateProviders, headingDegrees=$headingDegrees, insets=$insets, tilt=$tilt, fallback=$fallback)"
    }
}
