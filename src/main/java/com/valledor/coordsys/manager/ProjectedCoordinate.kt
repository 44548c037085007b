/*
 * Holds a projected position with its zone, latitude band, grid square and hemisphere, flattens it
 * into a Parcel, and rebuilds it through CREATOR.
 */
package com.valledor.coordsys.manager

import android.os.Parcel
import android.os.Parcelable

data class ProjectedCoordinate(
    val northing: Double,
    val easting: Double,
    val height: Double,
    val zone: Int,
    val latitudeBand: Char = 0.toChar(),
    val mgrsGridSquare: String = "",
    val hemisphere: Char = 0.toChar()
) : Coordinate {
    // 伴生对象提供 Parcelable.CREATOR
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProjectedCoordinate> { // 同样为兼容 android的静态类型标注
            override fun createFromParcel(source: Parcel) = ProjectedCoordinate(
                source.readDouble(),// parcel.readDouble() 必须和writeToParcel的类型一样，且顺序一样
                source.readDouble(),
                source.readDouble(),
                source.readInt(),
                source.readInt().toChar(),
                source.readString()!!,
                source.readInt().toChar()
            )// parcel.readString() 拿到的就是String类型，但有可能为null，所以需要加 !!

            // Returns an all-null array of the requested size for the framework to fill.
            override fun newArray(size: Int): Array<ProjectedCoordinate?> = arrayOfNulls<ProjectedCoordinate>(size)
        }
    }
    // 实现Parcelable的方法 - 类里的内容,因为继承了Parcelable，所以要覆写方法
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeDouble(northing)
            writeDouble(easting)
            writeDouble(height)
            writeInt(zone)// zone不可能为null，是Int类型，所以就不用加 ？
            writeInt(latitudeBand.code)// char to code
            writeString(mgrsGridSquare)
            writeInt(hemisphere.code)// char to code
        }
    }
}
