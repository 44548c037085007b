/*
 * Carries one geodetic position (latitude, longitude, ellipsoidal height) and implements
 * Parcelable by hand so it can be written to and read from a Parcel.
 */
package com.valledor.rtksurvey.manager

import android.os.Parcel
import android.os.Parcelable

data class GeodeticCoordinate(
    val latitude: Double,// B纬度
    val longitude: Double,// L经度
    val height: Double  // 大地高
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The parcel holds three untagged doubles, so this write order must match the read order in
     * createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeDouble(height)
    }

    class Creator : Parcelable.Creator<GeodeticCoordinate> {
        override fun createFromParcel(parcel: Parcel): GeodeticCoordinate {
            // Kotlin evaluates arguments left to right, so the reads fill latitude, longitude and
            // height in write order.
            return GeodeticCoordinate(parcel.readDouble(), parcel.readDouble(), parcel.readDouble())
        }

        override fun newArray(size: Int): Array<GeodeticCoordinate?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GeodeticCoordinate> = Creator()
    }
}
