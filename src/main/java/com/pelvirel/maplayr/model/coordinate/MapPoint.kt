/*
 * Holds a point on a normalized map plane, where multiplying a component by tilesPerAxis(zoom)
 * gives a position in tile units, and supplies the arithmetic used with MapVector2 offsets. It
 * converts a point to the tile that contains it and to a position local to a given tile. It is
 * also Parcelable and can be read from a two-element JSON array.
 */
package com.pelvirel.maplayr.model.coordinate

import android.os.Parcel
import android.os.Parcelable
import com.pelvirel.maplayr.model.geometry.mapvector.MapVector2
import com.pelvirel.maplayr.model.map.tile.TileIndex
import conversion.tilesPerAxis
import org.json.JSONArray
import vector.Vector3
import kotlin.math.floor
import kotlin.math.sqrt

data class MapPoint(val x: Double, val y: Double) : Parcelable {
    /**
     * Reads x and then y, the same order in which writeToParcel writes them.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble()
    ) {
    }

    /**
     * floor rounds toward negative infinity. With 4 tiles per axis, x 0.3 scales to 1.2 and gives
     * column 1, while x -0.1 gives column -1, not 0.
     */
    fun toTileIndex(zoom: Int): TileIndex = tilesPerAxis(zoom).let { tileCount ->
        TileIndex(zoom, floor(x * tileCount).toInt(), floor(y * tileCount).toInt())
    }

    fun distanceTo(other: MapPoint): Double {
        return sqrt((x - other.x) * (x - other.x) + (y - other.y) * (y - other.y))
    }

    operator fun div(value: Double): MapPoint = MapPoint(x / value, y / value)

    /**
     * Returns this minus other, so other + (this vectorTo other) gives back this.
     */
    infix fun vectorTo(other: MapPoint): MapVector2 = MapVector2(x - other.x, y - other.y)

    operator fun minus(vector: MapVector2): MapPoint = MapPoint(x - vector.x, y - vector.y)

    operator fun plus(other: MapPoint): MapPoint = MapPoint(x + other.x, y + other.y)

    operator fun plus(other: MapVector2): MapPoint = MapPoint(x + other.x, y + other.y)

    operator fun times(value: Double): MapPoint = MapPoint(x * value, y * value)

    /**
     * The result is relative to the tile's corner, in tile units; for example, x 0.3 with 4 tiles
     * and tile x 1 gives 0.2. The value is narrowed to Float only after the subtraction, which
     * keeps the number small.
     */
    fun toScreenPoint(tileIndex: TileIndex, z: Double): Vector3 {
        val tileCount = tilesPerAxis(tileIndex.zoom)
        return Vector3(
            (x * tileCount - tileIndex.x).toFloat(),
            (y * tileCount - tileIndex.y).toFloat(),
            z.toFloat(),
        )
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(x)
        parcel.writeDouble(y)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Index 0 is x and index 1 is y; getDouble throws JSONException if either entry is missing
         * or not numeric.
         */
        fun fromJson(coordinate: JSONArray) = MapPoint(
            x = coordinate.getDouble(0),
            y = coordinate.getDouble(1),
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<MapPoint> {
            override fun createFromParcel(parcel: Parcel): MapPoint {
                return MapPoint(parcel)
            }

            override fun newArray(size: Int): Array<MapPoint?> {
                return arrayOfNulls(size)
            }
        }
    }
}
