// GL stand-in: the map's OpenGL surface layer. These hosts have no GL, so the layer never creates a
// surface and has no render orchestrator; the map view then renders frames for its overlays only.
package com.pelvirel.maplayr.openGLLayer

import android.content.Context
import android.view.View
import app.render.RenderOrchestrator
import com.pelvirel.maplayr.MapView

class GlMapLayer(context: Context, @Suppress("unused") private val mapView: MapView) : View(context) {
    /** Set while a GL surface is available; always null here. */
    val mapViewRenderOrchestrator: RenderOrchestrator? = null
}
