/*
 * Defines a stored point of an A-B straight-line measurement as an ObjectBox entity: its name and
 * point type, antenna height, coordinate-system settings, original, current and target positions
 * in geodetic, Cartesian and projected forms, and a GNSS payload, plus a to-one link to its parent
 * measurement. Enum fields are stored as Int columns and the GNSS payload as a String column
 * through converters. The same object is also Parcelable: writeToParcel emits each constructor
 * field in a fixed order, and Creator.createFromParcel reads them back in that same order into a
 * default-built instance. The measurement link and __boxStore are not written to the parcel, so a
 * copy rebuilt from a parcel has no parent set.
 */
package com.valledor.appmodule.entity

import android.os.Parcel
import android.os.Parcelable
import com.valledor.appmodule.bean.ElevationTypeEnum
import com.valledor.appmodule.bean.GnssData
import com.valledor.appmodule.utils.CoordinateDisplayFormatConverter
import com.valledor.appmodule.utils.CoordinateTypeConverter
import com.valledor.appmodule.utils.ElevationTypeConverter
import com.valledor.appmodule.utils.GnssDataConverter
import com.valledor.appmodule.utils.ProjectionTypeConverter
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
 * A-B直线测量点实体类
 * 
 * 功能说明：
 * 1. 存储A-B直线测量中的点数据
 * 2. 支持点位的名称、坐标等基础信息
 * 3. 实现Parcelable接口以支持Android组件间传递
 * 
 * 设计特点：
 * - 支持后续扩展（预留字段）
 */
