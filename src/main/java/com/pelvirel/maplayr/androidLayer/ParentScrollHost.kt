/*
 * The map forwards its touch events here along with its own default dispatch, which this calls
 * after adjusting the parent scroll view.
 */
package com.pelvirel.maplayr.androidLayer

import android.view.MotionEvent
import android.view.View
import android.widget.ScrollView

/**
 * Keeps an enclosing scroll view from taking the map's gestures while a finger is on the map.
 */
class ParentScrollHost(private val view: View) {
    var parentScrollView: ScrollView? = null

    fun handleTouchEvent(event: MotionEvent, superDispatch: (MotionEvent) -> Boolean): Boolean {
        when (event.actionMasked) {
            // With no parent scroll view set, neither branch does anything and events pass
            // straight through; up or cancel hands scrolling back to the parent.
            MotionEvent.ACTION_DOWN -> parentScrollView?.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> parentScrollView?.requestDisallowInterceptTouchEvent(false)
        }
        // The event is always passed on, and the default dispatch's result returned.
        return superDispatch(event)
    }
}
