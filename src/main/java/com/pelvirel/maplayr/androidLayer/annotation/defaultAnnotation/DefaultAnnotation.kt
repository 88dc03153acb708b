/*
 * A vertical, centred layout whose label TextView is created and added at construction, with
 * subclasses supplying the icon view through createAnnotationIcon. The setters style that label;
 * isPointInView tests a point against getHitRect, which gives the view's bounds in its parent's
 * coordinates, so the point must be in those too; the per-frame onDraw does nothing here.
 */
package com.pelvirel.maplayr.androidLayer.annotation.defaultAnnotation

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.pelvirel.maplayr.MapViewFrameContext
import com.pelvirel.maplayr.androidLayer.annotation.SelectableMapLayers
import drawing.MapViewDrawable

/**
 * A map annotation: an icon with a label under it, placed on the map each frame.
 */
abstract class DefaultAnnotation(context: Context) : LinearLayout(context), MapViewDrawable, SelectableMapLayers.PointHitTestable {
    /**
     * Created with the view, so the label setters work from construction on.
     */
    val annotationLabel: TextView = TextView(context).apply {
        gravity = Gravity.CENTER_HORIZONTAL
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        addView(annotationLabel, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /** The annotation's icon view, added above the label. */
    abstract fun createAnnotationIcon(): View

    fun setLabelTypeFace(typeface: Typeface?) {
        annotationLabel.typeface = typeface
    }

    fun setLabelText(text: String?) {
        annotationLabel.text = text
    }

    /**
     * The size is in scaled pixels (sp), as TextView.setTextSize(float) takes it.
     */
    fun setLabelTextSize(size: Float) {
        annotationLabel.textSize = size
    }

    fun setLabelTextColor(colors: ColorStateList) {
        annotationLabel.setTextColor(colors)
    }

    /** Whether a point of the layer holding this view falls on it, as placed on the map. */
    override fun isPointInView(localX: Int, localY: Int): Boolean =
        Rect().also { getHitRect(it) }.contains(localX, localY)

    /**
     * No per-frame work by default.
     */
    override fun onDraw(mapViewFrameContext: MapViewFrameContext) {}
}
