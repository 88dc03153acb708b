// GL stand-in: the map renderer's handle of an OpenGL texture; with no GL context none is made.
package app.textures

class GlTexture(private val id: Int) {
    fun textureId(): Int = id
}
