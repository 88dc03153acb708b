/*
 * Pairs a distance string with a time string: getString(true) gives distance, false gives time.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.map

class DirectionLabels(private val distance: String, private val time: String) {
    fun getString(showDistance: Boolean): String {
        return if (showDistance) distance else time
    }
}
