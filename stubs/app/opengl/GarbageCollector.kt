// GL stand-in: frees the map renderer's OpenGL buffers on the render thread; with no GL context
// there is nothing to free.
package app.opengl

class GarbageCollector
