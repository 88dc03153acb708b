package com.pelvirel.maplayr.model.coordinate

import map.camera.AnimatingGeographicCoordinate
import map.camera.AnimatingLocation
import map.camera.LocationId

sealed interface GeographicCoordinateProvider {

    companion object ProviderExtensions {
        /**
         * Returns the receiver only when it is a LocationId; a fixed coordinate yields null.
         */
        fun GeographicCoordinateProvider.asLocatedOrNull(): LocationId? {
            return when (this) {
                is LocationId -> this
                is GeographicCoordinate -> null
            }
        }

        /**
         * A LocationId absent from the map resolves to null, while a fixed coordinate always
         * resolves and is never animating.
         */
        fun GeographicCoordinateProvider.resolveCoordinate(
            locations: Map<GeographicCoordinateProvider, AnimatingLocation>,
        ): AnimatingGeographicCoordinate? {
            // The sealed interface makes this when exhaustive, so adding a subtype forces a new
            // branch here.
            return when (this) {
                is LocationId -> locations[this]?.let { animatingLocation ->
                    AnimatingGeographicCoordinate(
                        geographicCoordinate = animatingLocation.location.geographicCoordinate,
                        animating = animatingLocation.animating,
                    )
                }

                is GeographicCoordinate -> {
                    AnimatingGeographicCoordinate(
                        geographicCoordinate = this,
                        animating = false,
                    )
                }
            }
        }
    }
}
