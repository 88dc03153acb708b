package app.events

import java.util.UUID

/** A map session was started (or resumed with the app) for the map [mapId]. */
data class MapSessionEvent(val sessionId: UUID?, val mapId: UUID?)
