/*
 * Returns the existing installation token as Text, or null when none exists yet. The token string
 * goes through UUID.fromString and back to a string, so the result is in canonical UUID form.
 */
package cynelia.com.occasio.scream.functions.environment

import cynelia.com.occasio.api.retrofit.requests.APIInstallation
import cynelia.com.occasio.io.types.data.individual.Text
import cynelia.com.occasio.scream.functions.IFunctionArguments
import cynelia.com.occasio.scream.functions.interfaces.Function
import cynelia.com.occasio.update_notifications.IUpdatables
import cynelia.com.occasio.variables_scope.VariableScope

import java.util.UUID

class GetInstallationToken: Function {

    companion object {
        const val TYPE = "installationToken"
    }

    override fun execute(arguments: IFunctionArguments?, scope: VariableScope?, updatables: IUpdatables?): Text? {
        // There may be no existing installation token yet; in that case, we return null
        val tokenString = APIInstallation.getInstance().getExistingInstallationToken(updatables) ?: return null
        // A stored token that is not a valid UUID makes UUID.fromString throw
        // IllegalArgumentException instead of returning null.
        return Text(UUID.fromString(tokenString).toString())
    }

}
