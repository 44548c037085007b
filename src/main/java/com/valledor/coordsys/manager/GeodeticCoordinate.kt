/*
 * Holds latitude, longitude and ellipsoidal height and makes them Parcelable;
 * GeodeticDatumConverter fills latitude and longitude in degrees. writeToParcel writes latitude,
 * longitude and height as doubles, and Creator.createFromParcel reads them in the same order.
 * Changing one side without the other would swap fields on read. CREATOR is a @JvmField static, so
 * Android's Parcelable machinery finds it.
 */
package com.valledor.coordsys.manager

import android.os.Parcel
import android.os.Parcelable

/**
 * 大地坐标: 纬度(latitude)、经度(longitude) 和 大地高
 */
data class GeodeticCoordinate(
    /**
     * 纬度: 地球表面某一点的法线与赤道平面的交角
     */
    val latitude: Double,
    /**
     * 经度
     */
    val longitude: Double,
    /**
     * 大地高: 地面点沿椭球面法线到椭球面的距离
     */
    val height: Double
) : Coordinate {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(this.latitude)
        parcel.writeDouble(this.longitude)
        parcel.writeDouble(this.height)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<GeodeticCoordinate> {

        override fun createFromParcel(parcel: Parcel): GeodeticCoordinate =
            GeodeticCoordinate(
                latitude = parcel.readDouble(),
                longitude = parcel.readDouble(),
                height = parcel.readDouble()
            )

        override fun newArray(size: Int): Array<GeodeticCoordinate?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GeodeticCoordinate> = Creator()
    }
}
