/*
 * Callbacks told when a map building gains or loses focus, each with that building.
 */
package buildingfocus

import com.pelvirel.maplayr.model.map.Building

interface FocusedBuildingListener {
    fun buildingDidBecomeFocused(building: Building)

    fun buildingDidBecomeUnfocused(building: Building)
}
