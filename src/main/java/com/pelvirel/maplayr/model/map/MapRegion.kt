/*
 * Describes an area of the map and answers whether the current camera's lateral position lies
 * inside it. The sealed hierarchy has three shapes: Everywhere, which always matches; a circle,
 * tested by distance from its centre; and an axis-aligned rectangle, tested against its bounds.
 * Each shape is Parcelable, and it writes its fields in the same order that its private parcel
 * constructor reads them back. The companion parse builds either a circle or a rectangle from
 * JSON.
 */
package com.pelvirel.maplayr.model.map

import android.os.Parcel
import android.os.Parcelable
import com.pelvirel.maplayr.MapViewFrameContext
import com.pelvirel.maplayr.model.coordinate.MapPoint
import com.pelvirel.maplayr.model.geometry.mapvector.MapVector2
import org.json.JSONObject

sealed class MapRegion : Parcelable {

    abstract fun contains(mapViewFrameContext: MapViewFrameContext): Boolean

    /**
     * Stateless singleton: nothing is written to the parcel, and createFromParcel hands back the
     * same instance.
     */
    object Everywhere : MapRegion() {

        override fun contains(mapViewFrameContext: MapViewFrameContext) = true

        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {}

        @JvmField
        val CREATOR = object : Parcelable.Creator<Everywhere> {
            override fun createFromParcel(parcel: Parcel) = Everywhere
            override fun newArray(size: Int): Array<Everywhere?> = arrayOfNulls(size)
        }
    }

    class Circle(private val centre: MapPoint, private val radius: Double) : MapRegion() {

        /**
         * Inclusive at the boundary. With centre (0, 0) and radius 5, a camera at (3, 4) is
         * exactly 5 away and counts as inside.
         */
        override fun contains(mapViewFrameContext: MapViewFrameContext) =
                mapViewFrameContext.mapViewCameraContext.cameraPosition.lateralPosition.distanceTo(centre) <= radius

        override fun describeContents() = 0
        /**
         * The private constructor reads the centre first and then the radius, so this write order
         * and that read order must change together.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(centre, flags)
            parcel.writeDouble(radius)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Circle) return false

            if (centre != other.centre) return false
            // Compared with compareTo rather than ==, which makes NaN equal to NaN and keeps 0.0
            // and -0.0 apart, matching how radius.hashCode treats those values.
            if (radius.compareTo(other.radius) != 0) return false

            return true
        }

        override fun hashCode(): Int {
            var result = centre.hashCode()
            result = 31 * result + radius.hashCode()
            return result
        }

        override fun toString(): String {
            return "Circle(centre=$centre, radius=$radius)"
        }

        companion object {

            fun parse(circle: JSONObject): Circle {
                // The JSON key is spelled "center" and holds an [x, y] array. Only its first two
                // elements are read, and a missing key or element throws JSONException.
                val coordinates = circle.getJSONArray("center")

                return Circle(MapPoint(coordinates.getDouble(0), coordinates.getDouble(1)),
                        circle.getDouble("radius"))
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Circle> {
                override fun createFromParcel(parcel: Parcel): Circle {
                    return Circle(parcel)
                }

                override fun newArray(size: Int): Array<Circle?> = arrayOfNulls(size)
            }
        }

        /**
         * Reads in the order writeToParcel wrote; the cast fails if the stored parcelable is not a
         * MapPoint.
         */
        private constructor(parcel: Parcel) : this(
                parcel.readParcelable<Parcelable>(MapPoint::class.java.classLoader) as MapPoint,
                parcel.readDouble())
    }

    class Rectangle(private val origin: MapPoint, private val size: MapVector2) : MapRegion() {

        /**
         * Inclusive on all four edges, taking x as the x extent and y as the y extent. With origin
         * (10, 20) and size (5, 3), x from 10 to 15 and y from 20 to 23 are inside. A negative
         * size leaves no point inside.
         */
        override fun contains(mapViewFrameContext: MapViewFrameContext): Boolean {
            return mapViewFrameContext.mapViewCameraContext.cameraPosition.lateralPosition.x >= origin.x
                    && mapViewFrameContext.mapViewCameraContext.cameraPosition.lateralPosition.x <= origin.x + size.x
                    && mapViewFrameContext.mapViewCameraContext.cameraPosition.lateralPosition.y >= origin.y
                    && mapViewFrameContext.mapViewCameraContext.cameraPosition.lateralPosition.y <= origin.y + size.y
        }

        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Origin is written first and size second, the order the private constructor below
            // reads them.
            parcel.writeParcelable(origin, flags)
            parcel.writeParcelable(size, flags)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Rectangle) return false

            if (origin != other.origin) return false
            if (size != other.size) return false

            return true
        }

        override fun hashCode(): Int {
            var result = origin.hashCode()
            result = 31 * result + size.hashCode()
            return result
        }

        override fun toString(): String {
            return "Rectangle(origin=$origin, size=$size)"
        }

        companion object {

            fun parse(rectangle: JSONObject): Rectangle {
                // Both keys hold [x, y] arrays. Size is an extent that contains adds to origin,
                // not a far corner: origin [10, 20] with size [5, 3] reaches x 15 and y 23.
                val origin = rectangle.getJSONArray("origin")
                val size = rectangle.getJSONArray("size")

                return Rectangle(MapPoint(origin.getDouble(0), origin.getDouble(1)),
                        MapVector2(size.getDouble(0), size.getDouble(1)))
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Rectangle> {
                override fun createFromParcel(parcel: Parcel): Rectangle {
                    return Rectangle(parcel)
                }

                override fun newArray(size: Int): Array<Rectangle?> = arrayOfNulls(size)
            }
        }

        private constructor(parcel: Parcel) : this(
                parcel.readParcelable<Parcelable>(MapPoint::class.java.classLoader) as MapPoint,
                parcel.readParcelable<Parcelable>(MapVector2::class.java.classLoader) as MapVector2)
    }

    companion object {

        /**
         * The circle key is checked first, so an object with both keys yields a circle. With
         * neither key, or with a value that is not a JSON object, the result is null. Everywhere
         * is never produced here.
         */
        fun parse(influenceAreaJson: JSONObject): MapRegion? {
            influenceAreaJson.optJSONObject("circle")?.let {
                return Circle.parse(it)
            }

            influenceAreaJson.optJSONObject("rectangle")?.let {
                return Rectangle.parse(it)
            }

            return null
        }
    }
}
