/*
 * Keeps one recorded point of a track as an ObjectBox row that can also be passed between Android
 * components as a Parcelable. The point holds the raw GNSS position, the converted geodetic
 * position, the target Cartesian and projected coordinates, and the coordinate system settings
 * behind them. ObjectBox stores the enum fields as Int and the GNSS data as a String through the
 * named converters. writeToParcel and Creator.createFromParcel copy the same fields in one fixed
 * order. The track relation and the box store link are set up per instance and are not written to
 * the parcel.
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
import io.objectbox.annotation.Index
import io.objectbox.relation.ToOne
import java.util.UUID

/**
 * As a data class, equals, hashCode and copy cover only the constructor fields, so two points with
 * equal values but different track relations compare equal. An id of 0 makes ObjectBox treat the
 * point as new on put, and each new instance draws a fresh random uuid unless one is passed in.
 */
@Entity
data class TrackPointEntity(
    @Id
    var id: Long = 0,

    @Index
    var uuid: String? = UUID.randomUUID().toString(),

    //序号
    var sequenceNumber: Int = 0,

    //点名
    var name: String = "",

    //天线高
    var antennaHeight: Double = 0.0,

    //天线高类型
    @Convert(converter = ElevationTypeConverter::class, dbType = Int::class) var elevationType: ElevationTypeEnum = ElevationTypeEnum.ELLIPSOID,

    //坐标系统
    var coordinateSystemId: Long = 0,

    //坐标系uuid
    var coordinateSystemUUID: String = "",

    //坐标系名称
    var coordinateSystemName: String = "",

    //坐标类型
    @Convert(converter = CoordinateTypeConverter::class, dbType = Int::class) var coordinateType: CoordinateTypeEnum = CoordinateTypeEnum.GEODETIC,

    //坐标显示格式
    @Convert(converter = CoordinateDisplayFormatConverter::class, dbType = Int::class) var coordinateDisplayFormat: CoordinateDisplayFormatEnum = CoordinateDisplayFormatEnum.GEODETIC_DEGREES,

    //投影类型
    @Convert(converter = ProjectionTypeConverter::class, dbType = Int::class) var projectionType: ProjectionTypeEnum = ProjectionTypeEnum.TMERC,

    //是否显示投影带号
    var isZoneVisible: Boolean = false,

    //高程拟合文件路径
    var geoidFilePath: String? = "",

    ///////////////的原始大地坐标，即GNSS模块返回的原始坐标////////////
    //纬度
    var originalGeodeticLatitude: Double = 0.0,//单位：度
    //经度
    var originalGeodeticLongitude: Double = 0.0,//单位：度
    //椭球高程
    var originalGeodeticHeight: Double = 0.0,//单位：米

    /////////////////当前的大地坐标，即经过转换后的大地坐标////////////
    //纬度
    var currentGeodeticLatitude: Double = 0.0,//单位：度
    //经度
    var currentGeodeticLongitude: Double = 0.0,//单位：度
    //椭球高程
    var currentGeodeticHeight: Double = 0.0,//单位：米

    /////////////////目标大地坐标//////////////
    //纬度
    var targetGeodeticLatitude: Double = 0.0,//单位：度
    //经度
    var targetGeodeticLongitude: Double = 0.0,//单位：度
    //椭球高程
    var targetGeodeticHeight: Double = 0.0,//单位：米

    /////////////////目标空间直角坐标（米）////////////////
    var targetCartesianX: Double = 0.0,
    var targetCartesianY: Double = 0.0,
    var targetCartesianZ: Double = 0.0,

    ///////////////////目标投影坐标（米）///////////////////
    //北坐标
    var targetProjectedNorthing: Double = 0.0,
    //东坐标
    var targetProjectedEasting: Double = 0.0,
    //高程
    var targetProjectedHeight: Double = 0.0,

    //投影带号
    var targetProjectedZone: Int = 0,
    //UTM纬度带
    var targetProjectedLatitudeBand: Char = 0.toChar(),
    //UTM 100千米网格方块字母编号
    var targetProjectedMgrsGridSquare: String = "",
    //UTM 半球
    var targetProjectedHemisphere: Char = 0.toChar(),

    //GNSS数据
    @Convert(converter = GnssDataConverter::class, dbType = String::class) var gnssData: GnssData = GnssData(),

    //保留字段1
    @Transient
    var reserved1: Double = 0.0,

    //保留字段2
    @Transient
    var reserved2: Double = 0.0,

    //保留字段3
    @Transient
    var reserved3: String = "",

    //保留字段4
    @Transient
    var reserved4: String = "",

    //创建时间
    var createTime: Long = 0,

    //修改时间
    var updateTime: Long = 0,


    ) : Parcelable {

    // Initialized by ObjectBox when the entity is constructed
    lateinit var track: ToOne<TrackEntity>

    // Without ObjectBox's byte-code transformer the relations are created here.
    init {
        // Because the relation is built in init, every instance gets one, including those made by
        // Creator or by copy. It starts without a target, since the parcel carries no track.
        track = ToOne(this, TrackPointEntity_.track)
    }

    // Holds the BoxStore this entity is attached to, which the track relation needs to load its
    // target. It is transient and not parceled, so a rebuilt copy starts detached.
    @JvmField
    @Transient
    internal var __boxStore: BoxStore? = null

    companion object {
        /**
         * JvmField makes CREATOR a plain static field, which is where Android looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TrackPointEntity> = Creator()
    }

    class Creator : Parcelable.Creator<TrackPointEntity> {
        /**
         * Reads values in exactly the order writeToParcel wrote them. If a field is added, removed
         * or reordered on one side, the other side must change too, or later values are read as
         * the wrong type. The non-null assertions throw if a string comes back null. valueOf
         * throws IllegalArgumentException for an enum name that no longer exists.
         */
        override fun createFromParcel(parcel: Parcel): TrackPointEntity {
            return TrackPointEntity(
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
                gnssData = parcel.readParcelable<GnssData>(TrackPointEntity::class.java.classLoader)!!,
                reserved1 = parcel.readDouble(),
                reserved2 = parcel.readDouble(),
                reserved3 = parcel.readString()!!,
                reserved4 = parcel.readString()!!,
                createTime = parcel.readLong(),
                updateTime = parcel.readLong(),
            )
        }

        override fun newArray(size: Int): Array<TrackPointEntity?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        // Zero says the parcel carries no file descriptors.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        // uuid and geoidFilePath are the only nullable strings, and they are read back without an
        // assertion, so a null survives the round trip.
        parcel.writeString(uuid)
        parcel.writeInt(sequenceNumber)
        parcel.writeString(name)
        parcel.writeDouble(antennaHeight)
        // Enums are written as their constant names. Renaming a constant breaks reading a parcel
        // written before the rename, while reordering constants does not.
        parcel.writeString(elevationType.name)
        parcel.writeLong(coordinateSystemId)
        parcel.writeString(coordinateSystemUUID)
        parcel.writeString(coordinateSystemName)
        parcel.writeString(coordinateType.name)
        parcel.writeString(coordinateDisplayFormat.name)
        parcel.writeString(projectionType.name)
        // Booleans are written as 1 or 0, and reading treats any nonzero value as true.
        parcel.writeInt(if (isZoneVisible) 1 else 0)
        parcel.writeString(geoidFilePath)
        parcel.writeDouble(originalGeodeticLatitude)
        parcel.writeDouble(originalGeodeticLongitude)
        parcel.writeDouble(originalGeodeticHeight)
        parcel.writeDouble(currentGeodeticLatitude)
        parcel.writeDouble(currentGeodeticLongitude)
        parcel.writeDouble(currentGeodeticHeight)
        parcel.writeDouble(targetGeodeticLatitude)
        parcel.writeDouble(targetGeodeticLongitude)
        parcel.writeDouble(targetGeodeticHeight)
        parcel.writeDouble(targetCartesianX)
        parcel.writeDouble(targetCartesianY)
        parcel.writeDouble(targetCartesianZ)
        parcel.writeDouble(targetProjectedNorthing)
        parcel.writeDouble(targetProjectedEasting)
        parcel.writeDouble(targetProjectedHeight)
        parcel.writeInt(targetProjectedZone)
        // Chars are written as their code: a band of 'T' is written as 84, and toChar turns it
        // back into 'T'. The default 0.toChar() round-trips as 0.
        parcel.writeInt(targetProjectedLatitudeBand.code)
        parcel.writeString(targetProjectedMgrsGridSquare)
        parcel.writeInt(targetProjectedHemisphere.code)
        // writeParcelable records the class name ahead of the data, and readParcelable resolves
        // that name with this class's class loader. The read asserts non-null, so gnssData must be
        // present.
        parcel.writeParcelable(gnssData, flags)
        // The reserved fields are marked transient, so ObjectBox does not store them, yet they are
        // still carried through the parcel.
        parcel.writeDouble(reserved1)
        parcel.writeDouble(reserved2)
        parcel.writeString(reserved3)
        parcel.writeString(reserved4)
        // Timestamps are copied as they are; neither method sets createTime or updateTime.
        parcel.writeLong(createTime)
        parcel.writeLong(updateTime)
    }
}
