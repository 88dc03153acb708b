/*
 * Writes single named values into a JSON object. The factory hides the int and string
 * implementations, and a null value is written as JSONObject.NULL.
 */
package app.analytics

import org.json.JSONObject

internal interface Property {
    fun addTo(jsonObject: JSONObject)

    companion object Factory {
        fun intProperty(name: String, integer: Int?): Property = IntProperty(name, integer)

        fun stringProperty(name: String, s: String?): Property = StringProperty(name, s)
    }

    private class IntProperty(
        private val name: String,
        private val value: Int?
    ) : Property {
        override fun addTo(jsonObject: JSONObject) {
            // JSONObject.put with a plain null removes the key, while NULL keeps the key present
            // with a JSON null.
            jsonObject.put(name, value ?: JSONObject.NULL)
        }
    }

    private class StringProperty(
        private val name: String,
        private val value: String?
    ) : Property {
        override fun addTo(jsonObject: JSONObject) {
            jsonObject.put(name, value ?: JSONObject.NULL)
        }
    }
}
