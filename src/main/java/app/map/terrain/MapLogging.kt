/*
 * Forwards map view errors to an app-supplied logger by setting the global `MapView.logger`; each
 * call replaces the previous logger.
 */
package app.map.terrain

import app.logging.Logger2
import com.pelvirel.maplayr.MapView

object MapLogging {
    fun registerLogger(logger: ErrorLogger) {
        MapView.logger = object : Logger2 {
            override fun logError(message: String) {
                logger.logError(message)
            }
        }
    }

    interface ErrorLogger {
        fun logError(message: String)
    }
}
