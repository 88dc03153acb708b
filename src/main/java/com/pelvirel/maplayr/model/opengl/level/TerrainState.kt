/*
 * Wraps a TerrainConfigurations value so the whole terrain setup travels through a Parcel as one
 * nested parcelable.
 */
package com.pelvirel.maplayr.model.opengl.level

import android.os.Parcel
import android.os.Parcelable

data class TerrainState(val terrainConfigurations: TerrainConfigurations) : Parcelable {

    /**
     * writeParcelable stores the class name before the contents, so reading it back needs a class
     * loader. The cast throws if the result is null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable<TerrainConfigurations>(TerrainConfigurations::class.java.classLoader) as TerrainConfigurations
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(terrainConfigurations, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TerrainState> {

        override fun createFromParcel(parcel: Parcel): TerrainState {
            return TerrainState(parcel)
        }

        override fun newArray(size: Int): Array<TerrainState?> {
            return arrayOfNulls(size)
        }
    }
}
