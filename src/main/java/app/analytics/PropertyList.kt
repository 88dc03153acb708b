/*
 * Puts the global properties, then the list's own ones, under a properties key; an own property
 * replaces a global one with the same name.
 */
package app.analytics

import org.json.JSONObject

internal abstract class PropertyList(private vararg val properties: Property) {
    fun addTo(jsonObject: JSONObject) {
        jsonObject.put("properties", JSONObject().apply {
            GlobalProperties.addTo(this)

            for (property in properties) {
                property.addTo(this)
            }
        })
    }
}
