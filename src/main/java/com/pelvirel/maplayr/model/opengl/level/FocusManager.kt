/*
 * Tracks the focused building by id and, on each frame, compares the building that now holds the
 * camera with the stored one. Listeners hear nothing while the focus stays the same. On a change,
 * the old building is announced as unfocused before the new one is announced as focused.
 */
package com.pelvirel.maplayr.model.opengl.level

import buildingfocus.FocusedBuildingListener
import com.pelvirel.maplayr.MapView
import com.pelvirel.maplayr.MapViewFrameContext
import com.pelvirel.maplayr.model.map.Building
import com.pelvirel.maplayr.model.state.MapViewState

/**
 * Follows which building the camera is in: the first building whose influence area holds the
 * camera position is focused, and listeners hear of each change.
 */
class FocusManager : MapView.FrameContextProvider {
    private val listeners = mutableListOf<FocusedBuildingListener>()
    private var focusedBuildingId: String? = null

    fun addFocusedBuildingListener(listener: FocusedBuildingListener) {
        listeners += listener
    }

    override fun resolve(frameContext: () -> MapViewFrameContext?) {
        val context = frameContext() ?: return
        val buildings = context.mapViewCameraContext.mapViewContext.mapContextImpl.buildings
        // A building without an influence area never matches, and the first match in list order
        // wins.
        val focused = buildings.firstOrNull { it.influenceArea?.contains(context) == true }
        if (focused?.id == focusedBuildingId) return
        // The previous building is announced as unfocused only if it is still in the current list.
        buildings.firstOrNull { it.id == focusedBuildingId }?.let { previous ->
            listeners.forEach { it.buildingDidBecomeUnfocused(previous) }
        }
        focusedBuildingId = focused?.id
        focused?.let { building -> listeners.forEach { it.buildingDidBecomeFocused(building) } }
    }

    fun save(): String? = focusedBuildingId

    fun restore(state: MapViewState) {
        // Sets the id without telling listeners, so a restored building raises no focus event
        // while the camera stays in it.
        focusedBuildingId = state.focusedBuildingId
    }
}
