/*
 * Publishes the current map session's context to observers through mapContextLiveData, which
 * follows the session's layer until another map is set.
 */
package com.pelvirel.maplayr.model.map

import app.map.terrain.MapContextImpl
import app.map.terrain.MapSession
import livedata.MutableLiveData

/**
 * Holds the map a view shows and follows its session's map context.
 */
class MapContextHolder {
    val mapContextLiveData = MutableLiveData<MapContextImpl?>(null)

    val mapContextImpl: MapContextImpl?
        get() = mapContextLiveData.value

    private var sessionHandle: AutoCloseable? = null

    fun setMap(map: MapSession?) {
        // Closed first so the old session stops writing once a new one is set, and a null map then
        // clears the context.
        sessionHandle?.close()
        sessionHandle = null
        if (map == null) {
            mapContextLiveData.setValue(null)
        } else {
            sessionHandle = map.layer.observe { mapContextLiveData.setValue(it as MapContextImpl?) }
        }
    }
}
