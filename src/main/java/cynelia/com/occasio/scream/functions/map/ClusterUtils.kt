/*
 * Greedy single-pass clustering. performClustering walks the elements in order and asks the
 * caller's lambdas for each one's point and level. It then joins the nearest cluster on the same
 * level whose current centre is within size, or starts a new cluster. Each add moves that
 * cluster's centre, so later elements are measured against centres shaped by earlier ones, and the
 * result depends on input order.
 */
package cynelia.com.occasio.scream.functions.map

import com.pelvirel.maplayr.model.coordinate.MapPoint

/**
 * Groups elements that lie close together on the same level.
 */
object ClusterUtils {
    /**
     * Elements on one level whose points lie within [size] (map units) of a cluster's centre join
     * it, in list order; the centre is the mean of its elements' points.
     */
    class Cluster<T>(val levelId: String?) {
        val elements = mutableListOf<T>()
        private val points = mutableListOf<MapPoint>()

        /**
         * In performClustering a new cluster receives its first element straight away, so this
         * starting value is never used for a distance check there.
         */
        var point: MapPoint = MapPoint(0.0, 0.0)
            private set

        internal fun add(element: T, elementPoint: MapPoint) {
            elements += element
            points += elementPoint
            // The centre is the plain mean of all points, recomputed on every add: points (0,0)
            // and (2,4) give (1,2).
            point = MapPoint(points.sumOf { it.x } / points.size, points.sumOf { it.y } / points.size)
        }
    }

    fun <T> performClustering(
        elements: List<T>,
        size: Double,
        toMapPoint: (T) -> MapPoint,
        toLevelId: (T) -> String?,
    ): List<Cluster<T>> {
        val clusters = mutableListOf<Cluster<T>>()
        for (element in elements) {
            val elementPoint = toMapPoint(element)
            val levelId = toLevelId(element)
            // Levels are compared with ==, so elements with a null level cluster together.
            // minByOrNull keeps the first of equal distances, so ties go to the earliest cluster.
            val cluster = clusters
                .filter { it.levelId == levelId && it.point.distanceTo(elementPoint) <= size }
                .minByOrNull { it.point.distanceTo(elementPoint) }
                ?: Cluster<T>(levelId).also { clusters += it }
            cluster.add(element, elementPoint)
        }
        // Empty input gives an empty list.
        return clusters
    }
}
