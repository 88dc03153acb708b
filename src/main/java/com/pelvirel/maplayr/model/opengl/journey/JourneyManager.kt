/*
 * Keeps the set of journeys to draw and derives from it the located points they touch.
 * resolveJourneys plans every current journey against a render config and the animated locations,
 * and returns a new mutable map on each call, keyed by journey.
 */
package com.pelvirel.maplayr.model.opengl.journey

import app.map.terrain.RenderConfig
import com.pelvirel.maplayr.model.coordinate.GeographicCoordinateProvider.ProviderExtensions.asLocatedOrNull
import livedata.LiveData2
import livedata.MutableLiveData
import livedata.map
import map.camera.AnimatingLocation
import map.camera.LocationId
import map.journey.AnimatingJourney

/** The journeys shown on a map, planned again for each frame. */
class JourneyManager {
    val journeysLiveData = MutableLiveData<Set<Journey>>(emptySet())

    /** The moving locations the journeys start or end at. */
    val journeyPoints: LiveData2<Set<LocationId>> = journeysLiveData.map { journeys ->
        journeys.flatMap { journey -> (journey.to + journey.from).mapNotNull { it.coordinate.asLocatedOrNull() } }.toSet()
    }

    fun addJourney(journey: Journey) {
        // Set union, so a journey equal to one already held is not added twice.
        journeysLiveData.setValue(journeysLiveData.value + journey)
    }

    fun clear() {
        journeysLiveData.setValue(emptySet())
    }

    fun resolveJourneys(mapContext: RenderConfig, locations: Map<LocationId, AnimatingLocation>): MutableMap<Journey, AnimatingJourney> =
        journeysLiveData.value.associateWith { it.plan(mapContext, locations) }.toMutableMap()
}
