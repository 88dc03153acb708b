/*
 * Receives push messages and acts only on those from the configured default sender id: it builds a
 * `Notification`, shows it when it has a payload, and leaves a breadcrumb. Each failure type is
 * logged, so no exception leaves the callback. Messages from other senders are logged as an
 * exception carrying the message text.
 */
package cynelia.com.occasio.notification

import cynelia.com.occasio.StringResources
import cynelia.com.occasio.logging.Logger

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import org.json.JSONException

class OccasioFirebaseMessagingService : FirebaseMessagingService() {

	override fun onMessageReceived(message: RemoteMessage) {
		// only messages from this app's sender are processed
		if (message.from == applicationContext.getString(StringResources.gcm_defaultSenderId)) {
			try {
				Notification(message).takeIf {
					it.payload != null
				}?.show()

				Logger.leaveBreadcrumb("Firebase notification received")
			} catch (e: JSONException) {
				Logger.logException(e)
			} catch (e: NumberFormatException) {
				Logger.logDebugWithTag("FirebaseNotification", e.message)
			} catch (e: Notification.MalformedPayloadException) {
				Logger.logDebugWithTag("FirebaseNotification", e.message)
			} catch (e: Exception) {
				Logger.logDebugWithTag("FirebaseNotification", e.message)
			}
		} else {
			try {
				// Logging of foreign messages is itself guarded, and any throwable from it is
				// swallowed.
				Logger.logException(Exception(message.toString()))
			} catch (ignore: Throwable) {
			}
		}
	}

	companion object
}
