// GL stand-in: the map's OpenGL renderer on its EGL surface. With no GL on these hosts it draws
// nothing.
package com.pelvirel.maplayr.openGLLayer

import android.content.Context
import android.graphics.Picture
import android.view.Surface
import app.render.MapViewRenderContext

class MapGLRenderer(@Suppress("unused") context: Context, @Suppress("unused") surface: Surface) {
    fun drawFrame(mapViewRenderContext: MapViewRenderContext, mapLayersPicture: Picture) = Unit

    fun resize(width: Int, height: Int) = Unit

    fun clear() = Unit

    fun release() = Unit
}
