// GL stand-in: the map renderer's terrain shader program. These hosts have no OpenGL, so no program
// is compiled: locations are GL's "none" (-1) and setting a uniform does nothing.
package app.shader

import android.content.Context
import com.pelvirel.maplayr.model.geometry.vector.Vector2

class TerrainShader(@Suppress("unused") context: Context) {
    fun use() = Unit

    /**
     * OpenGL gives -1 only for a name the linked program does not actively use, but here every
     * attribute and uniform query gives -1, whatever the name.
     */
    fun positionAttribute(): Int = -1
    fun textureCoordinateAttribute(): Int = -1

    fun offsetUniform(): Int = -1
    fun scaleUniform(): Int = -1
    fun textureTransformUniform(): Int = -1
    fun colorsDisabledUniform(): Int = -1
    fun texture1EnabledUniform(): Int = -1
    fun texture1SamplerUniform(): Int = -1
    fun texture2EnabledUniform(): Int = -1
    fun texture2SamplerUniform(): Int = -1
    fun texture3EnabledUniform(): Int = -1
    fun texture3SamplerUniform(): Int = -1
    fun texture4EnabledUniform(): Int = -1
    fun texture4SamplerUniform(): Int = -1
    fun sharpenBufferUniform(): Int = -1
    fun backgroundColorUniform(): Int = -1
    fun terrainHeightUniform(): Int = -1
    fun alphaUniform(): Int = -1
    fun mixColorUniform(): Int = -1
    fun primaryLightingUniform(): Int = -1
    fun secondaryLightingUniform(): Int = -1
    fun colorTransformationEnabledUniform(): Int = -1
    fun colorTransformationSamplerUniform(): Int = -1
    fun colorTransformationBlendUniform(): Int = -1

    fun setOffset(uniform: Int, offset: Vector2) = Unit
    fun setFloat(uniform: Int, value: Float) = Unit
    fun setInt(uniform: Int, value: Int) = Unit
    fun setMatrix(uniform: Int, values: FloatArray) = Unit
    fun setColor(uniform: Int, components: FloatArray) = Unit
    fun setVector(uniform: Int, values: FloatArray) = Unit
}
