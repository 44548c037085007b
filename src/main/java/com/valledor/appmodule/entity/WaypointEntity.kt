/*
 * Holds one surveyed waypoint that ObjectBox stores and that Android passes between components as
 * a Parcelable. ObjectBox keeps the enums as Int columns and GnssData as a String column through
 * the listed converters, and skips the @Transient selection and reserved fields. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in exactly the same order and with the same
 * encodings. Only the constructor properties are parcelled and take part in the data class equals,
 * hashCode and copy; the project relation and the box store reference do not.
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

// 航点实体
@Entity
data class WaypointEntity(
    @Id var id: Long = 0, // 数据库主键ID（自增）
    var uuid: String? = UUID.randomUUID().toString(), // 全局唯一标识
    var identificationId: Long = 0L, // 点号
    var name: String = "", // 名称
    var description: String = "", // 备注描述
    var antennaHeight: Double = 0.0, // 天线高（单位：m）
    @Convert(converter = ElevationTypeConverter::class, dbType = Int::class) var elevationType: ElevationTypeEnum = ElevationTypeEnum.ELLIPSOID, // 高程类型
    var coordinateSystemId: Long = 0L, // 所选坐标系ID
    var coordinateSystemUUID: String = "", // 所选坐标系唯一标识
    var coordinateSystemName: String = "", // 所选坐标系名称
    @Convert(converter = CoordinateTypeConverter::class, dbType = Int::class) var coordinateType: CoordinateTypeEnum = CoordinateTypeEnum.GEODETIC, // 坐标类型
    @Convert(converter = CoordinateDisplayFormatConverter::class, dbType = Int::class) var coordinateDisplayFormat: CoordinateDisplayFormatEnum = CoordinateDisplayFormatEnum.GEODETIC_DEGREES, // 坐标显示格式
    @Convert(converter = ProjectionTypeConverter::class, dbType = Int::class) var projectionType: ProjectionTypeEnum = ProjectionTypeEnum.TMERC, // 投影类型（默认横轴墨卡托）
    var isZoneVisible: Boolean = false, // 是否显示带号
    var geoidFilePath: String? = "", // 大地水准面文件路径
    var originalGeodeticLatitude: Double = 0.0, // 测量点 - 原始大地纬度（单位：度）
    var originalGeodeticLongitude: Double = 0.0, // 测量点 - 原始大地经度（单位：度）
    var originalGeodeticHeight: Double = 0.0, // 测量点 - 原始大地高（单位：m）
    var currentGeodeticLatitude: Double = 0.0, // 测量点 - 当前大地纬度（单位：度）
    var currentGeodeticLongitude: Double = 0.0, // 测量点 - 当前大地经度（单位：度）
    var currentGeodeticHeight: Double = 0.0, // 测量点 - 当前大地高（单位：m）
    var targetGeodeticLatitude: Double = 0.0, // 当前坐标系对应的大地纬度（单位：度）
    var targetGeodeticLongitude: Double = 0.0, // 当前坐标系对应的大地经度（单位：度）
    var targetGeodeticHeight: Double = 0.0, // 当前坐标系对应的大地高（单位：m）
    var targetCartesianX: Double = 0.0, // 当前坐标系对应的X坐标（单位：m）
    var targetCartesianY: Double = 0.0, // 当前坐标系对应的Y坐标（单位：m）
    var targetCartesianZ: Double = 0.0, // 当前坐标系对应的Z坐标（单位：m）
    var targetProjectedNorthing: Double = 0.0, // 当前坐标系对应的北坐标（单位：m）
    var targetProjectedEasting: Double = 0.0, // 投影坐标系的东坐标（单位：m）
    var targetProjectedHeight: Double = 0.0, // 投影坐标系的高度（单位：m）
    var targetProjectedZone: Int = 0, // 投影带号（投影坐标系时有效）
    var targetProjectedLatitudeBand: Char = 0.toChar(), // 投影纬度带
    var targetProjectedMgrsGridSquare: String = "", // MGRS网格方块码
    var targetProjectedHemisphere: Char = 0.toChar(), // 投影半球
    @Convert(converter = GnssDataConverter::class, dbType = String::class) var gnssData: GnssData = GnssData(), // 接收机数据信息
    @Transient var isSelected: Boolean = false, // 选中标识（不持久化）
    @Transient var reserved1: Double = 0.0,
    @Transient var reserved2: Double = 0.0,
    @Transient var reserved3: String = "",
    @Transient var reserved4: String = "",
    var createTime: Long = 0, // 创建时间
    var updateTime: Long = 0 // 更新时间
) :Parcelable{

    // Link to the owning project. It is never left uninitialized, because init sets it on every
    // construction, including createFromParcel and copy(). Those paths start with a new, empty
    // ToOne, so the project target is not carried across a parcel or a copy.
    lateinit var project: ToOne<ProjectEntity>

    // Without ObjectBox's byte-code transformer the relations are created here.
    init {
        // The relation is built by hand from the WaypointEntity_.project property descriptor,
        // because no byte-code transformer injects it.
        project = ToOne(this, WaypointEntity_.project)
    }

    // ObjectBox fills this field when the entity is attached to a store, so that the ToOne can
    // load its target lazily. @JvmField keeps it a plain field under this exact name, and
    // @Transient keeps it out of the stored columns.
    @Transient @JvmField
    internal var __boxStore: BoxStore? = null

    // Returns 0 because the parcel carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // The write order here is the wire format. Each write must match the read at the same position
    // in createFromParcel, so a new field has to be added at the same point in both methods.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(uuid)
        out.writeLong(identificationId)
        out.writeString(name)
        out.writeString(description)
        out.writeDouble(antennaHeight)
        // Enums travel as their constant names. For example, ELLIPSOID is written as "ELLIPSOID"
        // and rebuilt with valueOf, which throws if the name is not a constant of the enum.
        out.writeString(elevationType.name)
        out.writeLong(coordinateSystemId)
        out.writeString(coordinateSystemUUID)
        out.writeString(coordinateSystemName)
        out.writeString(coordinateType.name)
        out.writeString(coordinateDisplayFormat.name)
        out.writeString(projectionType.name)
        // A Boolean is written as 1 or 0, and the reader treats any non-zero value as true.
        out.writeInt(if (isZoneVisible) 1 else 0)
        // This value and uuid are nullable. writeString accepts null, and the matching reads keep
        // the null, with no !!.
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
        out.writeInt(targetProjectedLatitudeBand.toInt()) // Char转Int
        out.writeString(targetProjectedMgrsGridSquare)
        out.writeInt(targetProjectedHemisphere.toInt()) // Char转Int
        // Writes the GnssData class name and its contents. The reader resolves the class through
        // this entity's class loader and requires a non-null result.
        out.writeParcelable(gnssData, flags) // GnssData已实现Parcelable
        // isSelected and the reserved values are not stored in the database but are parcelled, so
        // a selection survives being passed between components.
        out.writeInt(if (isSelected) 1 else 0)
        out.writeDouble(reserved1)
        out.writeDouble(reserved2)
        out.writeString(reserved3)
        out.writeString(reserved4)
        // The timestamps are the last two slots; reading stops after updateTime.
        out.writeLong(createTime)
        out.writeLong(updateTime)
    }

    // The companion is named CREATOR so that Kotlin exposes it as the static CREATOR field that
    // Android looks up when it unparcels this class.
    companion object CREATOR : Parcelable.Creator<WaypointEntity> {
        /**
         * Reads in the same order as writeToParcel. A !! on a string or on gnssData, or a valueOf
         * on an unknown enum name, throws if the parcel is out of step. The result has a null box
         * store and a fresh, unset project relation.
         */
        override fun createFromParcel(parcel: Parcel): WaypointEntity = WaypointEntity(
            id = parcel.readLong(),
            uuid = parcel.readString(),
            identificationId = parcel.readLong(),
            name = parcel.readString()!!,
            description = parcel.readString()!!,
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
            gnssData = parcel.readParcelable(WaypointEntity::class.java.classLoader)!!,
            isSelected = parcel.readInt() != 0,
            reserved1 = parcel.readDouble(),
            reserved2 = parcel.readDouble(),
            reserved3 = parcel.readString()!!,
            reserved4 = parcel.readString()!!,
            createTime = parcel.readLong(),
            updateTime = parcel.readLong()
        )

        /**
         * Returns an array of the requested size filled with nulls, for the framework to populate.
         */
        override fun newArray(size: Int): Array<WaypointEntity?> = arrayOfNulls(size)
    }
}
