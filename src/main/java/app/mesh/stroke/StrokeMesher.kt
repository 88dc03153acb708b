/*
 * Turns one subpath into a triangle mesh for a stroke, plus the tile it is anchored to. mesh picks
 * a zoom and root tile from the subpath's bounding box, projects points into coordinates relative
 * to that tile, and lets SubpathOutline flatten lines and cubic curves into join vertices. It then
 * walks those vertices, emitting (position, offset) pairs and triangle indices for a round start
 * cap, a quad per edge, a miter or round join at each interior point and a round end cap. The
 * pairs are packed as four floats per vertex, the layout ShapeLayer binds, and handed with the
 * indices to MeshBuffers.
 */
package app.mesh.stroke

import app.geometry.Segment2
import app.mesh.MeshBuffers
import app.opengl.GarbageCollector
import conversion.tilesPerAxis
import com.pelvirel.maplayr.model.coordinate.MapPoint
import com.pelvirel.maplayr.model.geometry.vector.Vector2
import com.pelvirel.maplayr.model.map.tile.TileIndex
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.sin

object StrokeMesher {

    /**
     * Returns empty buffers when the outline has no points; otherwise indices holds triangles as
     * consecutive triples into the vertex list.
     */
    fun mesh(
        garbageCollector: GarbageCollector,
        subpath: Path2.Subpath
    ): MeshAndRootTile {
        // Bounds come from the starting position and each segment's end point only; curve control
        // points are not included.
        val boundingMin: MapPoint
        val boundingMax: MapPoint

        run {
            var min = subpath.startingPosition
            var max = subpath.startingPosition

            for (segment in subpath.segments) {
                val p = segment.endPoint

                min = MapPoint(
                    minOf(min.x, p.x),
                    minOf(min.y, p.y)
                )

                max = MapPoint(
                    maxOf(max.x, p.x),
                    maxOf(max.y, p.y)
                )
            }

            boundingMin = min
            boundingMax = max
        }

        val tileScale: Double
        val tileZoom: Int

        run {
            val boundingSize = boundingMax.vectorTo(boundingMin)

            // Example: a maxSide of 0.001 gives -ln of about 6.9, truncated to zoom 6; any maxSide
            // of 1 or more is clamped to 0 by maxOf.
            val maxSide = maxOf(
                boundingSize.x,
                boundingSize.y
            )

            // Zoom level derived from the extent of the path; degenerate paths use zoom 20
            tileZoom =
                if (maxSide > 0.0) maxOf(
                    0.0,
                    -ln(maxSide)
                ).toInt()
                else 20

            tileScale = tilesPerAxis(tileZoom)
        }

        // toInt truncates toward zero, so with tileScale 8 a boundingMin.x of 0.3 gives column 2
        // (0.3 × 8 = 2.4).
        val rootTileIndex = TileIndex(
            tileZoom,
            (boundingMin.x * tileScale).toInt(),
            (boundingMin.y * tileScale).toInt()
        )

        // Points become tile units measured from the root tile's corner, so the Float values stay
        // small rather than carrying the whole map coordinate.
        val project: (MapPoint) -> Vector2 = { p ->
            Vector2(
                (p.x * tileScale - rootTileIndex.x).toFloat(),
                (p.y * tileScale - rootTileIndex.y).toFloat()
            )
        }

        // Left and right offset vectors at a point: unit length from perp, longer when taken from
        // miter intersections.
        class NormalPair(val left: Vector2, val right: Vector2)

        // Unit vectors at +90° (left) and −90° (right) from the direction a→b; when a equals b,
        // atan2(0, 0) is 0, so the pair is (0, 1) and (0, −1).
        fun perp(a: Vector2, b: Vector2): NormalPair {
            val angle = atan2(
                b.y - a.y,
                b.x - a.x
            )

            val left = (angle + PI.toFloat() / 2F)
            val right = (angle - PI.toFloat() / 2F)

            return NormalPair(
                Vector2(
                    cos(left.toDouble()).toFloat(),
                    sin(left.toDouble()).toFloat()
                ),
                Vector2(
                    cos(right.toDouble()).toFloat(),
                    sin(right.toDouble()).toFloat()
                )
            )
        }

        // Yields segments − 1 pairs for i = 1 to segments − 1, each holding center and a unit
        // vector at startAngle + i·step. i = 0 is skipped because the caller already has a vertex
        // at startAngle. With 64 segments and step PI/63 that makes 63 vectors, the last at
        // startAngle + PI.
        fun arcPoints(
            segments: Int,
            step: Double,
            center: Vector2,
            startAngle: Float
        ): List<Pair<Vector2, Vector2>> {
            return (1..<segments).map { i ->
                val angle = (startAngle + (i.toFloat() * step)).toFloat()

                center to Vector2(
                    cos(angle.toDouble()).toFloat(),
                    sin(angle.toDouble()).toFloat()
                )
            }
        }

        // Drops a vertex equal to the one before it; since JoinVertex.equals compares destinations
        // only, the first of a run keeps its join style. The first point is never compared with
        // outline.start.
        fun removeConsecutiveDuplicates(
            points: List<SubpathOutline.JoinVertex>
        ): List<SubpathOutline.JoinVertex> {
            val result = mutableListOf<SubpathOutline.JoinVertex>()

            if (points.isEmpty()) {
                return result
            }

            result.add(points[0])

            for (i in 1..<points.size) {
                if (points[i] != points[i - 1]) {
                    result.add(points[i])
                }
            }

            return result
        }

        // Each pair is a position on the path and the offset vector from it.
        val vertices = mutableListOf<Pair<Vector2, Vector2>>()
        val indices = mutableListOf<Int>()

        // Angular step for caps and round joins: 63 steps of PI/63 make a half turn.
        val segmentAngle = (PI / 63.0)

        run {
            val outline = SubpathOutline(
                subpath = subpath,
                projection = project
            )

            var start = outline.start
            val points = removeConsecutiveDuplicates(outline.points)

            // A subpath with no segments yields no points, leaving both lists empty.
            if (points.isEmpty()) {
                return@run
            }

            // start→previous is the current edge and normals its offsets; the loop shifts all
            // three forward one point per pass.
            var previous = points[0].destination

            var normals = perp(
                a = start,
                b = previous
            )

            // Indices of the left and right vertices that end the last emitted piece, to which the
            // next quad is stitched.
            var leftIndex: Int
            var rightIndex: Int

            // Round cap around the first point
            run {
                // The arc starts from the left normal's angle, so its 63 points run from PI/63 to
                // PI past it, around the back of the start point, ending on the right normal.
                val direction = normals.left
                    .minus(normals.right)

                val startAngle = atan2(
                    direction.y,
                    direction.x
                )

                val segments = 64

                val array = arcPoints(
                    segments = segments,
                    step = segmentAngle,
                    center = start,
                    startAngle = startAngle
                )

                // Arc points take indices 0 to 62; the left and right vertices added after them
                // become 63 and 64.
                leftIndex = array.size

                vertices.addAll(array)

                val arcIndices = mutableListOf<Int>()

                // Fans from vertex 64 (the right offset): i = 0 gives (0, 63, 64), tying the arc
                // to the left vertex, then (1, 0, 64), (2, 1, 64) up to (62, 61, 64).
                for (i in 0..<array.size) {

                    val arcTarget1 = i
                    val arcTarget2 = if (i == 0) array.size else i - 1

                    // arc segment
                    arcIndices.addAll(
                        listOf(
                            arcTarget1,
                            arcTarget2,
                            array.size + 1
                        )
                    )

                }

                indices.addAll(arcIndices)

                vertices.add(
                    start to normals.left
                )

                vertices.add(
                    start to normals.right
                )
            }

            rightIndex = leftIndex + 1

            // Each pass builds the corner at previous, between start→previous and
            // previous→current, with the join style stored on points[i]; its vertices sit at
            // previous, not at current.
            for (i in 1..<points.size) {
                val joinPoint = points[i]
                // First index of this pass; the quad below uses vertexIndex and vertexIndex + 1,
                // which the join branch adds next.
                var vertexIndex = vertices.size

                // Quad joining the previous edge to this point
                indices.addAll(
                    listOf(
                        leftIndex, vertexIndex, rightIndex,
                        rightIndex, vertexIndex, vertexIndex + 1,
                    )
                )

                // Holds for miter joins and right bends; a left round join moves it past its fan.
                rightIndex = vertexIndex + 1

                val current = joinPoint.destination

                val normal = perp(
                    a = previous,
                    b = current
                )

                // Incoming and outgoing edge directions. Each offset line below runs along one of
                // them through an end point shifted by a unit normal, and a non-null intersection
                // becomes the joined corner.
                val direction = previous
                    .minus(start)

                val nextDirection = current
                    .minus(previous)

                val interactionLeft = Segment2(
                    start
                        .plus(normals.left),
                    direction
                )

                val interactionRight = Segment2(
                    start
                        .plus(normals.right),
                    direction
                )

                val nextInteractionLeft = Segment2(
                    previous
                        .plus(normal.left),
                    nextDirection
                )

                val nextInteractionRight = Segment2(
                    previous
                        .plus(normal.right),
                    nextDirection
                )

                when (joinPoint.join) {

                    // Corner vectors reach where the offset lines meet, so they are not unit
                    // length. A 90° left turn from +x to +y meets at (−1, 1), length √2. If
                    // intersection returns null, the outgoing normal is used.
                    SubpathOutline.JoinStyle.MITER -> {
                        val left = (interactionLeft.intersection(nextInteractionLeft)
                            ?: previous.plus(normal.left))
                        val right = (interactionRight.intersection(nextInteractionRight)
                            ?: previous.plus(normal.right))

                        val miter = NormalPair(
                            left.minus(previous),
                            right.minus(previous)
                        )

                        vertices.add(
                            previous to miter.left
                        )

                        vertices.add(
                            previous to miter.right
                        )
                    }

                    // deltaBend is the signed, wrapped turn from the incoming to the outgoing
                    // direction. A positive value is a counterclockwise (left) turn, fanned on the
                    // right side; zero or negative values take the else branch.
                    SubpathOutline.JoinStyle.ROUND -> {
                        val directionRightLeft = previous
                            .minus(start)

                        val directionRightRight = current
                            .minus(previous)

                        val angleRightLeft = atan2(
                            directionRightLeft.y,
                            directionRightLeft.x
                        )

                        val deltaBend = wrapAngle(
                            atan2(
                                directionRightRight.y,
                                directionRightRight.x
                            ) - angleRightLeft
                        )

                        // Left turn: vertexIndex is the inner left corner and vertexIndex + 1 the
                        // old right offset, from which the fan runs to the new right offset.
                        if (deltaBend > 0F) {
                            val left = (interactionLeft.intersection(nextInteractionLeft)
                                ?: previous.plus(normal.left))

                            vertices.add(previous to left.minus(previous))
                            vertices.add(previous to normals.right)

                            // Slices are truncated: a quarter turn gives (PI/2)/(PI/63) = 31.5, so
                            // 31 slices, 30 intermediate vectors and 33 new vertices; any smaller
                            // bend still gets 1 slice.
                            val round = maxOf(
                                1,
                                (deltaBend / segmentAngle).toInt()
                            )

                            // The fan runs from the old right normal (angle - PI/2) to the new
                            // one (angle + deltaBend - PI/2).
                            val calibrated = (1..<round).map { stroke ->
                                val theta =
                                    angleRightLeft -
                                            (PI.toFloat() / 2F) +
                                            stroke.toFloat() /
                                            round * deltaBend

                                previous to Vector2(
                                    cos(theta.toDouble()).toFloat(),
                                    sin(theta.toDouble()).toFloat()
                                )
                            }

                            vertices.addAll(calibrated)

                            val segmentIndices = mutableListOf<Int>()

                            // rightIndex is vertexIndex + 1 here, so the triangles walk
                            // vertexIndex + 1 up to vertexIndex + round + 1 around the inner
                            // corner, ending on the new right offset added below.
                            for (k in 0..<round) {
                                segmentIndices.addAll(
                                    listOf(
                                        rightIndex + k,
                                        vertexIndex,
                                        vertexIndex + 2 + k,
                                    )
                                )
                            }

                            indices.addAll(segmentIndices)

                            vertices.add(previous to normal.right)

                            // The next quad starts from the new right offset, while leftIndex
                            // takes the inner corner vertexIndex.
                            rightIndex = vertexIndex + round + 1

                        } else {
                            // Right turn or straight: vertexIndex is the old left offset and
                            // vertexIndex + 1 the inner right corner, and the fan sweeps clockwise
                            // from the old left normal to the new one.
                            val right = (interactionRight.intersection(nextInteractionRight)
                                ?: previous.plus(normal.right))

                            val rightNormal = right.minus(previous)

                            vertices.add(previous to normals.left)
                            vertices.add(previous to rightNormal)

                            // toInt truncates before negation, so deltaBend = −PI/2 also gives 31
                            // slices, and deltaBend = 0 gives 1 slice with no intermediate
                            // vectors.
                            val round = maxOf(
                                1,
                                -(deltaBend / segmentAngle).toInt()
                            )

                            val calibrated = (1..<round).map { stroke ->
                                val theta =
                                    angleRightLeft +
                                            (PI.toFloat() / 2F) +
                                            stroke.toFloat() /
                                            round * deltaBend

                                previous to Vector2(
                                    cos(theta.toDouble()).toFloat(),
                                    sin(theta.toDouble()).toFloat()
                                )
                            }

                            vertices.addAll(calibrated)

                            val segmentIndices = mutableListOf<Int>()

                            // Fans around the inner corner (rightIndex, here vertexIndex + 1). k =
                            // 0 gives (vertexIndex, vertexIndex + 2, rightIndex), and later k use
                            // vertexIndex + k + 1 and vertexIndex + k + 2, ending on the new left
                            // offset.
                            for (k in 0..<round) {
                                val target1 =
                                    if (k == 0) vertexIndex + k else vertexIndex + k + 1

                                segmentIndices.addAll(
                                    listOf(
                                        target1,
                                        vertexIndex + 2 + k,
                                        rightIndex,
                                    )
                                )
                            }

                            indices.addAll(segmentIndices)

                            vertices.add(previous to normal.left)

                            // Points at that new left offset so leftIndex picks it up; rightIndex
                            // stays on the inner corner.
                            vertexIndex = vertexIndex + round + 1
                        }
                    }
                }

                leftIndex = vertexIndex

                // The outgoing edge becomes the incoming edge of the next pass.
                start = previous
                previous = current
                normals = normal
            }

            // Closing quad to the end point's left (endIndex) and right (endIndex + 1) offsets;
            // with a single point the loop is skipped and this quad joins start-cap vertices 63
            // and 64 directly.
            val endIndex = vertices.size

            indices.addAll(
                listOf(
                    leftIndex, endIndex, rightIndex,
                    rightIndex, endIndex, endIndex + 1,
                )
            )

            vertices.add(
                previous to normals.left
            )

            vertices.add(
                previous to normals.right
            )

            // Round cap around the last point
            run {
                // Starting at the right normal, the arc sweeps across the front of the end point
                // and ends on the left normal.
                val direction = normals.right
                    .minus(normals.left)

                val startAngle = atan2(
                    direction.y,
                    direction.x
                )

                val segments = 64

                val array = arcPoints(
                    segments = segments,
                    step = segmentAngle,
                    center = previous,
                    startAngle = startAngle
                )

                vertices.addAll(array)

                val arcIndices = mutableListOf<Int>()

                // Arc points sit from endIndex + 2 on and the fan pivots on the left vertex
                // endIndex; i = 0 gives (endIndex + 2, endIndex + 1, endIndex), closing onto the
                // right vertex.
                for (i in 0..<array.size) {
                    val arcIndex = i + endIndex

                    // arc segment
                    arcIndices.addAll(
                        listOf(
                            arcIndex + 2,
                            arcIndex + 1,
                            endIndex
                        )
                    )
                }

                indices.addAll(arcIndices)
            }
        }

        // Interleaves each pair as x, y, offset x, offset y, matching ShapeLayer's 16-byte stride
        // and 8-byte normal offset.
        val vertexBuffer =
            vertices.flatMap { (vertex, normal) ->
                listOf(
                    vertex.x,
                    vertex.y,
                    normal.x,
                    normal.y
                )
            }.toFloatArray()

        // Indices are 32-bit for GL_UNSIGNED_INT, so a mesh of more than 65535 vertices keeps
        // them whole.
        val indexBuffer =
            indices
                .toIntArray()

        val mesh = MeshBuffers(
            garbageCollector,
            vertexBuffer,
            indexBuffer
        )

        return MeshAndRootTile(
            mesh = mesh,
            root = rootTileIndex
        )
    }

