/*
 * Holds one measured point of a grid survey as an ObjectBox entity, with its grid position,
 * coordinate-system settings, original, current and target coordinates, stakeout status and GNSS
 * source data. Enum fields are stored as Int columns and GnssData as a String column through the
 * listed converters. The point links to its parent GridMeasurementEntity through a ToOne relation
 * that the init block builds by hand, and ObjectBox fills __boxStore so that relation can resolve.
 * The same object also travels between Android components as a Parcelable: writeToParcel and
 * Creator must handle the fields in exactly the same order. equals, hashCode and toString cover
 * every constructor field, including the unstored reserved ones, but not the relation or the store
 * reference.
 */
package com.valledor.appmodule.entity

import android.os.Parcel
import android.os.Parcelable

import com.valledor.appmodule.bean.ElevationTypeEnum
import com.valledor.appmodule.bean.GnssData
import com.valledor.appmodule.bean.GridPointTypeEnum
import com.valledor.appmodule.bean.StakeoutStatusEnum
import com.valledor.appmodule.utils.CoordinateDisplayFormatConverter
import com.valledor.appmodule.utils.CoordinateTypeConverter
import com.valledor.appmodule.utils.ElevationTypeConverter
import com.valledor.appmodule.utils.GnssDataConverter
import com.valledor.appmodule.utils.GridPointTypeConverter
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
 * 测网点实体类
 * 用来保存测网的测量记录
 */
