/*
 * Identifies a terrain as either the single Default object or an Auxiliary value keyed by a
 * string, and makes both parcelable. Default writes nothing because the object itself is its
 * identity. Auxiliary writes only its id string.
 */
package com.pelvirel.maplayr.model.opengl.level

import android.os.Parcel
import android.os.Parcelable

sealed interface TerrainId : Parcelable {

    object Default : TerrainId {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {}

        @JvmField
        val CREATOR: Parcelable.Creator<Default> = object : Parcelable.Creator<Default> {
            override fun createFromParcel(parcel: Parcel): Default {
                // This returns the shared singleton rather than a new instance, so comparisons
                // with Default still hold after unparceling.
                return Default
            }

            override fun newArray(size: Int): Array<Default?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Auxiliary(val id: String) : TerrainId {

        constructor(parcel: Parcel) : this(
                parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Auxiliary> {
            override fun createFromParcel(parcel: Parcel): Auxiliary {
                return Auxiliary(parcel)
            }

            override fun newArray(size: Int): Array<Auxiliary?> {
                return arrayOfNulls(size)
            }
        }
    }
}
