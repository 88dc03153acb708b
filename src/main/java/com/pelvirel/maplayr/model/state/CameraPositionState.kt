package com.pelvirel.maplayr.model.state

import android.os.Parcelable
import com.pelvirel.maplayr.model.coordinate.MapPoint
import kotlinx.parcelize.Parcelize

/**
 * Where the camera is, independent of the view's size: [scale] is map units per pixel at the
 * centre of the view.
 */
@Parcelize
data class CameraPositionState(
    val position: MapPoint,
    val rotation: Double,
    val tilt: Double,
    val scale: Double,
) : Parcelable
