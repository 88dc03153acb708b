package cynelia.com.occasio.javascript.action_bridges

import android.util.Log
import cynelia.com.occasio.BaseOccasioApplication
import cynelia.com.occasio.io.types.data.individual.Text
import cynelia.com.occasio.javascript.JavaScriptBridge
import cynelia.com.occasio.javascript.JavaScriptUtils
import cynelia.com.occasio.javascript.JavaScriptValue
import cynelia.com.occasio.javascript.JavaScriptValueFactory
import cynelia.com.occasio.scream.functions.formatting.FormatNumber

/**
 * Bridge action used to localize strings. The string is looked up in SCream, with the given tokens
 * filled in. Without tokens, the application's string resources are used whenever the string
 * cannot be retrieved from SCream.
 */
class Localized : JavaScriptBridge()
{
    companion object
    {
        const val TYPE = "localized"
        const val TAG = "Localized"
        private const val TOKENS = "tokens"
        private const val KEY = "key"
    }

    /**
     * Use when no tokens were given. This attempts to get the string from SCream,
     * then the resources using the same key.
     */
    private fun processStringWithoutToken(input: JavaScriptValue): JavaScriptValue?
    {
        // Any failure here, including a missing key or no SCream value, falls through to the
        // string resources lookup.
        return try
        {
            // try SCream first
            val string = BaseOccasioApplication.lookupValue(JavaScriptUtils.getString(input, KEY)!!)
            string!!.createJavaScriptValue()
        }
        catch (e: Exception)
        {
            // SCream not found, try reading from the resources
            JavaScriptValueFactory.create(getStringFromResources(input))
        }

    }

    /**
     * Retrieves the string from resources using the input's key.
     */
    private fun getStringFromResources(input: JavaScriptValue): String
    {
        val resources = BaseOccasioApplication.getContext().resources
        val valueResId = resources
            .getIdentifier(JavaScriptUtils.getString(input, KEY),
                "string",
                BaseOccasioApplication.getContext().packageName)
        // An unknown key makes getIdentifier return 0 and getString throw; execute then catches it
        // and returns null.
        return resources.getString(valueResId)
    }

    override fun execute(input: JavaScriptValue): JavaScriptValue?
    {
        return try
        {
            val tokensObj = JavaScriptUtils.getJSValue(input, TOKENS)
            // A missing, null or undefined tokens property all mean no tokens, and only then is
            // the resource fallback used.
            if (tokensObj == null || !input.hasProperty(TOKENS) || tokensObj.isUndefined)
            {
                // No tokens, look up the string directly.
                processStringWithoutToken(input)
            }
            else
            {
                // Get the token params.
                val params: HashMap<String, Any> = HashMap()

                // convert params to underlying data objects
                val tokens = JavaScriptUtils.getAllProperties(input, TOKENS)
                tokens?.forEach()
                {
                    val value = (it.value as JavaScriptValue)
                    when
                    {
                        // Strings become Text and numbers are formatted before lookup; any other
                        // token type is logged and left out of params.
                        value.isString() -> params[it.key] =
                            Text(value.asString())
                        value.isNumber() -> params[it.key] =
                            FormatNumber().execute(
                                cynelia.com.occasio.io.types.data.individual.Number(value.asNumber()))
                        else -> Log.w(TAG, "invalid param type")
                    }
                }

                val localized = BaseOccasioApplication.lookupLocalizedValue(JavaScriptUtils.getString(input, KEY)!!,
                    params)
                // With tokens there is no resource fallback: a missing localized value throws here
                // and the call returns null.
                localized!!.createJavaScriptValue()
            }
        }
        catch (e: Exception)
        {
            // Every failure in either path ends here, so JavaScript sees null rather than an
            // exception.
            e.printStackTrace()
            null
        }
    }
}
