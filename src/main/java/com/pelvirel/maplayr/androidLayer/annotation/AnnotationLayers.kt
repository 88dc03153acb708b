/*
 * Forwards each frame's context to every child that is a MapViewDrawable, then runs the
 * superclass's own onDraw, and adds or removes whole collections of child views.
 */
package com.pelvirel.maplayr.androidLayer.annotation

import views.ViewChildren
import drawing.MapViewDrawable
import android.content.Context
import android.view.View
import com.pelvirel.maplayr.MapViewFrameContext

abstract class AnnotationLayers protected constructor(context: Context) : DrawOrderedFrameLayout(context) {
    fun addViews(views: Collection<View>) {
        for(view in views) {
            addView(view)
        }
    }

    override fun onDraw(mapViewFrameContext: MapViewFrameContext) {
        // Children that are not MapViewDrawable get no frame context.
        for(view in ViewChildren.children(this)) {
            (view as? MapViewDrawable)?.onDraw(mapViewFrameContext)
        }
        super.onDraw(mapViewFrameContext)
    }

    fun removeViews(views: Collection<View>) {
        for(view in views) {
            removeView(view)
        }
    }
}
