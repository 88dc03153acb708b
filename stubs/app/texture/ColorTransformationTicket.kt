// GL stand-in: a day-to-night colour table uploaded as an OpenGL texture; none is made without GL.
package app.texture

import app.textures.GlTexture

class ColorTransformationTicket(private val glTexture: GlTexture?) {
    fun texture(): GlTexture? = glTexture
}
