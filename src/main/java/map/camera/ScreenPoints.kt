/*
 * Averages two screen points; (0, 0) and (10, 4) give (5, 2).
 */
package map.camera

import com.pelvirel.maplayr.model.coordinate.ScreenPointCoordinate

fun midpoint(a: ScreenPointCoordinate, b: ScreenPointCoordinate) = ScreenPointCoordinate(
    (a.x + b.x) / 2f,
    (a.y + b.y) / 2f
)
