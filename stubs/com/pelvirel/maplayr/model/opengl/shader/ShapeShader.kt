// GL stand-in: the map renderer's stroke shader program. These hosts have no OpenGL, so no program
// is compiled: locations are GL's "none" (-1) and setting a uniform does nothing.
package com.pelvirel.maplayr.model.opengl.shader

import android.content.Context
import com.pelvirel.maplayr.model.geometry.vector.Vector2

class ShapeShader(@Suppress("unused") context: Context) {
    fun use() = Unit

    fun positionAttribute(): Int = -1
    fun normalAttribute(): Int = -1

    fun viewMatrixUniform(): Int = -1
    fun widthUniform(): Int = -1
    fun zPositionUniform(): Int = -1
    fun colorUniform(): Int = -1
    fun offsetUniform(): Int = -1
    fun scaleUniform(): Int = -1

    fun setMatrix(uniform: Int, values: FloatArray) = Unit
    fun setFloat(uniform: Int, value: Float) = Unit
    fun setColor(uniform: Int, components: FloatArray) = Unit
    fun setOffset(uniform: Int, offset: Vector2) = Unit
}
