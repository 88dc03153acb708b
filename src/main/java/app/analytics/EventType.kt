/*
 * Base for named event kinds; each one carries a rate limit and writes its name under eventName.
 */
package app.analytics

import app.ratelimit.RateLimit
import org.json.JSONObject

internal abstract class EventType(
    val name: String,
    val rateLimit: RateLimit = RateLimit.default()
) {
    fun addTo(jsonObject: JSONObject) {
        jsonObject.put("eventName", name)
    }
}