@Entity
data class ABStraightLineMeasurementPointEntity(
    /**
     * 主键ID，自增长
     */
    @Id
    var id: Long = 0,

    /**
     * UUID，用于唯一标识
     */
    var uuid: String? = UUID.randomUUID().toString(),

    /**
     * 点类型，默认为 A
     */
    var pointType: Char = 'A',

    /**
     * 点名称
     */
    var name: String = "",

    var antennaHeight: Double = 0.0,

    @Convert(converter = ElevationTypeConverter::class, dbType = Int::class) var elevationType: ElevationTypeEnum = ElevationTypeEnum.ELLIPSOID,

    var coordinateSystemId: Long = 0L,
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
    var targetProjectedLatitudeBand: Char = '\u0000',
    var targetProjectedMgrsGridSquare: String = "",
    var targetProjectedHemisphere: Char = '\u0000',

    @Convert(converter = GnssDataConverter::class, dbType = String::class) var gnssData: GnssData = GnssData(),

    // 预留字段（不持久化）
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
) : Parcelable {

    /**
     * ToOne标准关联：关联到ABStraightLineMeasurementEntity
     */
    lateinit var measurement: ToOne<ABStraightLineMeasurementEntity>

    // Without ObjectBox's byte-code transformer the relations are created here.
    init {
        // init runs for every constructor call, including the no-argument one createFromParcel
        // uses, so every instance gets a ToOne bound to itself and the lateinit property is never
        // read uninitialized.
        measurement = ToOne(this, ABStraightLineMeasurementPointEntity_.measurement)
    }

    // Holds the store the relation uses to resolve its target. Being transient, it is neither
    // stored as a column nor written to the parcel.
    @JvmField
    @Transient
    internal var __boxStore: BoxStore? = null

    // Returns 0 because no file descriptors are written.
    override fun describeContents(): Int = 0

    // The write order here is the read order in createFromParcel; adding, removing or reordering a
    // field on one side without the other shifts every later read onto the wrong value.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(uuid)
        // A Char travels as its code, e.g. 'B' is written as 66 and read back with toChar().
        out.writeInt(pointType.code)
        out.writeString(name)
        out.writeDouble(antennaHeight)
        // Enums are written by constant name, not ordinal, and read with valueOf, so both sides
        // need the same constant names.
        out.writeString(elevationType.name)
        out.writeLong(coordinateSystemId)
        out.writeString(coordinateSystemUUID)
        out.writeString(coordinateSystemName)
        out.writeString(coordinateType.name)
        out.writeString(coordinateDisplayFormat.name)
        out.writeString(projectionType.name)
        // The Boolean is sent as 1 or 0; the reader treats any nonzero value as true.
        out.writeInt(if (isZoneVisible) 1 else 0)
        // geoidFilePath is nullable, so a null here is read back as null rather than hitting a !!.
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
        // GnssData is written as a nested Parcelable with the same flags.
        out.writeParcelable(gnssData, flags)
        // The reserved fields are transient for the database but still travel in the parcel.
        out.writeDouble(reserved1)
        out.writeDouble(reserved2)
        out.writeString(reserved3)
        out.writeString(reserved4)
        out.writeLong(createTime)
        out.writeLong(updateTime)
    }

    // Rebuilds an entity from a parcel written by writeToParcel.
    class Creator : Parcelable.Creator<ABStraightLineMeasurementPointEntity> {
        override fun createFromParcel(parcel: Parcel): ABStraightLineMeasurementPointEntity {
            // Starting from the no-argument constructor creates a fresh UUID and relation; every
            // parcelled field is then overwritten in write order.
            return ABStraightLineMeasurementPointEntity().apply {
                id = parcel.readLong()
                // uuid is nullable, so no !! is applied here.
                uuid = parcel.readString()
                pointType = parcel.readInt().toChar()
                // The !! holds for parcels from writeToParcel, since name is a non-null property
                // and was never written as null; the same reasoning covers the other non-null
                // String reads below.
                name = parcel.readString()!!
                antennaHeight = parcel.readDouble()
                elevationType = ElevationTypeEnum.valueOf(parcel.readString()!!)
                coordinateSystemId = parcel.readLong()
                coordinateSystemUUID = parcel.readString()!!
                coordinateSystemName = parcel.readString()!!
                coordinateType = CoordinateTypeEnum.valueOf(parcel.readString()!!)
                coordinateDisplayFormat = CoordinateDisplayFormatEnum.valueOf(parcel.readString()!!)
                projectionType = ProjectionTypeEnum.valueOf(parcel.readString()!!)
                isZoneVisible = parcel.readInt() != 0
                geoidFilePath = parcel.readString()
                originalGeodeticLatitude = parcel.readDouble()
                originalGeodeticLongitude = parcel.readDouble()
                originalGeodeticHeight = parcel.readDouble()
                currentGeodeticLatitude = parcel.readDouble()
                currentGeodeticLongitude = parcel.readDouble()
                currentGeodeticHeight = parcel.readDouble()
                targetGeodeticLatitude = parcel.readDouble()
                targetGeodeticLongitude = parcel.readDouble()
                targetGeodeticHeight = parcel.readDouble()
                targetCartesianX = parcel.readDouble()
                targetCartesianY = parcel.readDouble()
                targetCartesianZ = parcel.readDouble()
                targetProjectedNorthing = parcel.readDouble()
                targetProjectedEasting = parcel.readDouble()
                targetProjectedHeight = parcel.readDouble()
                targetProjectedZone = parcel.readInt()
                targetProjectedLatitudeBand = parcel.readInt().toChar()
                targetProjectedMgrsGridSquare = parcel.readString()!!
                targetProjectedHemisphere = parcel.readInt().toChar()
                // The entity's class loader is passed so the nested GnssData class can be found
                // when it is unparcelled.
                gnssData = parcel.readParcelable<GnssData>(ABStraightLineMeasurementPointEntity::class.java.classLoader)!!
                reserved1 = parcel.readDouble()
                reserved2 = parcel.readDouble()
                reserved3 = parcel.readString()!!
                reserved4 = parcel.readString()!!
                createTime = parcel.readLong()
                updateTime = parcel.readLong()
            }
        }

        /**
         * Returns an empty array of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<ABStraightLineMeasurementPointEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ABStraightLineMeasurementPointEntity> = Creator()
    }
}
