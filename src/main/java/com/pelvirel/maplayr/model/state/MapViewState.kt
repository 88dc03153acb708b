package com.pelvirel.maplayr.model.state

import android.os.Parcelable
import app.camera.CameraPosition
import com.pelvirel.maplayr.model.opengl.colortransformation.ColorTransformationMode
import kotlinx.parcelize.Parcelize

/**
 * What a map view keeps across a configuration change: the camera, the chosen level of each
 * building, the focused building and the colour mode set on it.
 */
@Parcelize
data class MapViewState(
    val cameraPosition: CameraPosition,
    val levels: HashMap<String, String>,
    val focusedBuildingId: String?,
    val colorTransformationMode: ColorTransformationMode?,
) : Parcelable
