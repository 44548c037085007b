/*
 * Stores one sampled point of an AB curve in ObjectBox and lets it travel between Android
 * components as a Parcelable. A point carries its type, sequence number, coordinate-system
 * settings, the original and current geodetic positions, and a target position expressed as
 * geodetic, Cartesian and projected coordinates, plus GNSS data and timestamps. Enum columns are
 * stored as Int and GnssData as String through the declared converters. Each point links to its
 * parent ABCurveMeasurementEntity through a ToOne created in init. writeToParcel and
 * createFromParcel must handle fields in exactly the same order, and neither the relation nor
 * __boxStore is parcelled.
 */
package com.valledor.appmodule.entity

import android.annotation.SuppressLint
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
 * AB曲线采点Entity类
 */
@SuppressLint("ParcelCreator")
@Entity
data class ABCurveMeasurementPointEntity(
    @field:Id
    var id: Long = 0,
    /* 唯一编号 */
    var uuid: String? = UUID.randomUUID().toString(),
    /*点类型*/
    var pointType: Char = 'A',
    /*点序号*/
    var sequenceNumber: Int = 0,
    /* 名称 */
    var name: String = "",
    /*天线高*/
    var antennaHeight: Double = 0.0,
    /*高程基准类型*/
    @Convert(converter = ElevationTypeConverter::class, dbType = Int::class) var elevationType: ElevationTypeEnum = ElevationTypeEnum.ELLIPSOID,
    /*坐标系id*/
    var coordinateSystemId: Long = 0,
    /*坐标系uuid*/
    var coordinateSystemUUID: String = "",
    /*坐标系名称*/
    var coordinateSystemName: String = "",
    /*坐标类型*/
    @Convert(converter = CoordinateTypeConverter::class, dbType = Int::class) var coordinateType: CoordinateTypeEnum = CoordinateTypeEnum.GEODETIC,
    /*坐标显示格式*/
    @Convert(converter = CoordinateDisplayFormatConverter::class, dbType = Int::class) var coordinateDisplayFormat: CoordinateDisplayFormatEnum = CoordinateDisplayFormatEnum.GEODETIC_DEGREES,
    /* 投影类型 */
    @Convert(converter = ProjectionTypeConverter::class, dbType = Int::class) var projectionType: ProjectionTypeEnum = ProjectionTypeEnum.TMERC,
    /* 是否显示投影带号 */
    var isZoneVisible: Boolean = false,
    /* 高程异常文件路径 */
    var geoidFilePath: String? = "",
    /* 当前点原始经纬度，高程 */
    var originalGeodeticLatitude: Double = 0.0,
    var originalGeodeticLongitude: Double = 0.0,
    var originalGeodeticHeight: Double = 0.0,
    /* 当前点经纬度，高程 */
    var currentGeodeticLatitude: Double = 0.0,
    var currentGeodeticLongitude: Double = 0.0,
    var currentGeodeticHeight: Double = 0.0,
    /* 目标点的大地坐标（经纬度、高程） */
    var targetGeodeticLatitude: Double = 0.0,
    var targetGeodeticLongitude: Double = 0.0,
    var targetGeodeticHeight: Double = 0.0,
    /*目标点的空间直角坐标。（单位：米）*/
    var targetCartesianX: Double = 0.0,
    var targetCartesianY: Double = 0.0,
    var targetCartesianZ: Double = 0.0,
    /*目标点的投影坐标。（单位：米）*/
    var targetProjectedNorthing: Double = 0.0,
    var targetProjectedEasting: Double = 0.0,
    var targetProjectedHeight: Double = 0.0,
    /* 目标点的投影坐标UTM参数 */
    var targetProjectedZone: Int = 0,
    var targetProjectedLatitudeBand: Char = 0.toChar(),
    var targetProjectedMgrsGridSquare: String = "",
    var targetProjectedHemisphere: Char = 0.toChar(),

    /*GNSS信息*/
    @Convert(converter = GnssDataConverter::class, dbType = String::class) var gnssData: GnssData = GnssData(),
    @Transient var reserved1: Double = 0.0,
    @Transient var reserved2: Double = 0.0,
    @Transient var reserved3: String = "",
    @Transient var reserved4: String = "",
    /* 创建时间 */
    var createTime: Long = 0,
    /* 更新时间 */
    var updateTime: Long = 0,
) : Parcelable {
    /**
     * 所属的AB曲线测量（ToOne关系）
     * */
    lateinit var measurement: ToOne<ABCurveMeasurementEntity>

    // Without ObjectBox's byte-code transformer the relations are created here.
    init {
        // The relation is built here from the generated property info, so the lateinit field is
        // always set once construction finishes. A parcelled copy gets a fresh ToOne with no
        // target assigned from the parcel, because the relation is never written.
        measurement = ToOne(this, ABCurveMeasurementPointEntity_.measurement)
    }

    // ObjectBox looks for a field with exactly this name to resolve relations when its byte-code
    // transformer is not used. @JvmField keeps it a plain field under that name, and @Transient
    // keeps it out of the stored columns. It is not parcelled, so a received copy starts with null
    // here.
    @JvmField
    @Transient
    internal var __boxStore: BoxStore? = null
    // Returns 0 because no field written to the parcel is a file descriptor.
    override fun describeContents(): Int = 0

    // Writes every constructor property in declaration order, which is the order the CREATOR reads
    // them back. Any field added, removed or reordered must change both methods together, or later
    // reads shift onto the wrong values.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeLong(id)
            writeString(uuid)
            // Chars are written as their Int code, so point type 'B' goes out as 66 and is
            // restored with toChar().
            writeInt(pointType.code)
            writeInt(sequenceNumber)
            writeString(name)
            writeDouble(antennaHeight)
            // Enums travel by constant name and are restored with valueOf, which throws
            // IllegalArgumentException if the receiving side has no constant with that name.
            writeString(elevationType.name)
            writeLong(coordinateSystemId)
            writeString(coordinateSystemUUID)
            writeString(coordinateSystemName)
            writeString(coordinateType.name)
            writeString(coordinateDisplayFormat.name)
            writeString(projectionType.name)
            // The Boolean is encoded as 1 or 0, and the reader treats any non-zero value as true.
            writeInt(if (isZoneVisible) 1 else 0)
            // geoidFilePath may be null, and writeString writes a null marker that readString
            // returns as null.
            writeString(geoidFilePath)
            writeDouble(originalGeodeticLatitude)
            writeDouble(originalGeodeticLongitude)
            writeDouble(originalGeodeticHeight)
            writeDouble(currentGeodeticLatitude)
            writeDouble(currentGeodeticLongitude)
            writeDouble(currentGeodeticHeight)
            writeDouble(targetGeodeticLatitude)
            writeDouble(targetGeodeticLongitude)
            writeDouble(targetGeodeticHeight)
            writeDouble(targetCartesianX)
            writeDouble(targetCartesianY)
            writeDouble(targetCartesianZ)
            writeDouble(targetProjectedNorthing)
            writeDouble(targetProjectedEasting)
            writeDouble(targetProjectedHeight)
            writeInt(targetProjectedZone)
            // With the default 0.toChar(), the latitude band and the hemisphere are both written
            // as code 0.
            writeInt(targetProjectedLatitudeBand.code)
            writeString(targetProjectedMgrsGridSquare)
            writeInt(targetProjectedHemisphere.code)
            // GnssData is written through its own Parcelable implementation, including its class
            // name, and the reader needs a class loader to rebuild it.
            writeParcelable(gnssData, flags)
            // The reserved fields are marked @Transient, so they are not stored by ObjectBox, but
            // they are still carried through the parcel.
            writeDouble(reserved1)
            writeDouble(reserved2)
            writeString(reserved3)
            writeString(reserved4)
            writeLong(createTime)
            writeLong(updateTime)
        }
    }

    // Naming the companion CREATOR produces the static CREATOR field that Android's Parcelable
    // mechanism looks up on the class.
    companion object CREATOR : Parcelable.Creator<ABCurveMeasurementPointEntity> {
        override fun createFromParcel(parcel: Parcel): ABCurveMeasurementPointEntity {
            return parcel.run {
                // Arguments are positional and follow the constructor order exactly. Only uuid and
                // geoidFilePath are read without !!, because they are the only nullable String
                // properties. Every other string, enum name and the GnssData must be present,
                // otherwise a NullPointerException is thrown.
                ABCurveMeasurementPointEntity(
                    // 必须按顺序读取
                    readLong(),
                    readString(),
                    readInt().toChar(),
                    readInt(),
                    readString()!!,
                    readDouble(),
                    ElevationTypeEnum.valueOf(readString()!!),
                    readLong(),
                    readString()!!,
                    readString()!!,
                    CoordinateTypeEnum.valueOf(readString()!!),
                    CoordinateDisplayFormatEnum.valueOf(readString()!!),
                    ProjectionTypeEnum.valueOf(readString()!!),
                    readInt() != 0,
                    readString(),
                    readDouble(),
                    readDouble(),
                    readDouble(),
                    readDouble(),
                    readDouble(),
                    readDouble(),
                    readDouble(),
                    readDouble(),
                    readDouble(),
                    readDouble(),
                    readDouble(),
                    readDouble(),
                    readDouble(),
                    readDouble(),
                    readDouble(),
                    readInt(),
                    readInt().toChar(),
                    readString()!!,
                    readInt().toChar(),
                    readParcelable(ABCurveMeasurementPointEntity::class.java.classLoader)!!,
                    readDouble(),
                    readDouble(),
                    readString()!!,
                    readString()!!,
                    readLong(),
                    readLong()
                )
            }
        }

        /**
         * Returns a null-filled array of the requested size for the framework to fill when it
         * unparcels arrays of this type.
         */
        override fun newArray(size: Int): Array<ABCurveMeasurementPointEntity?> {
            return arrayOfNulls(size)
        }

    }
}