    /**
     * Wraps an angle into the range [-PI, PI).
     */
    private fun wrapAngle(angle: Float): Float {
        // The remainder keeps the sign of value, so a negative result is lifted by 2·PI below.
        fun truncate(value: Float): Float {
            return if (value < 0F) ceil(value) else floor(value)
        }

        fun floatMod(value: Float, divisor: Float): Float {
            return value - truncate(value / divisor) * divisor
        }

        // Example: 3·PI/2 + PI has remainder PI/2, minus PI gives −PI/2; −3·PI/2 + PI has
        // remainder −PI/2, lifted to 3·PI/2, minus PI gives PI/2.
        val pi = PI.toFloat()
        val wrapped = floatMod(angle + pi, pi * 2F)
        return (if (wrapped < 0F) wrapped + pi * 2F else wrapped) - pi
    }

    /**
     * start is the projected starting position, and points lists one JoinVertex per line end and
     * per flattened curve point, in path order.
     */
    private class SubpathOutline(
        subpath: Path2.Subpath,
        private val projection: (MapPoint) -> Vector2
    ) {
        class JoinVertex(
            val destination: Vector2,
            val join: JoinStyle
        ) {
            /**
             * Only destination is compared, so vertices at one place with different joins are
             * equal; removeConsecutiveDuplicates relies on this.
             */
            override fun equals(other: Any?): Boolean {
                return if (other !is JoinVertex) false
                else destination == other.destination
            }
        }

        enum class JoinStyle {
            MITER,
            ROUND
        }

        val start: Vector2
        val points: List<JoinVertex>

        init {
            val mappedStart = projection(subpath.startingPosition)
            start = mappedStart

            var previous = mappedStart
            val result = mutableListOf<JoinVertex>()

            // previous tracks the projected end of the last segment so a curve starts from it.
            for (segment in subpath.segments) {
                val joins = when (segment) {
                    is Path2.Subpath.Segment.LineTo -> {
                        // A line adds its end point with a round join.
                        val destination = projection(segment.endPoint)
                        previous = destination

                        listOf(
                            JoinVertex(
                                destination = destination,
                                join = JoinStyle.ROUND
                            )
                        )
                    }

                    is Path2.Subpath.Segment.CurveTo -> {
                        val a = projection(segment.controlPoint1)
                        val b = projection(segment.controlPoint2)
                        val c = projection(segment.endPoint)

                        // The mesher takes each corner's style from the point after it, so ROUND
                        // on the first flattened point rounds the corner where the curve begins,
                        // and corners inside the curve are mitered.
                        val curve = subdivideCurve(
                            a = previous,
                            b = a,
                            c = b,
                            d = c
                        ).mapIndexed { i, point ->
                            JoinVertex(
                                destination = point,
                                join = if (i == 0) {
                                    JoinStyle.ROUND
                                } else {
                                    JoinStyle.MITER
                                }
                            )
                        }

                        previous = c

                        curve
                    }
                }

                result.addAll(joins)
            }

            points = result
        }

        /**
         * Splits the cubic at t = 1/2 by de Casteljau midpoints (bme lies on the curve) until both
         * turns at b and c are under minimumAngleCurvature. Returns the pieces' end points in
         * order, never a itself. Depth 6 caps a curve at 2^6 = 64 points, and four points spaced
         * forward along one line yield only d.
         */
        private fun subdivideCurve(
            a: Vector2,
            b: Vector2,
            c: Vector2,
            d: Vector2,
            minimumAngleCurvature: Float = (PI / 64).toFloat(),
            maximumDepth: Int = 6
        ): List<Vector2> {
            if (maximumDepth <= 0) {
                return listOf(d)
            }

            val flatS = abs(turnAngle(a, b, c)) < minimumAngleCurvature
            val flatC = abs(turnAngle(b, c, d)) < minimumAngleCurvature
            if (flatS && flatC) {
                return listOf(d)
            }

            val mid = midpoint(a, b)
            val beg = midpoint(b, c)
            val end = midpoint(c, d)
            val bm = midpoint(mid, beg)
            val em = midpoint(beg, end)
            val bme = midpoint(bm, em)

            val depth = maximumDepth - 1

            val left = subdivideCurve(
                a,
                mid,
                bm,
                bme,
                minimumAngleCurvature,
                depth
            )

            val right = subdivideCurve(
                bme,
                em,
                end,
                d,
                minimumAngleCurvature,
                depth
            )

            return left + right
        }

        /**
         * Signed turn at b from a→b to b→c, wrapped; coincident points give atan2(0, 0) = 0, a
         * direction along +x.
         */
        private fun turnAngle(a: Vector2, b: Vector2, c: Vector2): Float {
            val ab = b.minus(a)
            val bc = c.minus(b)

            val angle0 = atan2(
                ab.y,
                ab.x
            )

            val angle1 = atan2(
                bc.y,
                bc.x
            )

            return wrapAngle(angle1 - angle0)
        }

        private fun midpoint(a: Vector2, b: Vector2): Vector2 {
            return a.plus(b).div(2F)
        }
    }

}
