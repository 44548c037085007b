/*
 * Holds an x, y, z triple of doubles that can be passed between Android components through a
 * Parcel.
 */
package com.valledor.rtksurvey.manager

import android.os.Parcel
import android.os.Parcelable

data class CartesianCoordinate(
    val x: Double,
    val y: Double,
    val z: Double
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Writes x, y, z in that order, and createFromParcel reads them back in the same order, so the
     * two must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(x)
        parcel.writeDouble(y)
        parcel.writeDouble(z)
    }

    /**
     * It is named CREATOR, the field name that Android's Parcelable mechanism looks up.
     */
    companion object CREATOR : Parcelable.Creator<CartesianCoordinate> {
        override fun createFromParcel(parcel: Parcel) = CartesianCoordinate(
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble()
        )
        override fun newArray(size: Int) = arrayOfNulls<CartesianCoordinate>(size)
    }
}
