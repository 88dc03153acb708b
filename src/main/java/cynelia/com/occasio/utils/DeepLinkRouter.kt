/*
 * Turns incoming deep-link URIs into app state changes: a location override, a map colour
 * transformation override, or an authentication result handed to a waiting web sign-in listener.
 * route reports whether the URI was recognised. Parameter values that cannot be parsed are dropped
 * without any report.
 */
package cynelia.com.occasio.utils

import android.net.Uri
import android.text.TextUtils
import cynelia.com.occasio.BaseOccasioApplication
import cynelia.com.occasio.javascript.action_bridges.WebAuthentication
import cynelia.com.occasio.ui.presentation.interface_objects.views.map.MapView
import com.pelvirel.maplayr.model.opengl.colortransformation.ColorTransformationMode

internal object DeepLinkRouter
{
    @JvmStatic
    fun route(uri: Uri?) : Boolean
    {
        // Paths are checked before the scheme, so a URI with path /location or /map goes there
        // whatever its scheme. A null URI fails every branch and yields false.
        return if (uri?.path == "/location")
        {
            handleLocation(uri)
            true
        }
        else if (uri?.path == "/map")
        {
            handleMap(uri)
            true
        }
        else if (uri?.scheme == BaseOccasioApplication.getAppConfig().appAuthorizationScheme)
        {
            handleAuthentication(uri)
            true
        }
        else
        {
            false
        }
    }

    private fun handleLocation(uri: Uri)
    {
        val value = uri.getQueryParameter("override") ?: return
        if (!TextUtils.isEmpty(value))
        {
            if ("none" == value)
            {
                LocationManager.getInstance().clearLocationOverride()
            }
            else
            {
                // For override=52.1,4.3 there are two parts and the third argument defaults to
                // 0.0. Any other number of parts changes nothing.
                val coordinates = value.split(",").toTypedArray()
                try
                {
                    if (coordinates.size == 2)
                    {
                        LocationManager.getInstance().setLocationOverride(coordinates[0].toDouble(), coordinates[1].toDouble(), 0.0)
                    }
                    else if (coordinates.size == 3)
                    {
                        LocationManager.getInstance().setLocationOverride(coordinates[0].toDouble(), coordinates[1].toDouble(), coordinates[2].toDouble())
                    }
                } catch (_: NumberFormatException) {}
            }
        }
    }

    private fun handleAuthentication(uri: Uri)
    {
        WebAuthentication.customTabsListener?.onResult(uri)
    }

    private fun handleMap(uri: Uri)
    {
        val value = uri.getQueryParameter("color-map-mode") ?: return
        if (value == "none")
        {
            MapView.setColorTransformationModeOverride(null)
        } else try
        {
            // A numeric value such as 0.5 becomes a fixed mode of 0.5f. A non-numeric value leaves
            // the current override as it is.
            MapView.setColorTransformationModeOverride(ColorTransformationMode.Fixed(value.toFloat()))
        } catch (_: NumberFormatException) {}
    }
}
