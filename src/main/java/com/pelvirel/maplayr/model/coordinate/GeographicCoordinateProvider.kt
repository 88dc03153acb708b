/*
 * Marks any value that can stand for a geographic position, and its companion extensions turn such
 * a value into a concrete coordinate. Callers bring the extensions into scope with
 * with(ProviderExtensions), as DestinationProvider does. Only two kinds are handled: a LocationId
 * is looked up in the supplied location map, and a GeographicCoordinate resolves to itself.
 */
package com.pelvirel.maplayr.model.coordinate

import map.camera.AnimatingGeographicCoordinate
import map.camera.AnimatingLocation
import map.camera.LocationId

interface GeographicCoordinateProvider {

    companion object ProviderExtensions {
        /**
         * Lets callers detect a LocationId-backed provider without writing their own type check.
         */
        fun GeographicCoordinateProvider.asLocatedOrNull(): LocationId? {
            return when (this) {
                is LocationId -> this
                else -> null
            }
        }

        fun GeographicCoordinateProvider.resolveCoordinate(
            locations: Map<LocationId, AnimatingLocation>,
        ): AnimatingGeographicCoordinate? {
            // Any other kind of provider resolves to null.
            return when (this) {
                is LocationId -> locations[this]?.let { animatingLocation ->
                    AnimatingGeographicCoordinate(
                        geographicCoordinate = animatingLocation.location.geographicCoordinate,
                        isAnimating = animatingLocation.isAnimating,
                    )
                }

                is GeographicCoordinate -> {
                    // A literal coordinate never moves, so it is always reported as not animating.
                    AnimatingGeographicCoordinate(
                        geographicCoordinate = this,
                        isAnimating = false,
                    )
                }

                else -> null
            }
        }
    }
}
