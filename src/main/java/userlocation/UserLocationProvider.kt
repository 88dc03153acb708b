/*
 * Hands out one of two shared LocationId objects whose live value is the /location override when
 * one is set, and otherwise the newest last-known fix among a list of the device's providers. Each
 * object differs only in the function that picks that provider list from the LocationManager.
 * Observing first reports the current value, then, once permission is held, registers one listener
 * with every listed provider on the main looper. Closing the returned handle unregisters that
 * listener.
 */
package userlocation

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.pelvirel.maplayr.model.coordinate.GeographicCoordinate
import cynelia.com.occasio.BaseOccasioApplication
import livedata.LiveData2
import map.camera.Location2
import map.camera.LocationId

/**
 * The user's position as the device reports it (or as the /location deep link sets it), as one
 * moving location shared by every map; the high-accuracy one reads the device's fine sources alone.
 */
object UserLocationProvider {
    /**
     * getProviders(true) lists only providers that are enabled, so a disabled one is never asked
     * for a fix.
     */
    private val userLocation = UserLocation { it.getProviders(true) }
    /**
     * Only enabled providers that meet the fine-accuracy criterion are listed; in MapFunctionsTest
     * this keeps GPS and leaves out the network provider.
     */
    private val highAccuracyUserLocation = UserLocation { it.getProviders(Criteria().apply { accuracy = Criteria.ACCURACY_FINE }, true) }

    /**
     * Lets Java callers write location() and get the balanced object.
     */
    @JvmOverloads
    fun location(highAccuracy: Boolean = false): LocationId = if (highAccuracy) highAccuracyUserLocation else userLocation

    private class UserLocation(private val providers: (LocationManager) -> List<String>) : LocationId() {
        override val location: LiveData2<Location2?> = object : LiveData2<Location2?> {
            // Recomputed on each read. For example, a GPS fix timed 1000 and a network fix timed
            // 2000 give the network fix, because the newest time wins whatever the accuracy. No
            // permission or no fixes gives null.
            override val value: Location2?
                get() = override()?.let { Location2(GeographicCoordinate(it.latitude, it.longitude), it.accuracy ?: 0.0, 0.0, 0.0) }
                    ?: locationManager()?.let { manager ->
                        providers(manager).mapNotNull { lastKnown(manager, it) }.maxByOrNull { it.time }?.toLocation2()
                    }

            @SuppressLint("MissingPermission")
            override fun observe(observer: (Location2?) -> Unit): AutoCloseable {
                // Called before the permission check, so every observer gets at least this one
                // value, even when no updates follow.
                observer(value)
                val manager = locationManager() ?: return AutoCloseable {}
                // While an override is set, device fixes are dropped so they do not replace it.
                val listener = LocationListener { if (override() == null) observer(it.toLocation2()) }
                // Fixes arrive at most once a second and after at least one metre of movement.
                // Because every provider shares one listener, the observer sees fixes as they come
                // rather than only the newest.
                providers(manager).forEach { provider ->
                    manager.requestLocationUpdates(provider, 1000L, 1f, listener, Looper.getMainLooper())
                }
                // removeUpdates with the shared listener unregisters it from every provider at
                // once.
                return AutoCloseable { manager.removeUpdates(listener) }
            }
        }

        override fun toString() = "UserLocation"
    }

    /** The location set through the /location deep link, which stands in for the device's while set. */
    private fun override() = cynelia.com.occasio.utils.LocationManager.getInstance().locationOverride

    /** The location service, or null while the app may not read the position. */
    private fun locationManager(): LocationManager? {
        val context = BaseOccasioApplication.getContext()
        // Either the fine or the coarse permission is enough to read positions.
        val granted = listOf(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
        return if (granted) context.getSystemService(Context.LOCATION_SERVICE) as LocationManager? else null
    }

    @SuppressLint("MissingPermission")
    private fun lastKnown(manager: LocationManager, provider: String): android.location.Location? = manager.getLastKnownLocation(provider)

    private fun android.location.Location.toLocation2() = Location2(
        geographicCoordinate = GeographicCoordinate(latitude, longitude),
        geographicAccuracy = accuracy.toDouble(),
        bearing = bearing.toDouble(),
        bearingAccuracyDegrees = if (hasBearingAccuracy()) bearingAccuracyDegrees.toDouble() else 0.0,
    )
}
