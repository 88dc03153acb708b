/*
 * Positions pinned views on each map frame: the default handler converts the listener's coordinate
 * to a screen point, offsets the view by its own size, and sets its visibility from the terrains
 * in the frame.
 */
package maplayer

import android.view.View
import com.pelvirel.maplayr.MapViewFrameContext
import com.pelvirel.maplayr.model.coordinate.GeographicCoordinate
import com.pelvirel.maplayr.model.map.Building
import com.pelvirel.maplayr.model.map.Level

object MapLayer {
    /**
     * A view pinned to a place on the map, shown only while its level (if any) is drawn.
     */
    interface Listener {
        val geographicCoordinate: GeographicCoordinate

        fun getLevel(buildings: Set<Building>): Level?

        object Default {
            /**
             * Places the view so the bottom centre of its icon stands on its coordinate, and hides
             * it while its level's terrain is not part of the frame.
             */
            fun onFrame(listener: Listener, mapViewFrameContext: MapViewFrameContext) {
                // The listener must itself be a View; any other implementation makes this cast
                // throw.
                val view = listener as View
                val buildings = mapViewFrameContext.mapViewCameraContext.mapContextImpl.buildings
                val level = listener.getLevel(buildings)
                val shownTerrains = mapViewFrameContext.animatingTerrainConfigurations.current.terrainConfigurations.map { it.id }
                val point = mapViewFrameContext.toScreenPoint(listener.geographicCoordinate, 0.0)
                // A 40 px wide, 60 px tall view at screen point (100, 200) moves to (80, 140), so
                // its bottom centre sits on the point.
                view.translationX = point.x - view.width / 2f
                view.translationY = point.y - view.height
                // A null level means always visible; INVISIBLE keeps the view measured, so its
                // width and height still serve the next frame's placement.
                view.visibility = if (level == null || level.terrainId in shownTerrains) View.VISIBLE else View.INVISIBLE
            }
        }
    }
}
