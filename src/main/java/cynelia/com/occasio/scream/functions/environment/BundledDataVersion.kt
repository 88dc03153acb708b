/*
 * Returns the bundled data version as a timestamp, read from the bundle in BundledEnvironment's
 * app verification auth header.
 */
package cynelia.com.occasio.scream.functions.environment

import cynelia.com.occasio.io.types.data.individual.TStamp
import cynelia.com.occasio.scream.functions.IFunctionArguments
import cynelia.com.occasio.scream.functions.interfaces.Function
import cynelia.com.occasio.update_notifications.IUpdatables
import cynelia.com.occasio.variables_scope.VariableScope

import environment.BundledEnvironment

class BundledDataVersion: Function {

    override fun execute(arguments: IFunctionArguments, scope: VariableScope, updatables: IUpdatables): TStamp {
        // Registering BundledEnvironment in updatables ties the caller's result to that
        // environment for updates.
        updatables.add(BundledEnvironment)
        return BundledEnvironment.appVerification().authHeader().bundle().asTimeStamp()
    }

    companion object {
        const val TYPE = "bundledDataVersion"
    }
}
