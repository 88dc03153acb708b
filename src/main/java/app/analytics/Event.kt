/*
 * Builds one analytics record as JSON, with a top-level lid and type "event" and an attributes
 * object that holds the event name, an ISO-8601 timestamp and the property list.
 */
package app.analytics

import app.identity.Lid
import java.time.Instant
import org.json.JSONObject

@Suppress("PropertyName")
internal class Event(
    val name: EventType,
    private val properties: PropertyList
) {
    /**
     * Set once, at construction; FileEvent also uses it as its eventId and file name.
     */
    val timestampMillis: Long = System.currentTimeMillis()
    
    private val timestampProperty: Property by lazy {
        Property.stringProperty("timestamp", Instant.ofEpochMilli(timestampMillis).toString())
    }
    /**
     * Lazy, so the Property is built on the first toJson call and reused by later calls.
     */
    private val lidProperty: Property by lazy { Property.stringProperty("lid", Lid().value()) }
    private val typeProperty = Property.stringProperty("type", "event")

    fun toJson(): JSONObject = JSONObject().apply {
        lidProperty.addTo(this)
        typeProperty.addTo(this)

        put("attributes", JSONObject().apply {
            name.addTo(this)
            timestampProperty.addTo(this)
            properties.addTo(this)
        })
    }
}
