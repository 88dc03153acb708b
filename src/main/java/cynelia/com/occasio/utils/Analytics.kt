/*
 * Records app events into an EventQueue as named events with string or int properties, through one
 * lazily made instance. Every public logger builds a property list and goes through the
 * synchronized record, which first makes sure AppContext holds the application context.
 * Map-session events are picked up from EventDispatcher as soon as the instance exists. Location
 * updates also stamp the time and notify the locationUpdates observers. flush swaps in a new queue
 * under the same lock, so an event never lands in the middle of a swap.
 */
package cynelia.com.occasio.utils

import app.analytics.Event
import app.analytics.EventQueue
import app.analytics.EventType
import app.analytics.Property
import app.analytics.PropertyList
import app.core.AppContext
import app.dispatch.EventDispatcher
import app.events.MapSessionEvent
import cynelia.com.occasio.BaseOccasioApplication
import cynelia.com.occasio.io.types.PrimitiveWrapper
import cynelia.com.occasio.io.types.data.individual.TStamp
import cynelia.com.occasio.update_notifications.UpdateManager

/**
 * The app's analytics: screen views, web errors, location updates, map sessions and other events
 * are recorded on the device, one JSON line each, in the event queue files under
 * cacheDir/com.pelvirel.eventlayr/events/. [flush] closes the current file, so that the next
 * events start a new one.
 */
class Analytics private constructor() {

    /** A named value sent with an event. */
    class AnalyticsParam(val name: String, val value: PrimitiveWrapper<*>)

    /**
     * Replaced by flush, and read or written only inside the synchronized methods.
     */
    private var queue: EventQueue = EventQueue.CurrentEventQueue()

    /** When the last location update was recorded, or null before the first. */
    var timestampOfLastLocation: TStamp? = null
        private set

    /** Told on every recorded location update. */
    val locationUpdates = UpdateManager()

    private class NamedEventType(name: String) : EventType(name)

    /**
     * Runs once per instance, and getInstance makes only one instance, so the map-session listener
     * is registered once.
     */
    init {
        // Each map session, started or resumed with the app, is recorded with its ids.
        EventDispatcher.addListener(app.events.EventType.MAP_SESSION) { _, event ->
            val session = event as MapSessionEvent
            record("map.session", listOf(
                Property.stringProperty("session", session.sessionId?.toString()),
                Property.stringProperty("map", session.mapId?.toString())
            ))
        }
    }

    private class Params(vararg properties: Property) : PropertyList(*properties)

    /**
     * Records the event "<category>.<action>" with its parameters.
     */
    fun logEvent(category: String, action: String, vararg params: AnalyticsParam) {
        /**
         * Every parameter is sent as a string property, and a wrapper whose value is null passes
         * null as that string. Example: logEvent("menu", "open", p) records "menu.open".
         */
        record("$category.$action", params.map { Property.stringProperty(it.name, it.value.value?.toString()) })
    }

    /**
     * Records a page of a web view that failed to load.
     */
    fun logWebViewError(failingUrl: String?, httpMethod: String?, webViewErrorCode: Int, nativeErrorCode: Int?, description: String?) {
        record("web.error", listOf(
            Property.stringProperty("url", failingUrl),
            Property.stringProperty("method", httpMethod),
            Property.intProperty("code", webViewErrorCode),
            Property.intProperty("native_code", nativeErrorCode),
            Property.stringProperty("description", description)
        ))
    }

    /**
     * Records a location update of the device and tells the location observers.
     */
    fun logLocationUpdate(latitude: Double, longitude: Double, accuracy: Double?) {
        record("location.updated", listOf(
            Property.stringProperty("latitude", latitude.toString()),
            Property.stringProperty("longitude", longitude.toString()),
            Property.stringProperty("accuracy", accuracy?.toString())
        ))
        // Stamped after the event is recorded and before observers are told, so an observer
        // reading timestampOfLastLocation sees this update's time.
        timestampOfLastLocation = TStamp(System.currentTimeMillis())
        locationUpdates.notifyUpdate()
    }

    /**
     * Ends the current batch of events; the next event starts a new one.
     */
    @Synchronized
    fun flush() {
        queue = EventQueue.CurrentEventQueue()
    }

    @Synchronized
    private fun record(name: String, properties: List<Property>) {
        // Assigned on every call, before the enqueue, so AppContext is set whichever path records
        // an event first.
        AppContext.context = BaseOccasioApplication.getContext()
        queue.enqueue(Event(NamedEventType(name), Params(*properties.toTypedArray())))
    }

    companion object {
        private var instance: Analytics? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): Analytics = instance ?: Analytics().also { instance = it }
    }
}
