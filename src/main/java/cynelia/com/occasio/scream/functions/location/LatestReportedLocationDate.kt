/*
 * Exposes the timestamp of the last location reported to Analytics as a function value that can
 * signal updates. While the function is active, an observer on Analytics' location updates relays
 * each update to this function's own UpdateManager, which dependants reach through
 * getUpdateManager. activateFunction adds that observer and deactivateFunction removes it, so the
 * two calls should come in pairs.
 */
package cynelia.com.occasio.scream.functions.location

import cynelia.com.occasio.io.types.Type
import cynelia.com.occasio.scream.functions.IFunctionArguments
import cynelia.com.occasio.scream.functions.interfaces.Function
import cynelia.com.occasio.scream.nodes.UpdatingType
import cynelia.com.occasio.update_notifications.IUpdatables
import cynelia.com.occasio.update_notifications.Observer
import cynelia.com.occasio.update_notifications.UpdateManager
import cynelia.com.occasio.utils.Analytics
import cynelia.com.occasio.variables_scope.VariableScope

class LatestReportedLocationDate: Function, UpdatingType {

    companion object {
        const val TYPE = "latestReportedLocationTimestamp"
    }

    private val updateManager = UpdateManager()

    /**
     * Keeping the observer in one field lets deactivateFunction remove the same instance that
     * activateFunction added.
     */
    private val observer = object : Observer() {
        override fun update() {
            updateManager.notifyObservers()
        }
    }

    override fun execute(arguments: IFunctionArguments, scope: VariableScope, updatables: IUpdatables): Type.Any<*>? {
        return Analytics.getInstance().timestampOfLastLocation
    }

    override fun activateFunction() {
        Analytics.getInstance().locationUpdates.addObserver(observer)
    }

    override fun deactivateFunction() {
        Analytics.getInstance().locationUpdates.remove(observer)
    }

    override fun getUpdateManager() = updateManager

}
