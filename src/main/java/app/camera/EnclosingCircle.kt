/*
 * Finds the smallest circle around a set of geographic coordinates so that several points can be
 * framed by one camera view. Coordinates are projected to planar points, shuffled, and fed to an
 * incremental minimal-enclosing-circle search. The outer fold keeps the current circle until a
 * point falls outside it, then rebuilds through minimalCircle with that point on the boundary;
 * minimalCircle calls extendCircle once a second boundary point is fixed. The planar result is
 * converted back to a geographic center and a span.
 */
package app.camera

import com.pelvirel.maplayr.model.coordinate.GeographicCoordinate
import com.pelvirel.maplayr.model.coordinate.MapPoint
import map.geometry.Geometry
import map.geometry.Point2
import map.projection.LayerSettings
import kotlin.math.max

/**
 * span is a diameter: twice the distance from the center to a point one radius away along the
 * projected x axis.
 */
data class EnclosingCircle(val center: GeographicCoordinate, val span: Double) {

    companion object {
        fun enclosingCircle(coordinates: List<GeographicCoordinate>, projection: LayerSettings): EnclosingCircle? {
            // Random insertion order is what the incremental method relies on for its expected
            // linear running time.
            val points = coordinates.map { Point2(projection.project(it)) }.shuffled()
            // An empty list leaves the fold at null, so the function returns null. A single point
            // yields a radius-0 circle and a span of 0.
            return points.foldIndexed(null as Circle?) { index, circle, point ->
                if (circle?.contains(point) == true)
                    circle
                else
                    Circle.minimalCircle(point, points.subList(0, index))
            }?.let {
                val center = projection.unproject(MapPoint(it.center.x, it.center.y))
                val edge = projection.unproject(MapPoint(it.center.x + it.radius, it.center.y))
                // For example, if distanceTo reports 500 between center and edge, span is 1000.
                EnclosingCircle(center, 2 * center.distanceTo(edge))
            }
        }
    }

    private data class Circle(val center: Point2, val radius: Double) {

        /**
         * The test is inclusive and has no tolerance.
         */
        fun contains(point: Point2) = (point - center).length() <= radius

        companion object {
            /**
             * Builds the smallest circle over remainingPoints that keeps boundaryPoint on its
             * edge. It starts as a zero-radius circle at boundaryPoint and is rebuilt each time a
             * point lies outside it.
             */
            fun minimalCircle(boundaryPoint: Point2, remainingPoints: List<Point2>): Circle {
                // A zero radius means no second boundary point is fixed yet, so the outside point
                // forms a diameter with boundaryPoint. Otherwise both points are fixed, and
                // extendCircle considers only the points before this index.
                return remainingPoints.foldIndexed(Circle(boundaryPoint, 0.0)) { index: Int, circle: Circle, point: Point2 ->
                    if (circle.contains(point)) circle else if (circle.radius == 0.0) diameterCircle(boundaryPoint, point) else extendCircle(boundaryPoint, point, remainingPoints.subList(0, index))
                }
            }

            fun diameterCircle(from: Point2, to: Point2): Circle {
                val center = (from + to) / 2.0
                // The radius is the larger of the two half-lengths, so both endpoints pass
                // contains despite rounding.
                return Circle(center, max((from - center).length(), (to - center).length()))
            }

            /**
             * Returns null when the denominator is zero, which happens for collinear points, since
             * no finite circle passes through them.
             */
            fun circumcircle(a: Point2, b: Point2, c: Point2): EnclosingCircle.Circle? {
                // The centre is computed relative to the midpoint of the points' bounds;
                // the radius is then measured from the original points.
                val origin = (Point2.min(a, b, c) + Point2.max(a, b, c)) / 2.0
                val aa = a - origin
                val bb = b - origin
                val cc = c - origin
                val denom = 2.0*(aa.x*(bb.y-cc.y)+bb.x*(cc.y-aa.y)+cc.x*(aa.y-bb.y))
                if (denom == 0.0) return null
                val x = origin.x+(aa.squaredLength()*(bb.y-cc.y)+bb.squaredLength()*(cc.y-aa.y)+cc.squaredLength()*(aa.y-bb.y))/denom
                val y = origin.y+(aa.squaredLength()*(cc.x-bb.x)+bb.squaredLength()*(aa.x-cc.x)+cc.squaredLength()*(bb.x-aa.x))/denom
                val center = Point2(x, y)
                // The radius is the largest of the three distances, so all three points pass the
                // inclusive contains test.
                return Circle(center, max(max((a-center).length(), (b-center).length()),((c-center).length())))
            }

            /**
             * Among points outside the diameter circle, keeps for each side of the line through
             * the two boundary points the circumcircle whose center lies furthest toward that
             * side. It returns the smaller of the two candidates, the only one found, or the
             * diameter circle when no point lies outside.
             */
            fun extendCircle(boundaryPoint0: Point2, boundaryPoint1: Point2, remainingPoints: List<Point2>): Circle {
                val diameterCircle = diameterCircle(boundaryPoint0, boundaryPoint1)
                var rightCircumcircle: EnclosingCircle.Circle? = null
                var leftCircumcircle: EnclosingCircle.Circle? = null
                for (point in remainingPoints) {
                    if (!diameterCircle.contains(point)) {
                        val side = Geometry.side(boundaryPoint0, boundaryPoint1, point)
                        val circumcircle = circumcircle(boundaryPoint0, boundaryPoint1, point)
                        if (circumcircle != null) {
                            // Points with a side value of exactly 0, and triples with no
                            // circumcircle, are never chosen.
                            if (side > 0.0 && (leftCircumcircle == null || Geometry.side(boundaryPoint0, boundaryPoint1, circumcircle.center) > Geometry.side(boundaryPoint0, boundaryPoint1, leftCircumcircle.center)))
                                leftCircumcircle = circumcircle
                            else if (side < 0.0 && (rightCircumcircle == null || Geometry.side(boundaryPoint0, boundaryPoint1, circumcircle.center) < Geometry.side(boundaryPoint0, boundaryPoint1, rightCircumcircle.center)))
                                rightCircumcircle = circumcircle
                        }
                    }
                }
                // When both sides have a candidate, the smaller radius wins, with ties going to
                // the left circle.
                return if (leftCircumcircle != null && rightCircumcircle != null)
                    if (leftCircumcircle.radius <= rightCircumcircle.radius) leftCircumcircle else rightCircumcircle
                else leftCircumcircle ?: rightCircumcircle ?: diameterCircle
            }
        }
    }
}
