package app.camera

/**
 * The map's lighting for a frame: [lightness] 1 is full day and 0 full night, [lights] 1 when the
 * map's lights are on.
 */
data class CameraState(val lightness: Float, val lights: Float)
