/*
 * Turns taps on this layer into selection changes among its child views. A GestureDetector passes
 * taps to handleSingleTap through the two TapGestureListener callbacks, one with toggle false and
 * one with toggle true. The hit child whose hit-rect center is nearest the tap becomes the
 * candidate. With multipleSelection false, the other selected children are cleared and the
 * candidate is selected; with it true, only the candidate's selection flips.
 */
package com.pelvirel.maplayr.androidLayer.annotation

import views.ViewChildren
import android.content.Context
import android.graphics.Rect
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.pelvirel.maplayr.model.coordinate.ScreenPointCoordinate
import gesture.TapGestureListener

open class SelectableMapLayers(context: Context) : AnnotationLayers(context) {
    private val gestureDetector: GestureDetector = GestureDetector(
        context,
        TapGestureListener(
            { t -> handleSingleTap(t, false) },
            { t -> handleSingleTap(t, true) }
        )
    )

    // Picks the child closest to the tap; with toggle false nothing is changed and only
    // whether the selection would change is reported.
    internal open fun handleSingleTap(focalPoint: ScreenPointCoordinate, toggle: Boolean): Boolean {
        var selected = false
        val iterator = ViewChildren.children(this).iterator()
        var closest: ClosestView? = null
        while (iterator.hasNext()) {
            val view = iterator.next() as View
            var distance: Float
            val rect: Rect
            // A PointHitTestable child decides for itself whether it was hit, but its hit rect
            // still supplies the center used for distance.
            if (view is PointHitTestable) {
                if (!view.isPointInView(focalPoint.x.toInt(), focalPoint.y.toInt())) continue
                rect = Rect()
                view.getHitRect(rect)
            } else {
                rect = Rect()
                view.getHitRect(rect)
                if (!rect.contains(focalPoint.x.toInt(), focalPoint.y.toInt())) continue
            }
            // A tap at (10, 10) on a child whose center is (13, 14) gives a distance of 5.
            distance =
                (focalPoint - ScreenPointCoordinate(rect.centerX().toFloat(), rect.centerY().toFloat())).length
            // Only a strictly smaller distance replaces the current candidate, so a tie keeps the
            // earlier child.
            val candidate = if (closest == null) ClosestView(view, distance) else if (distance < closest.distance) ClosestView(
                view,
                distance
            ) else closest
            closest = candidate
        }
        val selectedView = closest?.view
        // When the tap hits no child, selectedView is null, so every selected child is cleared.
        if (!multipleSelection) {
            val iterator2 = ViewChildren.children(this).iterator()
            while (iterator2.hasNext()) {
                val view2 = iterator2.next() as View
                if (view2 != selectedView && view2.isSelected) {
                    if (toggle) view2.isSelected = false
                    selected = true
                }
            }
        }
        if (selectedView != null) {
            // In single selection the target is always true; in multiple selection it is the
            // opposite of the current state, so the tap toggles the child.
            val selectedSelectionState: Boolean =
                !multipleSelection || !selectedView.isSelected
            // Tapping the already selected child in single selection changes nothing here.
            if (selectedView.isSelected != selectedSelectionState) {
                if (toggle) selectedView.isSelected = selectedSelectionState
                selected = true
            }
        }

        return selected
    }

    var multipleSelection: Boolean = false

    override fun onTouchEvent(event: MotionEvent): Boolean = gestureDetector.onTouchEvent(event)

    interface PointHitTestable {
        fun isPointInView(x: Int, y: Int): Boolean
    }

    private class ClosestView(
        val view: View,
        val distance: Float
    )
}
