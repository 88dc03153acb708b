/*
 * Carries an order's line-item structs, the enumerated payment providers, an optional product
 * collection id and an optional order id between Android components as a Parcelable. The parcel
 * constructor reads the fields back in the same order that writeToParcel writes them, and CREATOR
 * is the entry point Android uses to rebuild an instance.
 */
package cynelia.com.occasio.payments.data.order

import android.os.Parcel
import android.os.Parcelable
import cynelia.com.occasio.io.types.any.Struct
import cynelia.com.occasio.io.types.data.individual.Enumeration
import cynelia.com.occasio.scream.schema.collections.StaticDefinedCollection

/**
 * Data class used to collect order related
 * information when continuing the payment flow.
 */
data class OrderInformation(
    val orderStructs: StaticDefinedCollection<Struct>?,
    val paymentProviders: List<Enumeration>,
    val productCollectionId: Int?,
    val orderIdStr: String?
) : Parcelable {
    /**
     * The reads must mirror writeToParcel field by field, or later values are read from the wrong
     * positions; the !! fails if no provider list was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(StaticDefinedCollection::class.java.classLoader),
        parcel.createTypedArrayList(Enumeration.CREATOR as Parcelable.Creator<Enumeration>)!!,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(orderStructs, flags)
        parcel.writeTypedList(paymentProviders)
        // writeValue is used so that a null collection id survives the round trip; readValue with
        // "as? Int" restores it as null.
        parcel.writeValue(productCollectionId)
        parcel.writeString(orderIdStr)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderInformation> {
        override fun createFromParcel(parcel: Parcel): OrderInformation {
            return OrderInformation(parcel)
        }

        override fun newArray(size: Int): Array<OrderInformation?> {
            return arrayOfNulls(size)
        }
    }

}
