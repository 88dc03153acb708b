/*
 * Chooses a locale for JavaScript. For the "select" action it turns the "availableLocales" array
 * into locale bundles, lets the localization framework pick one and returns the chosen locale's
 * key as a JavaScript value.
 */
package cynelia.com.occasio.javascript.action_bridges

import cynelia.com.occasio.javascript.JavaScriptBridge
import cynelia.com.occasio.javascript.JavaScriptUtils
import cynelia.com.occasio.javascript.JavaScriptValue
import cynelia.com.occasio.javascript.JavaScriptValueFactory
import cynelia.com.occasio.scream.localization.DeviceLocale
import cynelia.com.occasio.scream.localization.Localization

class Locale : JavaScriptBridge()
{
    companion object
    {
        const val TYPE = "locale"
    }

    override fun execute(input: JavaScriptValue): JavaScriptValue?
    {
        // Any action other than "select", including a missing one, throws
        // UnsupportedOperationException.
        when(JavaScriptUtils.getString(input, "action"))
        {
            "select" ->
            {
                // A missing array throws, and so does any element whose asString() gives null. An
                // empty array is passed to selectLocale unchanged.
                val localeBundles = JavaScriptUtils
                    .getArray(input, "availableLocales") ?.map {
                        DeviceLocale.LocaleBundle(it.asString() ?: throw UnsupportedOperationException(
                            "`availableLocales` contains corrupt data in the Locale bridge action."))
                    } ?: throw UnsupportedOperationException("`availableLocales` is null in the Locale bridge action.")

                // Select locale from available locales using the localization framework.
                val locale = Localization.selectLocale(localeBundles)

                // Return the key of the locale object for JS.
                return JavaScriptValueFactory.create(locale.key)
            }
            else -> throw UnsupportedOperationException("Only the `select` action is supported in the Locale bridge action.")
        }
    }
}
