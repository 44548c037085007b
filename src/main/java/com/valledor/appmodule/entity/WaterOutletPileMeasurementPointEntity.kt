/*
 * Defines a point stored through ObjectBox and also passed between Android components as a
 * Parcelable, holding its coordinate system settings, original, current and target coordinates,
 * stakeout status and GNSS data. writeToParcel flattens every constructor property into a Parcel,
 * and the CREATOR companion reads the same values back, in the same order, into a new instance.
 * Enums go across as their constant names and chars as integer codes. The measurement relation and
 * the __boxStore field are not written, so a rebuilt copy carries no link to its parent
 * measurement or store.
 */
package com.valledor.appmodule.entity

import android.os.Parcel
import android.os.Parcelable
import com.valledor.appmodule.bean.ElevationTypeEnum
import com.valledor.appmodule.bean.GnssData
import com.valledor.appmodule.bean.StakeoutStatusEnum
import com.valledor.appmodule.utils.CoordinateDisplayFormatConverter
import com.valledor.appmodule.utils.CoordinateTypeConverter
import com.valledor.appmodule.utils.ElevationTypeConverter
import com.valledor.appmodule.utils.GnssDataConverter
import com.valledor.appmodule.utils.ProjectionTypeConverter
import com.valledor.appmodule.utils.StakeoutStatusConverter
import com.valledor.coordsys.bean.CoordinateDisplayFormatEnum
import com.valledor.coordsys.bean.CoordinateTypeEnum
import com.valledor.coordsys.bean.ProjectionTypeEnum
import io.objectbox.BoxStore
import io.objectbox.annotation.Convert
import io.objectbox.annotation.Entity
import io.objectbox.relation.ToOne
import java.util.UUID

/**
 * 涵管放样测量点实体类
 *
 */
