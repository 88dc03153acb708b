/*
 * A frame layout that reorders its children's drawing by their on-screen bottom edge and receives
 * each map frame through onDraw.
 */
package com.pelvirel.maplayr.androidLayer.annotation

import android.content.Context
import android.widget.FrameLayout
import com.pelvirel.maplayr.MapViewFrameContext
import views.ViewChildren

/**
 * A map layer whose children are drawn from the top of the screen down, so nearer annotations
 * cover farther ones.
 */
open class DrawOrderedFrameLayout(context: Context) : FrameLayout(context) {
    init {
        // Without this, getChildDrawingOrder below is not consulted.
        isChildrenDrawingOrderEnabled = true
        setWillNotDraw(false)
    }

    /** Called with each frame before the layer is drawn. */
    open fun onDraw(mapViewFrameContext: MapViewFrameContext) {}

    override fun getChildDrawingOrder(childCount: Int, drawingPosition: Int): Int {
        val children = ViewChildren.children(this)
        // Child indices sorted by bottom edge, so lower children are drawn later and on top:
        // bottoms 300 and 120 give order [1, 0], drawing child 0 last; equal bottoms keep child
        // order, as sortedBy is stable.
        val order = children.indices.sortedBy { children[it].y + children[it].height }
        return order[drawingPosition]
    }
}
