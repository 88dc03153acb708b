/*
 * Copies a ViewGroup's children into a list, so later changes to the group leave the list as it
 * was.
 */
package views

import android.view.View
import android.view.ViewGroup

object ViewChildren {
    /** The children of [viewGroup] in child order, as a snapshot. */
    fun children(viewGroup: ViewGroup): List<View> = (0 until viewGroup.childCount).map { viewGroup.getChildAt(it) }
}
