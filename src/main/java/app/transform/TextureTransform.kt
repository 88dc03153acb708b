/*
 * Holds a single uniform scale and an offset for texture coordinates, with no rotation and no
 * separate scale per axis.
 */
package app.transform

/**
 * Maps a tile's texture coordinates (0..1) into a region of another texture: u' = u * scale +
 * offsetX, v' = v * scale + offsetY.
 */
data class TextureTransform(val scale: Float, val offsetX: Float, val offsetY: Float) {
    /** As a column-major 3x3 matrix, as the shader takes it. */
    fun values() = floatArrayOf(scale, 0f, 0f, 0f, scale, 0f, offsetX, offsetY, 1f)

    companion object {
        // A scale of 1 with no offset maps every coordinate to itself.
        fun identity() = TextureTransform(1f, 0f, 0f)
    }
}
