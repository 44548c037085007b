/*
 * Stores one point of a surround area measurement as an ObjectBox row and carries it between
 * Android components as a Parcelable. The database keeps the enum properties as Int columns and
 * GnssData as a String column through converters, while the parcel writes the enums by constant
 * name and GnssData as a nested Parcelable. equals, hashCode and toString are hand-written over
 * every constructor property but leave out the measurement relation and the box store field.
 * writeToParcel and Creator.createFromParcel must list the fields in the same order, because a
 * Parcel is read back strictly in sequence with no field tags.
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
import io.objectbox.relation.ToOne
import java.util.UUID

/**
 * ObjectBox entity for a single point of a surround area measurement.
 */
@Entity
data class SurroundAreaMeasurementPointEntity(
    @io.objectbox.annotation.Id var id: Long = 0,   // 唯一ID
    var uuid: String? = UUID.randomUUID().toString(),        // 唯一标识
    var sequenceNumber : Int = 0,                            // 序号
    var name: String = "",                               // 测量点名称
    var antennaHeight: Double = 0.toDouble(),                // 天线高
    @Convert(converter = ElevationTypeConverter::class, dbType = Int::class) var elevationType: ElevationTypeEnum = ElevationTypeEnum.ELLIPSOID,      // 高程类型

    var coordinateSystemId: Long = 0,            // 坐标系统Id
    var coordinateSystemUUID: String = "",           // 坐标系统UUID(冗余)
    var coordinateSystemName: String = "",            // 坐标系统名称(冗余)
    @Convert(converter = CoordinateTypeConverter::class, dbType = Int::class) var coordinateType: CoordinateTypeEnum = CoordinateTypeEnum.GEODETIC,                            // 坐标类型
    @Convert(converter = CoordinateDisplayFormatConverter::class, dbType = Int::class) var coordinateDisplayFormat: CoordinateDisplayFormatEnum = CoordinateDisplayFormatEnum.GEODETIC_DEGREES,              // 坐标显示格式
    @Convert(converter = ProjectionTypeConverter::class, dbType = Int::class) var projectionType: ProjectionTypeEnum = ProjectionTypeEnum.TMERC,                        // 投影类型
    var isZoneVisible: Boolean = false,                          // 是否显示分带(分带 / 不分带)
    var geoidFilePath: String? = "",                   // geoid文件路径

    var originalGeodeticLatitude: Double = 0.toDouble(),  // 原始大地纬度
    var originalGeodeticLongitude: Double = 0.toDouble(),  // 原始大地经度
    var originalGeodeticHeight: Double = 0.toDouble(), // 原始大地高程

    var currentGeodeticLatitude: Double = 0.toDouble(),     // 当前大地纬度
    var currentGeodeticLongitude: Double = 0.toDouble(),     // 当前大地经度
    var currentGeodeticHeight: Double = 0.toDouble(),    // 当前大地高程

    var targetGeodeticLatitude: Double = 0.toDouble(),      // 目标大地纬度
    var targetGeodeticLongitude: Double = 0.toDouble(),      // 目标大地经度
    var targetGeodeticHeight: Double = 0.toDouble(),     // 目标大地高程

    var targetCartesianX: Double = 0.toDouble(),                // 目标空间直角坐标系X
    var targetCartesianY: Double = 0.toDouble(),                // 目标空间直角坐标系Y
    var targetCartesianZ: Double = 0.toDouble(),                // 目标空间直角坐标系Z

    var targetProjectedNorthing: Double = 0.toDouble(),  // 目标投影北坐标x
    var targetProjectedEasting: Double = 0.toDouble(),   // 目标投影东坐标y
    var targetProjectedHeight: Double = 0.toDouble(),    // 目标投影高程z

    var targetProjectedZone: Int = 0,                          // 目标投影区域
    var targetProjectedLatitudeBand: Char = '\u0000',             // 目标投影纬度带
    var targetProjectedMgrsGridSquare: String = "",          // 目标投影网格
    var targetProjectedHemisphere: Char = '\u0000',               // 目标投影半球

    @Convert(converter = GnssDataConverter::class, dbType = String::class) var gnssData: GnssData = GnssData(),

    @Transient
    var reserved1: Double = 0.toDouble(),
    @Transient
    var reserved2: Double = 0.toDouble(),
    @Transient
    var reserved3: String = "",
    @Transient
    var reserved4: String = "",

    var createTime: Long = 0, // 创建时间

    var updateTime: Long = 0  // 更新时间
    ): Parcelable {
    // Relation to the owning measurement; initialized by the ObjectBox build plugin
    lateinit var measurement: ToOne<SurroundAreaMeasurementEntity>

    // Without ObjectBox's byte-code transformer the relations are created here.
    init {
        // Binds the relation to this instance using the relation info on the generated underscore
        // class; because measurement is lateinit, any access before this assignment would throw
        // UninitializedPropertyAccessException, so it runs in init for every constructor path,
        // including createFromParcel.
        measurement = ToOne(this, SurroundAreaMeasurementPointEntity_.measurement)
    }

    // Holds the store ObjectBox uses to resolve the ToOne target lazily; it is transient, so it is
    // not a column, and it is left out of equals, hashCode and the parcel, so a copy rebuilt from
    // a parcel starts with null here.
    @JvmField
    @Transient
    internal var __boxStore: BoxStore? = null

    // Replaces the data class equality so Double fields go through compareTo instead of ==: NaN
    // then equals NaN and 0.0 differs from -0.0, which matches Double.hashCode and keeps equal
    // objects hashing equally.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SurroundAreaMeasurementPointEntity) return false

        // id is part of equality, so an unsaved point (id 0) never equals the same data after it
        // is stored and given a nonzero id.
        if (id != other.id) return false
        // uuid is nullable and two nulls compare equal; because the default is a random UUID, two
        // points built with all defaults are never equal.
        if (uuid != other.uuid) return false
        if (sequenceNumber != other.sequenceNumber) return false
        if (name != other.name) return false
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
        // Delegates to GnssData's own equals, so equality of the nested data depends on how that
        // type defines it.
        if (gnssData != other.gnssData) return false
        // The reserved fields are transient and not stored as columns, yet they still take part in
        // equality, so copies that differ only in a reserved value count as different.
        if (reserved1.compareTo(other.reserved1) != 0) return false
        if (reserved2.compareTo(other.reserved2) != 0) return false
        if (reserved3 != other.reserved3) return false
        if (reserved4 != other.reserved4) return false
        if (createTime != other.createTime) return false
        if (updateTime != other.updateTime) return false

        return true
    }

    // Folds the same fields as equals, in the same order, with the usual multiply-by-31 step; Int
    // overflow wraps silently. Example: id 1 gives 1, then a null uuid gives 31 * 1 + 0 = 31
    // before sequenceNumber is added.
    override fun hashCode(): Int {
        var result = id.hashCode()
        // A null uuid contributes 0, the same as the null handling of geoidFilePath below.
        result = 31 * result + (uuid?.hashCode() ?: 0)
        result = 31 * result + sequenceNumber.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + antennaHeight.hashCode()
        result = 31 * result + elevationType.hashCode()
        result = 31 * result + coordinateSystemId.hashCode()
        result = 31 * result + coordinateSystemUUID.hashCode()
        result = 31 * result + coordinateSystemName.hashCode()
        result = 31 * result + coordinateType.hashCode()
        result = 31 * result + coordinateDisplayFormat.hashCode()
        result = 31 * result + projectionType.hashCode()
        // Boolean contributes 1 or 0, matching how it is written to the parcel.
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
        result = 31 * result + targetProjectedZone.hashCode()
        result = 31 * result + targetProjectedLatitudeBand.hashCode()
        result = 31 * result + targetProjectedMgrsGridSquare.hashCode()
        result = 31 * result + targetProjectedHemisphere.hashCode()
        // Relies on GnssData.hashCode staying consistent with its equals for the contract above to
        // hold.
        result = 31 * result + gnssData.hashCode()
        result = 31 * result + reserved1.hashCode()
        result = 31 * result + reserved2.hashCode()
        result = 31 * result + reserved3.hashCode()
        result = 31 * result + reserved4.hashCode()
        result = 31 * result + createTime.hashCode()
        result = 31 * result + updateTime.hashCode()
        return result
    }

    // Prints every constructor property but not the relation, so logging a point never touches or
    // loads the measurement.
    override fun toString(): String {
        return "SurroundAreaMeasurementPointEntity(id=$id, uuid=$uuid, sequenceNumber=$sequenceNumber, name=$name, antennaHeight=$antennaHeight, elevationType=$elevationType, coordinateSystemId=$coordinateSystemId, coordinateSystemUUID=$coordinateSystemUUID, coordinateSystemName=$coordinateSystemName, coordinateType=$coordinateType, coordinateDisplayFormat=$coordinateDisplayFormat, projectionType=$projectionType, isZoneVisible=$isZoneVisible, geoidFilePath=$geoidFilePath, originalGeodeticLatitude=$originalGeodeticLatitude, originalGeodeticLongitude=$originalGeodeticLongitude, originalGeodeticHeight=$originalGeodeticHeight, currentGeodeticLatitude=$currentGeodeticLatitude, currentGeodeticLongitude=$currentGeodeticLongitude, currentGeodeticHeight=$currentGeodeticHeight, targetGeodeticLatitude=$targetGeodeticLatitude, targetGeodeticLongitude=$targetGeodeticLongitude, targetGeodeticHeight=$targetGeodeticHeight, targetCartesianX=$targetCartesianX, targetCartesianY=$targetCartesianY, targetCartesianZ=$targetCartesianZ, targetProjectedNorthing=$targetProjectedNorthing, targetProjectedEasting=$targetProjectedEasting, targetProjectedHeight=$targetProjectedHeight, targetProjectedZone=$targetProjectedZone, targetProjectedLatitudeBand=$targetProjectedLatitudeBand, targetProjectedMgrsGridSquare=$targetProjectedMgrsGridSquare, targetProjectedHemisphere=$targetProjectedHemisphere, gnssData=$gnssData, reserved1=$reserved1, reserved2=$reserved2, reserved3=$reserved3, reserved4=$reserved4, createTime=$createTime, updateTime=$updateTime)"
    }

    // Writes fields in exactly the order of the constructor parameters, because createFromParcel
    // passes its reads positionally; inserting, removing or reordering a write here without the
    // same change there shifts every later read.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(this.id)
        // uuid may be null; writeString accepts null and the reader keeps this slot nullable,
        // unlike the name slot that follows.
        parcel.writeString(this.uuid)
        parcel.writeInt(this.sequenceNumber)
        parcel.writeString(this.name)
        parcel.writeDouble(this.antennaHeight)
        // Enums go out by constant name; on the read side valueOf throws IllegalArgumentException
        // for a name the enum no longer has.
        parcel.writeString(this.elevationType.name)
        parcel.writeLong(this.coordinateSystemId)
        parcel.writeString(this.coordinateSystemUUID)
        parcel.writeString(this.coordinateSystemName)
        parcel.writeString(this.coordinateType.name)
        parcel.writeString(this.coordinateDisplayFormat.name)
        parcel.writeString(this.projectionType.name)
        // Written as 1 or 0; the reader treats any nonzero int as true.
        parcel.writeInt(if (this.isZoneVisible) 1 else 0)
        // geoidFilePath is nullable, so a null written here is read back without a non-null
        // assertion.
        parcel.writeString(this.geoidFilePath)
        parcel.writeDouble(this.originalGeodeticLatitude)
        parcel.writeDouble(this.originalGeodeticLongitude)
        parcel.writeDouble(this.originalGeodeticHeight)
        parcel.writeDouble(this.currentGeodeticLatitude)
        parcel.writeDouble(this.currentGeodeticLongitude)
        parcel.writeDouble(this.currentGeodeticHeight)
        parcel.writeDouble(this.targetGeodeticLatitude)
        parcel.writeDouble(this.targetGeodeticLongitude)
        parcel.writeDouble(this.targetGeodeticHeight)
        parcel.writeDouble(this.targetCartesianX)
        parcel.writeDouble(this.targetCartesianY)
        parcel.writeDouble(this.targetCartesianZ)
        parcel.writeDouble(this.targetProjectedNorthing)
        parcel.writeDouble(this.targetProjectedEasting)
        parcel.writeDouble(this.targetProjectedHeight)
        parcel.writeInt(this.targetProjectedZone)
        parcel.writeInt(this.targetProjectedLatitudeBand.code)
        parcel.writeString(this.targetProjectedMgrsGridSquare)
        parcel.writeInt(this.targetProjectedHemisphere.code)
        // GnssData is nested as its own Parcelable, and the same flags are passed down to it; the
        // reader asserts it is non-null.
        parcel.writeParcelable(this.gnssData, flags)
        // Reserved values are parceled even though they are not persisted, so they survive a pass
        // between components but not a store round trip.
        parcel.writeDouble(this.reserved1)
        parcel.writeDouble(this.reserved2)
        parcel.writeString(this.reserved3)
        parcel.writeString(this.reserved4)
        // Only the two timestamps remain; neither the relation target nor __boxStore is written,
        // so the rebuilt point gets a fresh, unresolved ToOne from init.
        parcel.writeLong(this.createTime)
        parcel.writeLong(this.updateTime)
    }

    // Returns 0 because none of the written fields carries a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // Rebuilds a point by reading the parcel in the order writeToParcel wrote it; a single
    // instance is exposed through CREATOR below.
    class Creator : Parcelable.Creator<SurroundAreaMeasurementPointEntity> {
        override fun createFromParcel(parcel: Parcel): SurroundAreaMeasurementPointEntity {
            // Each argument is one sequential read in constructor order; every !! here throws
            // NullPointerException if a null sits at that slot, which also happens when the read
            // and write orders drift apart and a string read lands on the wrong field.
            return SurroundAreaMeasurementPointEntity(
                parcel.readLong(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readDouble(),
                ElevationTypeEnum.valueOf(parcel.readString()!!),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                CoordinateTypeEnum.valueOf(parcel.readString()!!),
                CoordinateDisplayFormatEnum.valueOf(parcel.readString()!!),
                ProjectionTypeEnum.valueOf(parcel.readString()!!),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readInt().toChar(),
                parcel.readString()!!,
                parcel.readInt().toChar(),
                parcel.readParcelable<GnssData>(SurroundAreaMeasurementPointEntity::class.java.classLoader)!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong()
            )
        }

        /**
         * Gives an array of the requested size filled with nulls, for the framework to fill when
         * it unpacks a typed array of points.
         */
        override fun newArray(size: Int): Array<SurroundAreaMeasurementPointEntity?> {
            return arrayOfNulls(size)
        }
    }

    // Android locates the creator through a static field named CREATOR on the Parcelable class.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SurroundAreaMeasurementPointEntity> = Creator()
    }

}
