/*
 * Holds a spatial rectangular X, Y, Z triple and makes it Parcelable. writeToParcel writes x, y, z
 * as three doubles, and Creator reads them back in that same order, so the two sides must change
 * together. CREATOR is exposed as a static field through @JvmField, which is where Android's
 * Parcelable machinery looks for it.
 */
package com.valledor.coordsys.manager

import android.os.Parcel
import android.os.Parcelable

/**
 * 空间直角坐标: X, Y, Z
 */
data class CartesianCoordinate(
    val x: Double,
    val y: Double,
    val z: Double
) : Coordinate {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(this.x)
        parcel.writeDouble(this.y)
        parcel.writeDouble(this.z)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<CartesianCoordinate> {

        override fun createFromParcel(parcel: Parcel): CartesianCoordinate =
                CartesianCoordinate(
                        x = parcel.readDouble(),
                        y = parcel.readDouble(),
                        z = parcel.readDouble()
                )

        override fun newArray(size: Int): Array<CartesianCoordinate?> =
                arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CartesianCoordinate> = Creator()
    }
}