@Entity
data class WaterOutletPileMeasurementPointEntity(
    // ========== 基础字段 ==========
    var id: Long = 0,
    var uuid: String? = UUID.randomUUID().toString(),
    var sequenceNumber: Int = 0,
    var name: String = "",
    var antennaHeight: Double = 0.0,
    @Convert(converter = ElevationTypeConverter::class, dbType = Int::class) var elevationType: ElevationTypeEnum = ElevationTypeEnum.ELLIPSOID,
    var coordinateSystemId: Long = 0L,
    var coordinateSystemUUID: String = "",  // 坐标系统UUID
    var coordinateSystemName: String = "",
    @Convert(converter = CoordinateTypeConverter::class, dbType = Int::class) var coordinateType: CoordinateTypeEnum = CoordinateTypeEnum.GEODETIC,
    @Convert(converter = CoordinateDisplayFormatConverter::class, dbType = Int::class) var coordinateDisplayFormat: CoordinateDisplayFormatEnum = CoordinateDisplayFormatEnum.GEODETIC_DEGREES,
    @Convert(converter = ProjectionTypeConverter::class, dbType = Int::class) var projectionType: ProjectionTypeEnum = ProjectionTypeEnum.TMERC,
    var isZoneVisible: Boolean = false,
    var geoidFilePath: String? = "",

    // 原始坐标信息
    var originalGeodeticLatitude: Double = 0.0,
    var originalGeodeticLongitude: Double = 0.0,
    var originalGeodeticHeight: Double = 0.0,

    // 当前坐标信息
    var currentGeodeticLatitude: Double = 0.0,
    var currentGeodeticLongitude: Double = 0.0,
    var currentGeodeticHeight: Double = 0.0,

    // 目标点信息（地理坐标）
    var targetGeodeticLatitude: Double = 0.0,
    var targetGeodeticLongitude: Double = 0.0,
    var targetGeodeticHeight: Double = 0.0,

    // 目标点信息（空间直角坐标）
    var targetCartesianX: Double = 0.0,
    var targetCartesianY: Double = 0.0,
    var targetCartesianZ: Double = 0.0,

    // 目标点信息（投影坐标）
    var targetProjectedNorthing: Double = 0.0,
    var targetProjectedEasting: Double = 0.0,
    var targetProjectedHeight: Double = 0.0,
    var targetProjectedZone: Int = 0,
    var targetProjectedLatitudeBand: Char = '\u0000',
    var targetProjectedMgrsGridSquare: String = "",
    var targetProjectedHemisphere: Char = '\u0000',

    // 放样状态
    @Convert(converter = StakeoutStatusConverter::class, dbType = Int::class) var stakeoutStatus: StakeoutStatusEnum = StakeoutStatusEnum.UNSTAKED,

    // GNSS数据
    @Convert(converter = GnssDataConverter::class, dbType = String::class) var gnssData: GnssData = GnssData(),

    // 预留字段
    @Transient var reserved1: Double = 0.0,
    @Transient var reserved2: Double = 0.0,
    @Transient var reserved3: String = "",
    @Transient var reserved4: String = "",

    var createTime: Long = 0L,
    var updateTime: Long = 0L
) : Parcelable {

    // 上一级便捷引用
    @JvmField
    var measurement: ToOne<WaterOutletPileMeasurementEntity> = ToOne(this, WaterOutletPileMeasurementPointEntity_.measurement)

    // ObjectBox 内部字段
    @JvmField
    @Transient
    internal var __boxStore: BoxStore? = null

    // Returns 0 because none of the written values is a file descriptor.
    override fun describeContents(): Int = 0

    // The write order here is the read order in createFromParcel; adding, removing or moving a
    // field on one side without the other shifts every later read onto the wrong value.
    override fun writeToParcel(out: Parcel, flags: Int) {
        // id and the other primitive fields are written as raw values, so even zero defaults
        // survive the round trip unchanged.
        out.writeLong(id)
        // uuid is nullable; writeString accepts null, and readString gives it back as null.
        out.writeString(uuid)
        out.writeInt(sequenceNumber)
        out.writeString(name)
        out.writeDouble(antennaHeight)
        // Enum values are stored by name and rebuilt with valueOf, so renaming a constant makes
        // older parcels fail to read with an IllegalArgumentException.
        out.writeString(elevationType.name)
        out.writeLong(coordinateSystemId)
        out.writeString(coordinateSystemUUID)
        out.writeString(coordinateSystemName)
        out.writeString(coordinateType.name)
        out.writeString(coordinateDisplayFormat.name)
        out.writeString(projectionType.name)
        // The boolean is sent as 1 or 0 and read back as readInt() != 0; for example, true is
        // written as 1 and 1 != 0 gives true.
        out.writeInt(if (isZoneVisible) 1 else 0)
        // geoidFilePath is nullable and is the only nullable String besides uuid that is read back
        // without !!.
        out.writeString(geoidFilePath)
        out.writeDouble(originalGeodeticLatitude)
        out.writeDouble(originalGeodeticLongitude)
        out.writeDouble(originalGeodeticHeight)
        out.writeDouble(currentGeodeticLatitude)
        out.writeDouble(currentGeodeticLongitude)
        out.writeDouble(currentGeodeticHeight)
        out.writeDouble(targetGeodeticLatitude)
        out.writeDouble(targetGeodeticLongitude)
        out.writeDouble(targetGeodeticHeight)
        out.writeDouble(targetCartesianX)
        out.writeDouble(targetCartesianY)
        out.writeDouble(targetCartesianZ)
        out.writeDouble(targetProjectedNorthing)
        out.writeDouble(targetProjectedEasting)
        out.writeDouble(targetProjectedHeight)
        out.writeInt(targetProjectedZone)
        out.writeInt(targetProjectedLatitudeBand.code)
        out.writeString(targetProjectedMgrsGridSquare)
        out.writeInt(targetProjectedHemisphere.code)
        // stakeoutStatus uses the same name-based encoding as the other enums and depends in the
        // same way on constant names staying fixed.
        out.writeString(stakeoutStatus.name)
        // GnssData is written as a nested Parcelable with the same flags; reading it needs a class
        // loader that can find GnssData.
        out.writeParcelable(gnssData, flags)
        // The reserved fields are marked @Transient, so they are left out of database storage, yet
        // they are still carried through the parcel.
        out.writeDouble(reserved1)
        out.writeDouble(reserved2)
        out.writeString(reserved3)
        out.writeString(reserved4)
        // The timestamps close the sequence; whatever is written last must also be read last.
        out.writeLong(createTime)
        out.writeLong(updateTime)
    }

    // CREATOR is the companion object's name, which is where the Android Parcelable mechanism
    // looks for the factory.
    companion object CREATOR : Parcelable.Creator<WaterOutletPileMeasurementPointEntity> {
        /**
         * Each read consumes the next value in the order of writeToParcel. The !! on a String is
         * safe because the matching field is a non-null String when it is written.
         */
        override fun createFromParcel(parcel: Parcel): WaterOutletPileMeasurementPointEntity {
            // Calling the primary constructor gives a fresh ToOne built by the property
            // initializer and a null __boxStore. The generated random uuid default is replaced by
            // the value that was read.
            return WaterOutletPileMeasurementPointEntity(
                id = parcel.readLong(),
                uuid = parcel.readString(),
                sequenceNumber = parcel.readInt(),
                name = parcel.readString()!!,
                antennaHeight = parcel.readDouble(),
                elevationType = ElevationTypeEnum.valueOf(parcel.readString()!!),
                coordinateSystemId = parcel.readLong(),
                coordinateSystemUUID = parcel.readString()!!,
                coordinateSystemName = parcel.readString()!!,
                coordinateType = CoordinateTypeEnum.valueOf(parcel.readString()!!),
                coordinateDisplayFormat = CoordinateDisplayFormatEnum.valueOf(parcel.readString()!!),
                projectionType = ProjectionTypeEnum.valueOf(parcel.readString()!!),
                isZoneVisible = parcel.readInt() != 0,
                geoidFilePath = parcel.readString(),
                originalGeodeticLatitude = parcel.readDouble(),
                originalGeodeticLongitude = parcel.readDouble(),
                originalGeodeticHeight = parcel.readDouble(),
                currentGeodeticLatitude = parcel.readDouble(),
                currentGeodeticLongitude = parcel.readDouble(),
                currentGeodeticHeight = parcel.readDouble(),
                targetGeodeticLatitude = parcel.readDouble(),
                targetGeodeticLongitude = parcel.readDouble(),
                targetGeodeticHeight = parcel.readDouble(),
                targetCartesianX = parcel.readDouble(),
                targetCartesianY = parcel.readDouble(),
                targetCartesianZ = parcel.readDouble(),
                targetProjectedNorthing = parcel.readDouble(),
                targetProjectedEasting = parcel.readDouble(),
                targetProjectedHeight = parcel.readDouble(),
                targetProjectedZone = parcel.readInt(),
                targetProjectedLatitudeBand = parcel.readInt().toChar(),
                targetProjectedMgrsGridSquare = parcel.readString()!!,
                targetProjectedHemisphere = parcel.readInt().toChar(),
                stakeoutStatus = StakeoutStatusEnum.valueOf(parcel.readString()!!),
                gnssData = parcel.readParcelable<GnssData>(WaterOutletPileMeasurementPointEntity::class.java.classLoader)!!,
                reserved1 = parcel.readDouble(),
                reserved2 = parcel.readDouble(),
                reserved3 = parcel.readString()!!,
                reserved4 = parcel.readString()!!,
                createTime = parcel.readLong(),
                updateTime = parcel.readLong()
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, which the Parcel code fills in
         * when it reads an array of these points.
         */
        override fun newArray(size: Int): Array<WaterOutletPileMeasurementPointEntity?> {
            return arrayOfNulls(size)
        }
    }
}
