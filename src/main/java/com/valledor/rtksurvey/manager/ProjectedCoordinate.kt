/*
 * Holds a projected grid position: northing, easting, height and zone, plus optional latitude
 * band, grid square and hemisphere markers. It is made Parcelable by hand so it can be passed
 * between Android components, which means writeToParcel and Creator must keep the same field
 * order.
 */
package com.valledor.rtksurvey.manager

import android.os.Parcel
import android.os.Parcelable

data class ProjectedCoordinate(
    val northing: Double,   // 北坐标值
    val easting: Double,    // 东坐标值
    val height: Double,     // 高程
    val zone: Int,          // 投影带号
    val latitudeBand: Char = '\u0000',    // 纬度带字母
    val mgrsGridSquare: String = "",      // MGRS方格网记号
    val hemisphere: Char = '\u0000'       // 南北半球标识（0=未设置）
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each char is written as its Int code and restored with toChar(). Any new field must be
     * written and read at the same position in both methods.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(northing)
        parcel.writeDouble(easting)
        parcel.writeDouble(height)
        parcel.writeInt(zone)
        parcel.writeInt(latitudeBand.code)
        parcel.writeString(mgrsGridSquare)
        parcel.writeInt(hemisphere.code)
    }

    class Creator : Parcelable.Creator<ProjectedCoordinate> {
        override fun createFromParcel(parcel: Parcel): ProjectedCoordinate {
            return ProjectedCoordinate(
                northing = parcel.readDouble(),
                easting = parcel.readDouble(),
                height = parcel.readDouble(),
                zone = parcel.readInt(),
                latitudeBand = parcel.readInt().toChar(), // 从整数恢复字符
                mgrsGridSquare = parcel.readString()!!,
                hemisphere = parcel.readInt().toChar() // 从整数恢复字符
            )
        }

        /**
         * The platform calls this to size arrays of this type; every entry starts as null.
         */
        override fun newArray(size: Int): Array<ProjectedCoordinate?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProjectedCoordinate> = Creator()
    }
}