@Entity
data class GridMeasurementPointEntity(
    @Id()
    var id: Long = 0,// 本地记录唯一ID

    /**
     * 记录自带的 UUID
     */
    var uuid: String? = UUID.randomUUID().toString(),

    // 测网作业的测网点类型
    @Convert(converter = GridPointTypeConverter::class, dbType = Int::class) var pointType: GridPointTypeEnum = GridPointTypeEnum.GRID,// 测网点类型

    var sequenceNumber: Int = 0,// 测网点序号

    var rowIndex: Int = 0,// 测网点行索引，从 0 开始
    var columnIndex: Int = 0,// 测网点列索引，从 0 开始

    var name: String = "",// 名称
    var antennaHeight: Double = 0.0,// 天线高
    @Convert(converter = ElevationTypeConverter::class, dbType = Int::class) var elevationType: ElevationTypeEnum = ElevationTypeEnum.ELLIPSOID,// 高程类型

    var coordinateSystemId: Long = 0L, // 坐标系ID
    var coordinateSystemUUID: String = "",// 坐标系 UUID
    var coordinateSystemName: String = "",// 坐标系名称
    @Convert(converter = CoordinateTypeConverter::class, dbType = Int::class) var coordinateType: CoordinateTypeEnum = CoordinateTypeEnum.GEODETIC,// 坐标视图类型
    @Convert(converter = CoordinateDisplayFormatConverter::class, dbType = Int::class) var coordinateDisplayFormat: CoordinateDisplayFormatEnum = CoordinateDisplayFormatEnum.GEODETIC_DEGREES,// 坐标显示格式
    @Convert(converter = ProjectionTypeConverter::class, dbType = Int::class) var projectionType: ProjectionTypeEnum = ProjectionTypeEnum.TMERC,// 投影类型

    var isZoneVisible: Boolean = false,// 是否显示投影带
    var geoidFilePath: String? = "",// 所用的格网高程文件路径

    var originalGeodeticLatitude: Double = 0.0,// 原始纬度坐标
    var originalGeodeticLongitude: Double = 0.0,// 原始经度坐标
    var originalGeodeticHeight: Double = 0.0,// 原始椭球高

    var currentGeodeticLatitude: Double = 0.0,// 当前测量纬度坐标
    var currentGeodeticLongitude: Double = 0.0,// 当前测量经度坐标
    var currentGeodeticHeight: Double = 0.0,// 当前测量椭球高

    var targetGeodeticLatitude: Double = 0.0,// 目标纬度坐标
    var targetGeodeticLongitude: Double = 0.0,// 目标经度坐标
    var targetGeodeticHeight: Double = 0.0,// 目标椭球高

    var targetCartesianX: Double = 0.0,// 目标笛卡尔 X 坐标
    var targetCartesianY: Double = 0.0,// 目标笛卡尔 Y 坐标
    var targetCartesianZ: Double = 0.0,// 目标笛卡尔 Z 坐标

    var targetProjectedNorthing: Double = 0.0,// 目标投影北坐标
    var targetProjectedEasting: Double = 0.0,// 目标投影东坐标
    var targetProjectedHeight: Double = 0.0,// 目标投影高程

    var targetProjectedZone: Int = 0,// 目标投影带号
    var targetProjectedLatitudeBand: Char = 0.toChar(),// 目标投影纬度带号
    var targetProjectedMgrsGridSquare: String = "",// 目标 MGRS 方格网名称
    var targetProjectedHemisphere: Char = 0.toChar(),// 目标投影南北半球号

    @Convert(converter = StakeoutStatusConverter::class, dbType = Int::class) var stakeoutStatus: StakeoutStatusEnum = StakeoutStatusEnum.UNSTAKED,// 放线状态

    @Convert(converter = GnssDataConverter::class, dbType = String::class) var gnssData : GnssData = GnssData(),// 当前接收到的测量源信息

    @Transient
    var reserved1: Double = 0.0,// 预留字段 1
    @Transient
    var reserved2: Double = 0.0,// 预留字段 2
    @Transient
    var reserved3: String = "",// 预留字段 3
    @Transient
    var reserved4: String = "",// 预留字段 4

    var createTime: Long = 0,// 本地创建记录的时间 - 时间戳
    var updateTime: Long = 0// 本地更新记录的时间 - 时间戳
) : Parcelable {

    // Reference to the parent measurement record; lateinit, so it is always assigned in init
    // before any caller can reach it.
    lateinit var measurement: ToOne<GridMeasurementEntity> // 一对一关系

    // Without ObjectBox's byte-code transformer the relations are created here.
    init {
        // ToOne needs both the owning entity and the generated property info
        // GridMeasurementPointEntity_.measurement; reading measurement before this assignment
        // would throw UninitializedPropertyAccessException.
        measurement = ToOne(this, GridMeasurementPointEntity_.measurement)
    }

    // ObjectBox sets this field when the entity is put or read so the ToOne can load its target;
    // @JvmField keeps the plain field name __boxStore, and @Transient keeps it out of the stored
    // columns.
    @JvmField
    @Transient
    internal var __boxStore: BoxStore? = null

    // Returns 0 because the parcel carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Compares every constructor field; the measurement relation and __boxStore take no part, so
    // two points pointing at different parents can still be equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // For any other type this falls to Any.equals, which is identity and has already failed
        // above, so the result is false.
        return when (other) {
            is GridMeasurementPointEntity -> {
                // Id is checked first; two new unsaved points both have id 0, but each gets its
                // own random uuid by default, so they stay unequal unless uuid is copied.
                if (id != other.id) return false
                if (uuid != other.uuid) return false
                if (pointType != other.pointType) return false
                if (sequenceNumber != other.sequenceNumber) return false
                if (rowIndex != other.rowIndex) return false
                if (columnIndex != other.columnIndex) return false
                if (name != other.name) return false
                // Doubles use compareTo rather than ==, so NaN equals NaN and 0.0 differs from
                // -0.0, which matches how Double.hashCode treats them in hashCode below.
                if (antennaHeight.compareTo(other.antennaHeight) != 0) return false
                if (elevationType != other.elevationType) return false
                if (coordinateSystemId != other.coordinateSystemId) return false
                if (coordinateSystemUUID != other.coordinateSystemUUID) return false
                if (coordinateSystemName != other.coordinateSystemName) return false
                if (coordinateType != other.coordinateType) return false
                if (coordinateDisplayFormat != other.coordinateDisplayFormat) return false
                if (projectionType != other.projectionType) return false
                if (isZoneVisible != other.isZoneVisible) return false
                if (geoidFilePath != other.geoidFilePath) return false
                if (originalGeodeticLatitude.compareTo(other.originalGeodeticLatitude) != 0) return false
                if (originalGeodeticLongitude.compareTo(other.originalGeodeticLongitude) != 0) return false
                if (originalGeodeticHeight.compareTo(other.originalGeodeticHeight) != 0) return false
                if (currentGeodeticLatitude.compareTo(other.currentGeodeticLatitude) != 0) return false
                if (currentGeodeticLongitude.compareTo(other.currentGeodeticLongitude) != 0) return false
                if (currentGeodeticHeight.compareTo(other.currentGeodeticHeight) != 0) return false
                if (targetGeodeticLatitude.compareTo(other.targetGeodeticLatitude) != 0) return false
                if (targetGeodeticLongitude.compareTo(other.targetGeodeticLongitude) != 0) return false
                if (targetGeodeticHeight.compareTo(other.targetGeodeticHeight) != 0) return false
                if (targetCartesianX.compareTo(other.targetCartesianX) != 0) return false
                if (targetCartesianY.compareTo(other.targetCartesianY) != 0) return false
                if (targetCartesianZ.compareTo(other.targetCartesianZ) != 0) return false
                if (targetProjectedNorthing.compareTo(other.targetProjectedNorthing) != 0) return false
                if (targetProjectedEasting.compareTo(other.targetProjectedEasting) != 0) return false
                if (targetProjectedHeight.compareTo(other.targetProjectedHeight) != 0) return false
                if (targetProjectedZone != other.targetProjectedZone) return false
                if (targetProjectedLatitudeBand != other.targetProjectedLatitudeBand) return false
                if (targetProjectedMgrsGridSquare != other.targetProjectedMgrsGridSquare) return false
                if (targetProjectedHemisphere != other.targetProjectedHemisphere) return false
                if (stakeoutStatus != other.stakeoutStatus) return false
                // Relies on GnssData's own equals; if that class only has identity equality, two
                // copies with the same readings will not match.
                if (gnssData != other.gnssData) return false
                // The reserved fields are not stored by ObjectBox but still decide equality, so a
                // point read back from the box may differ from the instance that was saved if
                // these were set.
                if (reserved1.compareTo(other.reserved1) != 0) return false
                if (reserved2.compareTo(other.reserved2) != 0) return false
                if (reserved3 != other.reserved3) return false
                if (reserved4 != other.reserved4) return false
                if (createTime != other.createTime) return false
                if (updateTime != other.updateTime) return false

                true
            }
            else -> super.equals(other)
        }
    }

    // Combines the same fields as equals with the usual 31-multiplier scheme, so equal points
    // always share a hash; for id 5 and a null uuid the first two steps give 5, then 31*5+0 = 155.
    override fun hashCode(): Int {
        var result = id.hashCode()
        // A null uuid contributes 0 instead of throwing.
        result = 31 * result + (uuid?.hashCode() ?: 0)
        result = 31 * result + pointType.hashCode()
        result = 31 * result + sequenceNumber
        result = 31 * result + rowIndex
        result = 31 * result + columnIndex
        result = 31 * result + name.hashCode()
        result = 31 * result + antennaHeight.hashCode()
        result = 31 * result + elevationType.hashCode()
        result = 31 * result + coordinateSystemId.hashCode()
        result = 31 * result + coordinateSystemUUID.hashCode()
        result = 31 * result + coordinateSystemName.hashCode()
        result = 31 * result + coordinateType.hashCode()
        result = 31 * result + coordinateDisplayFormat.hashCode()
        result = 31 * result + projectionType.hashCode()
        // Boolean contributes 1 or 0, the same values writeToParcel uses.
        result = 31 * result + (if (isZoneVisible) 1 else 0)
        result = 31 * result + (geoidFilePath?.hashCode() ?: 0)
        result = 31 * result + originalGeodeticLatitude.hashCode()
        result = 31 * result + originalGeodeticLongitude.hashCode()
        result = 31 * result + originalGeodeticHeight.hashCode()
        result = 31 * result + currentGeodeticLatitude.hashCode()
        result = 31 * result + currentGeodeticLongitude.hashCode()
        result = 31 * result + currentGeodeticHeight.hashCode()
        result = 31 * result + targetGeodeticLatitude.hashCode()
        result = 31 * result + targetGeodeticLongitude.hashCode()
        result = 31 * result + targetGeodeticHeight.hashCode()
        result = 31 * result + targetCartesianX.hashCode()
        result = 31 * result + targetCartesianY.hashCode()
        result = 31 * result + targetCartesianZ.hashCode()
        result = 31 * result + targetProjectedNorthing.hashCode()
        result = 31 * result + targetProjectedEasting.hashCode()
        result = 31 * result + targetProjectedHeight.hashCode()
        // Int fields are added directly as their own hash value.
        result = 31 * result + targetProjectedZone
        result = 31 * result + targetProjectedLatitudeBand.hashCode()
        result = 31 * result + targetProjectedMgrsGridSquare.hashCode()
        result = 31 * result + targetProjectedHemisphere.hashCode()
        result = 31 * result + stakeoutStatus.hashCode()
        // Depends on GnssData.hashCode staying consistent with its equals.
        result = 31 * result + gnssData.hashCode()
        result = 31 * result + reserved1.hashCode()
        result = 31 * result + reserved2.hashCode()
        result = 31 * result + reserved3.hashCode()
        result = 31 * result + reserved4.hashCode()
        result = 31 * result + createTime.hashCode()
        result = 31 * result + updateTime.hashCode()
        return result
    }

    // Lists every constructor field in declaration order; the relation is left out, so printing
    // never triggers a database lookup.
    override fun toString(): String {
        return "GridMeasurementPointEntity(id=$id, uuid=$uuid, pointType=$pointType, sequenceNumber=$sequenceNumber, rowIndex=$rowIndex, columnIndex=$columnIndex, name=$name, antennaHeight=$antennaHeight, elevationType=$elevationType, coordinateSystemId=$coordinateSystemId, coordinateSystemUUID=$coordinateSystemUUID, coordinateSystemName=$coordinateSystemName, coordinateType=$coordinateType, coordinateDisplayFormat=$coordinateDisplayFormat, projectionType=$projectionType, isZoneVisible=$isZoneVisible, geoidFilePath=$geoidFilePath, originalGeodeticLatitude=$originalGeodeticLatitude, originalGeodeticLongitude=$originalGeodeticLongitude, originalGeodeticHeight=$originalGeodeticHeight, currentGeodeticLatitude=$currentGeodeticLatitude, currentGeodeticLongitude=$currentGeodeticLongitude, currentGeodeticHeight=$currentGeodeticHeight, targetGeodeticLatitude=$targetGeodeticLatitude, targetGeodeticLongitude=$targetGeodeticLongitude, targetGeodeticHeight=$targetGeodeticHeight, targetCartesianX=$targetCartesianX, targetCartesianY=$targetCartesianY, targetCartesianZ=$targetCartesianZ, targetProjectedNorthing=$targetProjectedNorthing, targetProjectedEasting=$targetProjectedEasting, targetProjectedHeight=$targetProjectedHeight, targetProjectedZone=$targetProjectedZone, targetProjectedLatitudeBand=$targetProjectedLatitudeBand, targetProjectedMgrsGridSquare=$targetProjectedMgrsGridSquare, targetProjectedHemisphere=$targetProjectedHemisphere, stakeoutStatus=$stakeoutStatus, gnssData=$gnssData, reserved1=$reserved1, reserved2=$reserved2, reserved3=$reserved3, reserved4=$reserved4, createTime=$createTime, updateTime=$updateTime)"
    }

    // Writes fields in a fixed order that Creator.createFromParcel reads back position by
    // position; adding, removing or reordering a field here without the same change there shifts
    // every later value.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(uuid)
        // Enums travel by constant name, so renaming a constant makes valueOf throw
        // IllegalArgumentException on the reading side.
        parcel.writeString(pointType.name)
        parcel.writeInt(sequenceNumber)
        parcel.writeInt(rowIndex)
        parcel.writeInt(columnIndex)
        parcel.writeString(name)
        parcel.writeDouble(antennaHeight)
        parcel.writeString(elevationType.name)
        parcel.writeLong(coordinateSystemId)
        parcel.writeString(coordinateSystemUUID)
        parcel.writeString(coordinateSystemName)
        parcel.writeString(coordinateType.name)
        parcel.writeString(coordinateDisplayFormat.name)
        parcel.writeString(projectionType.name)
        // Boolean is written as 1 or 0 and read back as readInt() != 0.
        parcel.writeInt(if (isZoneVisible) 1 else 0)
        // writeString accepts null, so a null geoidFilePath survives the round trip.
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
        // Chars are written as their code, for example 'N' as 78, and restored with toChar.
        parcel.writeInt(targetProjectedLatitudeBand.code)
        parcel.writeString(targetProjectedMgrsGridSquare)
        parcel.writeInt(targetProjectedHemisphere.code)
        parcel.writeString(stakeoutStatus.name)
        // GnssData is written as a nested Parcelable and must itself implement Parcelable for this
        // to compile.
        parcel.writeParcelable(gnssData, flags)
        parcel.writeDouble(reserved1)
        parcel.writeDouble(reserved2)
        // The reserved values are carried in the parcel even though ObjectBox does not store them.
        parcel.writeString(reserved3)
        parcel.writeString(reserved4)
        parcel.writeLong(createTime)
        parcel.writeLong(updateTime)
    }

    // Rebuilds a point from a parcel produced by writeToParcel.
    class Creator : Parcelable.Creator<GridMeasurementPointEntity> {
        override fun createFromParcel(parcel: Parcel): GridMeasurementPointEntity {
            // Reads values in the same order as writeToParcel through the constructor, so init
            // runs and a fresh ToOne is created; uuid and geoidFilePath accept null, while the
            // other strings use !! and throw if a null arrives.
            return GridMeasurementPointEntity(
                id = parcel.readLong(),
                uuid = parcel.readString(),
                pointType = GridPointTypeEnum.valueOf(parcel.readString()!!),
                sequenceNumber = parcel.readInt(),
                rowIndex = parcel.readInt(),
                columnIndex = parcel.readInt(),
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
                gnssData = parcel.readParcelable<GnssData>(GridMeasurementPointEntity::class.java.classLoader)!!,
                reserved1 = parcel.readDouble(),
                reserved2 = parcel.readDouble(),
                reserved3 = parcel.readString()!!,
                reserved4 = parcel.readString()!!,
                createTime = parcel.readLong(),
                updateTime = parcel.readLong()
            )
        }

        /**
         * Lets Android allocate typed arrays of this entity, filled with nulls.
         */
        override fun newArray(size: Int): Array<GridMeasurementPointEntity?> {
            return arrayOfNulls(size)
        }
    }

    // Android looks up a static field named CREATOR to unparcel this class; @JvmField exposes the
    // companion value as that static field.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GridMeasurementPointEntity> = Creator()
    }
}
