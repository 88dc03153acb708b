/*
 * Reads or sets whether user data collection is allowed. The "get" action returns the current flag
 * as a JavaScript boolean, and "set" stores the "enabled" flag through the application's
 * appearance object.
 */
package cynelia.com.occasio.javascript.action_bridges

import cynelia.com.occasio.BaseOccasioApplication
import cynelia.com.occasio.javascript.JavaScriptBridge
import cynelia.com.occasio.javascript.JavaScriptValue
import cynelia.com.occasio.javascript.JavaScriptValueFactory

class UserDataCollectionAction() : JavaScriptBridge()
{
    companion object
    {
        const val TYPE = "user_data_collection"
    }

    override fun execute(input: JavaScriptValue): JavaScriptValue?
    {
        return when (input.getProperty("action")?.asString())
        {
            "set" ->
            {
                // When "enabled" is missing or asBoolean() gives null, nothing is stored and null
                // is returned.
                val enabled = input.getProperty("enabled")?.asBoolean() ?: return null
                BaseOccasioApplication.getAppearance().setUserDataCollectionEnabled(enabled)
                null
            }
            "get" -> JavaScriptValueFactory.create(BaseOccasioApplication.getAppearance().isUserDataCollectionAllowed())
            else ->
            {
                // Unknown or missing actions do nothing and return null.
                null
            }
        }
    }
}
