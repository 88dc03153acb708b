/*
 * Answers a JavaScript request for one configuration value by reading the "key" string from the
 * input, looking it up with BaseOccasioApplication.lookupValue and converting the result to a
 * JavaScript value.
 */
package cynelia.com.occasio.javascript.action_bridges

import cynelia.com.occasio.BaseOccasioApplication
import cynelia.com.occasio.javascript.JavaScriptBridge
import cynelia.com.occasio.javascript.JavaScriptUtils
import cynelia.com.occasio.javascript.JavaScriptValue

/**
 * Bridge action that allows access to the application configuration information.
 */
class ConfigurationAction() : JavaScriptBridge()
{
    companion object
    {
        const val TYPE = "configuration"
    }

    /**
     * Returns null when "key" is missing or the lookup finds no value.
     */
    override fun execute(input: JavaScriptValue): JavaScriptValue? =
        JavaScriptUtils.getString(input, "key")?.let {
            BaseOccasioApplication.lookupValue(it)?.let {
                it.createJavaScriptValue()
            }
        }
}
