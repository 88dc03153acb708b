/*
 * Sends the Url value of a property to PendingOpenURLActivity as Intent extras, along with the
 * error title and message that activity should show. A property with no value starts nothing.
 */
package actions

import android.app.Activity
import android.content.Intent
import cynelia.com.occasio.actions.open_url.PendingOpenURLActivity
import cynelia.com.occasio.io.property.Property
import cynelia.com.occasio.io.types.data.individual.Url

/**
 * Opens the URL a property holds: PendingOpenURLActivity first asks the script, then opens it,
 * or shows the given error when nothing can open it.
 */
object ActionHandler {

    @JvmStatic
    fun handle(activity: Activity, property: Property<*>, errorTitle: String?, errorMessage: String?) {
        // A null value returns before any activity starts; a non-null value of another type makes
        // the cast throw.
        val url = property.getValueObject() as Url? ?: return
        // The keys "url", "errorTitle" and "errorMessage" carry the values. Null error texts are
        // still put in as extras.
        activity.startActivity(
            Intent(activity, PendingOpenURLActivity::class.java)
                .putExtra("url", url.value)
                .putExtra("errorTitle", errorTitle)
                .putExtra("errorMessage", errorMessage)
        )
    }
}
