/*
 * Pairs a master elevation with an ordered list of terrain configurations and writes them to a
 * Parcel as the double first, then the typed list.
 */
package com.pelvirel.maplayr.model.opengl.level

import android.os.Parcel
import android.os.Parcelable

data class TerrainConfigurations(val masterElevation: Double, val terrainConfigurations: List<TerrainConfiguration>) : Parcelable {

    /**
     * createTypedArrayList rebuilds each entry through TerrainConfiguration.CREATOR, and the !!
     * throws if a null list was written. toList copies the result into a read-only List.
     */
    constructor(parcel: Parcel) : this(
            parcel.readDouble(),
            parcel.createTypedArrayList(TerrainConfiguration.CREATOR)!!.toList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(masterElevation)
        parcel.writeTypedList(terrainConfigurations)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TerrainConfigurations> {
        override fun createFromParcel(parcel: Parcel): TerrainConfigurations {
            return TerrainConfigurations(parcel)
        }

        override fun newArray(size: Int): Array<TerrainConfigurations?> {
            return arrayOfNulls(size)
        }
    }
}
