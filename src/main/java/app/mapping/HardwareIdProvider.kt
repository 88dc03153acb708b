/*
 * Builds a HardwareId from the device's Settings.Secure ANDROID_ID, read through the application
 * context.
 */
package app.mapping

import android.content.Context
import android.provider.Settings
import factory.Factory

class HardwareIdProvider(context: Context) : Factory<HardwareId> {
    @JvmField
    val context: Context = context.applicationContext

    override fun createId(): HardwareId {
        // A null setting becomes an empty string, so the value passed to HardwareId is never null.
        val androidId =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                ?: ""
        return HardwareId(androidId)
    }

}
