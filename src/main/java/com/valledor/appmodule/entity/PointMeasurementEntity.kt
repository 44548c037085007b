/*
 * Stores one measured or staked-out point in an ObjectBox database and lets it travel between
 * Android components as a Parcelable. Each record holds the point's name, antenna height,
 * coordinate-system settings, original, current and target positions in geodetic, Cartesian and
 * projected form, its stakeout status and its GNSS data, plus a to-one link to a project. The enum
 * fields are saved as Ints and gnssData as a String through the listed converters. writeToParcel
 * and CREATOR.createFromParcel must handle the same fields in the same order with the same types,
 * so a new field has to go into both at matching positions.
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
import io.objectbox.annotation.Id
import io.objectbox.relation.ToOne
import java.util.UUID

/**
 * 点测量界面实体类
 */
@Entity
data class PointMeasurementEntity(
    // 主键，自动生成
    @Id var id: Long = 0,

    var uuid: String? = UUID.randomUUID().toString(),

    var identificationId: Long = 0,

    var name: String = "",

    var antennaHeight:Double = 0.0,

    @Convert(converter = ElevationTypeConverter::class, dbType = Int::class) var elevationType: ElevationTypeEnum = ElevationTypeEnum.ELLIPSOID,

    var coordinateSystemId: Long = 0,

    var coordinateSystemUUID: String = "",

    var coordinateSystemName: String = "",

    @Convert(converter = CoordinateTypeConverter::class, dbType = Int::class) var coordinateType: CoordinateTypeEnum = CoordinateTypeEnum.GEODETIC,

    @Convert(converter = CoordinateDisplayFormatConverter::class, dbType = Int::class) var coordinateDisplayFormat: CoordinateDisplayFormatEnum = CoordinateDisplayFormatEnum.GEODETIC_DEGREES,


    @Convert(converter = ProjectionTypeConverter::class, dbType = Int::class) var projectionType: ProjectionTypeEnum = ProjectionTypeEnum.TMERC,

    var isZoneVisible: Boolean = false,

    var geoidFilePath: String? = "",

    var originalGeodeticLatitude: Double = 0.0,
    var originalGeodeticLongitude: Double = 0.0,
    var originalGeodeticHeight: Double = 0.0,

    var currentGeodeticLatitude: Double = 0.0,
    var currentGeodeticLongitude: Double = 0.0,
    var currentGeodeticHeight: Double = 0.0,

    var targetGeodeticLatitude: Double = 0.0,
    var targetGeodeticLongitude: Double = 0.0,
    var targetGeodeticHeight: Double = 0.0,

    var targetCartesianX: Double = 0.0,
    var targetCartesianY: Double = 0.0,
    var targetCartesianZ: Double = 0.0,

    var targetProjectedNorthing: Double = 0.0,
    var targetProjectedEasting: Double = 0.0,
    var targetProjectedHeight: Double = 0.0,
    var targetProjectedZone: Int = 0,
    var targetProjectedLatitudeBand: Char = 0.toChar(),
    var targetProjectedMgrsGridSquare: String = "",
    var targetProjectedHemisphere: Char = 0.toChar(),

    @Convert(converter = StakeoutStatusConverter::class, dbType = Int::class) var stakeoutStatus: StakeoutStatusEnum = StakeoutStatusEnum.UNSTAKED,

    @Convert(converter = GnssDataConverter::class, dbType = String::class) var gnssData: GnssData = GnssData(),

    // 临时
    @Transient
    var isSelected: Boolean = false,

    @Transient
    var reserved1: Double = 0.0,

    @Transient
    var reserved2: Double = 0.0,

    @Transient
    var reserved3: String = "",

    @Transient
    var reserved4: String = "",

    var createTime: Long = 0,
    var updateTime: Long = 0,

    ) :Parcelable{

    // [多对一关系]
    lateinit var project: ToOne<ProjectEntity>

    // Without ObjectBox's byte-code transformer the relations are created here.
    init {
        // The ToOne is bound to this instance through the generated PointMeasurementEntity_
        // relation property. It is not a constructor parameter, so copy() builds a fresh ToOne,
        // and equals, hashCode and the parcel all leave it out. An unparceled copy therefore
        // starts with an unset project link.
        project = ToOne(this, PointMeasurementEntity_.project)
    }

    // @JvmField keeps this a plain field under exactly this name. @Transient keeps it out of the
    // stored columns.
    @JvmField
    @Transient
    internal var __boxStore: BoxStore? = null


    // Zero means the parcel holds no file descriptors.
    override fun describeContents(): Int = 0

    // Values are written in constructor order. Enums go in by name, Booleans as 1 or 0, and Chars
    // as their Int codes, because Parcel has no direct writer for them.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(uuid)
        dest.writeLong(identificationId)
        dest.writeString(name)
        dest.writeDouble(antennaHeight)
        // The reader turns the name back with valueOf. If a constant is renamed or removed, it
        // throws IllegalArgumentException on parcels that still carry the old name.
        dest.writeString(elevationType.name)
        dest.writeLong(coordinateSystemId)
        dest.writeString(coordinateSystemUUID)
        dest.writeString(coordinateSystemName)
        dest.writeString(coordinateType.name)
        dest.writeString(coordinateDisplayFormat.name)
        dest.writeString(projectionType.name)
        // The reader maps any value other than 0 back to true.
        dest.writeInt(if (isZoneVisible) 1 else 0)
        // geoidFilePath is nullable and writeString takes null, so the reader restores it without
        // !!. uuid at the top works the same way.
        dest.writeString(geoidFilePath)
        dest.writeDouble(originalGeodeticLatitude)
        dest.writeDouble(originalGeodeticLongitude)
        dest.writeDouble(originalGeodeticHeight)
        dest.writeDouble(currentGeodeticLatitude)
        dest.writeDouble(currentGeodeticLongitude)
        dest.writeDouble(currentGeodeticHeight)
        dest.writeDouble(targetGeodeticLatitude)
        dest.writeDouble(targetGeodeticLongitude)
        dest.writeDouble(targetGeodeticHeight)
        dest.writeDouble(targetCartesianX)
        dest.writeDouble(targetCartesianY)
        dest.writeDouble(targetCartesianZ)
        dest.writeDouble(targetProjectedNorthing)
        dest.writeDouble(targetProjectedEasting)
        dest.writeDouble(targetProjectedHeight)
        dest.writeInt(targetProjectedZone)
        // Stored as the UTF-16 code, for example 'N' becomes 78 and then 'N' again through toChar.
        // The default 0.toChar() round-trips as 0.
        dest.writeInt(targetProjectedLatitudeBand.code)
        dest.writeString(targetProjectedMgrsGridSquare)
        // Same Int-code encoding as the latitude band above.
        dest.writeInt(targetProjectedHemisphere.code)
        dest.writeString(stakeoutStatus.name)
        // The nested GnssData writes itself; the reader needs a class loader to rebuild it.
        dest.writeParcelable(gnssData, flags)
        // isSelected and the reserved fields are @Transient, so ObjectBox does not store them, but
        // they are still sent across the parcel.
        dest.writeInt(if (isSelected) 1 else 0)
        dest.writeDouble(reserved1)
        dest.writeDouble(reserved2)
        dest.writeString(reserved3)
        dest.writeString(reserved4)
        // The timestamps are the last two values, so they must also stay last in createFromParcel.
        dest.writeLong(createTime)
        dest.writeLong(updateTime)
    }

    // The companion is named CREATOR because Android looks up a Parcelable's static CREATOR field
    // when it unparcels.
    companion object CREATOR : Parcelable.Creator<PointMeasurementEntity> {
        override fun createFromParcel(source: Parcel): PointMeasurementEntity {
            // Reads mirror writeToParcel one for one. The !! reads rely on those strings having
            // been non-null when written, which their non-null types ensure. uuid and
            // geoidFilePath come back as nullable values.
            return PointMeasurementEntity(
                id = source.readLong(),
                uuid = source.readString(),
                identificationId = source.readLong(),
                name = source.readString()!!,
                antennaHeight = source.readDouble(),
                elevationType = ElevationTypeEnum.valueOf(source.readString()!!),
                coordinateSystemId = source.readLong(),
                coordinateSystemUUID = source.readString()!!,
                coordinateSystemName = source.readString()!!,
                coordinateType = CoordinateTypeEnum.valueOf(source.readString()!!),
                coordinateDisplayFormat = CoordinateDisplayFormatEnum.valueOf(source.readString()!!),
                projectionType = ProjectionTypeEnum.valueOf(source.readString()!!),
                isZoneVisible = source.readInt() != 0,
                geoidFilePath = source.readString(),
                originalGeodeticLatitude = source.readDouble(),
                originalGeodeticLongitude = source.readDouble(),
                originalGeodeticHeight = source.readDouble(),
                currentGeodeticLatitude = source.readDouble(),
                currentGeodeticLongitude = source.readDouble(),
                currentGeodeticHeight = source.readDouble(),
                targetGeodeticLatitude = source.readDouble(),
                targetGeodeticLongitude = source.readDouble(),
                targetGeodeticHeight = source.readDouble(),
                targetCartesianX = source.readDouble(),
                targetCartesianY = source.readDouble(),
                targetCartesianZ = source.readDouble(),
                targetProjectedNorthing = source.readDouble(),
                targetProjectedEasting = source.readDouble(),
                targetProjectedHeight = source.readDouble(),
                targetProjectedZone = source.readInt(),
                targetProjectedLatitudeBand = source.readInt().toChar(),
                targetProjectedMgrsGridSquare = source.readString()!!,
                targetProjectedHemisphere = source.readInt().toChar(),
                stakeoutStatus = StakeoutStatusEnum.valueOf(source.readString()!!),
                gnssData = source.readParcelable<GnssData>(PointMeasurementEntity::class.java.classLoader)!!,
                isSelected = source.readInt() != 0,
                reserved1 = source.readDouble(),
                reserved2 = source.readDouble(),
                reserved3 = source.readString()!!,
                reserved4 = source.readString()!!,
                createTime = source.readLong(),
                updateTime = source.readLong(),
            )
        }

        /**
         * The platform uses this to allocate typed arrays of null slots when it unparcels lists or
         * arrays of these records.
         */
        override fun newArray(size: Int): Array<PointMeasurementEntity?> = arrayOfNulls(size)
    }

}
