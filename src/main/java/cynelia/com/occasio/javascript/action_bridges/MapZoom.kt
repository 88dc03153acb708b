/*
 * Changes the zoom of a map view from JavaScript. It resolves the "view" object reference and
 * checks that it points to MapViewProperties. It then parses the zoom mode and two flags from the
 * same input into Parameters and passes them to setMapZoomParameters.
 */
package cynelia.com.occasio.javascript.action_bridges

import cynelia.com.occasio.javascript.JavaScriptBridge
import cynelia.com.occasio.javascript.JavaScriptUtils
import cynelia.com.occasio.javascript.JavaScriptValue
import cynelia.com.occasio.ui.presentation.ObjectReference
import cynelia.com.occasio.ui.presentation.interface_objects.views.map.MapViewProperties

/**
 * Bridge action that adjusts the zoom of a map.
 */
class MapZoom : JavaScriptBridge()
{
    override fun execute(input: JavaScriptValue): JavaScriptValue?
    {
        val objectReference = ObjectReference.CREATOR.withJavaScriptValue(JavaScriptUtils.getJSValue(input, "view")) as ObjectReference
        val viewProperties = objectReference.get()
        // Views of other types and an unrecognized or missing mode are ignored without error. The
        // bridge returns null on every path.
        if (viewProperties is MapViewProperties)
        {
            Parameters.createFromJavaScriptValue(input)?.let()
            {
                viewProperties.setMapZoomParameters(it)
            }
        }

        return null
    }

    /**
     * An immutable zoom request that is built only from the JavaScript input and handed to
     * MapViewProperties.
     */
    class Parameters(val mode: Mode, val animated: Boolean, val includeUserLocation: Boolean)
    {
        companion object
        {
            // Returns null when "mode" is not recognized. "animated" and "include_user_location"
            // default to false when they are absent.
            fun createFromJavaScriptValue(javaScriptValue: JavaScriptValue) = Mode
                .fromString(JavaScriptUtils.getString(javaScriptValue, "mode"))?.let()
                {
                    Parameters(it,
                               JavaScriptUtils.getBoolean(javaScriptValue, "animated") ?: false,
                               JavaScriptUtils.getBoolean(javaScriptValue, "include_user_location") ?: false)
                }
        }

        enum class Mode
        {
            Annotations,
            Route;

            companion object
            {
                // Matching is exact and case-sensitive, so "Route" or "ANNOTATIONS" gives null.
                fun fromString(mode: String?) = when (mode)
                {
                    "annotations" -> Annotations
                    "route" -> Route
                    else -> null
                }
            }
        }
    }

    companion object
    {
        const val TYPE = "map_zoom"
    }
}
