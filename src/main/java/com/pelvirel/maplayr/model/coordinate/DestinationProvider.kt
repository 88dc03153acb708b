/*
 * Pairs a coordinate provider with a terrain id and turns the pair into an animating destination,
 * resolving the provider against a map of current locations. The secondary constructor falls back
 * to TerrainId.Default when no level is given.
 */
package com.pelvirel.maplayr.model.coordinate

import map.camera.AnimatingDestination
import map.camera.AnimatingLocation
import map.camera.Destination
import map.camera.LocationId
import com.pelvirel.maplayr.model.map.Level
import com.pelvirel.maplayr.model.opengl.level.TerrainId

data class DestinationProvider(
    val coordinate: GeographicCoordinateProvider,
    val terrainId: TerrainId,
) {
    constructor(coordinate: GeographicCoordinateProvider, level: Level?) : this(
        coordinate = coordinate,
        terrainId = level?.terrainId ?: TerrainId.Default,
    )

    fun resolveLocation(locations: Map<LocationId, AnimatingLocation>): AnimatingDestination? {
        // Resolution goes through the provider extension. A LocationId that is missing from the
        // map, or a provider of another kind, yields null; otherwise the animating flag is carried
        // over unchanged.
        return with(GeographicCoordinateProvider.ProviderExtensions) { coordinate.resolveCoordinate(locations) }?.let { animatingCoordinate ->
            AnimatingDestination(
                destination = Destination(
                    coordinate = animatingCoordinate.geographicCoordinate,
                    terrainId = terrainId,
                ),
                isAnimating = animatingCoordinate.isAnimating,
            )
        }
    }
}
