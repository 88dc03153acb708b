/*
 * Holds one terrain's id, elevation offset, draw order, two alpha values and a mix color, and can
 * be written to and rebuilt from an Android Parcel. writeToParcel and the Parcel constructor must
 * stay in the same field order, because a Parcel is read back positionally with no field names.
 */
package com.pelvirel.maplayr.model.opengl.level

import android.os.Parcel
import android.os.Parcelable
import com.pelvirel.maplayr.model.color.Color4

data class TerrainConfiguration(val id: TerrainId, val elevationAboveDefaultTerrain: Double, val zIndex: Int,
                                val alpha: Float, val layerAlpha: Float, val mixColor: Color4) : Parcelable {

    /**
     * The reads mirror writeToParcel: id, double, int, float, float, color. The two casts throw if
     * a nested parcelable comes back null, so a missing id or color fails here rather than later.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable<TerrainId>(TerrainId::class.java.classLoader) as TerrainId,
            parcel.readDouble(),
            parcel.readInt(),
            parcel.readFloat(),
            parcel.readFloat(),
            parcel.readParcelable<Color4>(Color4::class.java.classLoader) as Color4
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(id, flags)
        parcel.writeDouble(elevationAboveDefaultTerrain)
        parcel.writeInt(zIndex)
        parcel.writeFloat(alpha)
        parcel.writeFloat(layerAlpha)
        parcel.writeParcelable(mixColor, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TerrainConfiguration> {
        override fun createFromParcel(parcel: Parcel): TerrainConfiguration {
            return TerrainConfiguration(parcel)
        }

        override fun newArray(size: Int): Array<TerrainConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
