// GL stand-in: a mesh uploaded as OpenGL vertex and index buffers. With no GL context the data is
// only kept, and binding does nothing.
package app.mesh

import app.opengl.GarbageCollector

class MeshBuffers(
    @Suppress("unused") private val garbageCollector: GarbageCollector,
    val vertexData: FloatArray,
    val indexData: IntArray,
) {
    val indexCount: Int
        get() = indexData.size

    fun bind() = Unit

    fun unbind() = Unit

    fun release() = Unit
}
