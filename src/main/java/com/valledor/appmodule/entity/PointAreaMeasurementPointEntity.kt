/*
 * Stores one measured point of a point or area measurement in ObjectBox, and can pass it between
 * Android components as a Parcelable. It holds the point's coordinate system settings, its
 * original, current and target coordinates (geodetic, Cartesian and projected), and its raw GNSS
 * data. Enum properties and the GNSS data are stored through converters as Int and String columns,
 * and the four reserved properties are JVM-transient, so ObjectBox does not persist them. The
 * point links to its parent measurement through a ToOne relation created in init. writeToParcel
 * and Creator.createFromParcel must visit the properties in exactly the same order and with the
 * same types, because the parcel carries no field names.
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
 * The explicit equals, hashCode and toString below replace the ones a data class would generate,
 * but copy and componentN are still generated from the constructor list. Only constructor
 * properties take part in any of these; the relation and the box-store field are body properties
 * and are left out. id is assignable, so a caller may set it before putting the entity; ObjectBox
 * treats 0 as a new object.
 */
@Entity
data class PointAreaMeasurementPointEntity(
    @Id(assignable = true)
    var id: Long = 0L,                                      // ID
    var uuid: String? = UUID.randomUUID().toString(),       // UUID
    var sequenceNumber: Int = 0,                            // 序列号
    var name: String = "",                                  // 点位名称
    var antennaHeight: Double = 0.0,                        // 天线高(单位: 米)
    @Convert(converter = ElevationTypeConverter::class, dbType = Int::class) var elevationType: ElevationTypeEnum = ElevationTypeEnum.ELLIPSOID,         // 高程类型
    var coordinateSystemId : Long = 0L,                     // 坐标系统ID
    var coordinateSystemUUID: String = "",                  // 坐标系统UUID
    var coordinateSystemName: String = "",                  // 坐标系统名称
    @Convert(converter = CoordinateTypeConverter::class, dbType = Int::class) var coordinateType: CoordinateTypeEnum = CoordinateTypeEnum.GEODETIC,       // 坐标类型(默认大地)
    @Convert(converter = CoordinateDisplayFormatConverter::class, dbType = Int::class) var coordinateDisplayFormat: CoordinateDisplayFormatEnum = CoordinateDisplayFormatEnum.GEODETIC_DEGREES,    // 坐标显示格式
    @Convert(converter = ProjectionTypeConverter::class, dbType = Int::class) var projectionType: ProjectionTypeEnum = ProjectionTypeEnum.TMERC,          // 投影类型
    var isZoneVisible: Boolean = false,                     // 是否需要在投影北偏东前面加区带
    var geoidFilePath: String? = "",                        // 格网文件路径
    var originalGeodeticLatitude: Double = 0.0,             // 原始大地坐标(度)-纬度
    var originalGeodeticLongitude: Double = 0.0,            // 原始大地坐标(度)-经度
    var originalGeodeticHeight: Double = 0.0,               // 原始大地坐标(米)-大地高
    var currentGeodeticLatitude: Double = 0.0,              // 当前大地坐标(度)-纬度
    var currentGeodeticLongitude: Double = 0.0,             // 当前大地坐标(度)-经度
    var currentGeodeticHeight: Double = 0.0,                // 当前大地坐标(米)-大地高
    var targetGeodeticLatitude: Double = 0.0,               // 目标大地坐标-纬度
    var targetGeodeticLongitude: Double = 0.0,              // 目标大地坐标-经度
    var targetGeodeticHeight: Double = 0.0,                 // 目标大地坐标-大地高
    var targetCartesianX: Double = 0.0,                     // 目标空间直角坐标-X
    var targetCartesianY: Double = 0.0,                     // 目标空间直角坐标-Y
    var targetCartesianZ: Double = 0.0,                     // 目标空间直角坐标-Z
    var targetProjectedNorthing: Double = 0.0,              // 投影坐标-北坐标/横轴
    var targetProjectedEasting: Double = 0.0,               // 投影坐标-东坐标/纵轴
    var targetProjectedHeight: Double = 0.0,                // 投影坐标-高程(正常)
    var targetProjectedZone: Int = 0,                       // UTM投影坐标-区带
    var targetProjectedLatitudeBand: Char = 0.toChar(),     // UTM投影坐标-纬度带
    var targetProjectedMgrsGridSquare: String = "",         // MGRS投影坐标-100公里正方形
    var targetProjectedHemisphere: Char = 0.toChar(),       // MGRS投影坐标-半球
    @Convert(converter = GnssDataConverter::class, dbType = String::class) var gnssData: GnssData = GnssData(),                    // GNSS原始数据
    @Transient var reserved1: Double = 0.0,                 // 预留
    @Transient var reserved2: Double = 0.0,                 // 预留
    @Transient var reserved3: String = "",                  // 预留
    @Transient var reserved4: String = "",                  // 预留
    var createTime: Long = 0,                               // 创建时间
    var updateTime: Long = 0,                               // 更新时间
) : Parcelable {

    // The parent measurement this point belongs to. lateinit is always satisfied, because init
    // assigns it during every construction, including construction from a parcel. It is not
    // written to the parcel, so a copy rebuilt by Creator starts with a fresh, empty relation.
    @Suppress("unused")
    lateinit var measurement: ToOne<PointAreaMeasurementEntity>

    // Without ObjectBox's byte-code transformer the relations are created here.
    init {
        // Binds the relation to this instance using the relation info in the generated
        // PointAreaMeasurementPointEntity_ class. Init runs after all constructor properties are
        // set, so each instance gets its own ToOne object.
        measurement = ToOne(this, PointAreaMeasurementPointEntity_.measurement)
    }

    // Set by ObjectBox when the entity is attached to a store, which lets the ToOne relation
    // resolve its target. It stays null for objects built in memory or read from a parcel. It is
    // transient, so it is neither persisted nor compared.
    @Transient
    @Suppress("unused")
    @JvmField
    internal var __boxStore: BoxStore? = null

    // Two points are equal only when every constructor property matches, including the
    // non-persisted reserved values. An entity loaded from the database, whose reserved values are
    // back at their defaults, can therefore differ from an in-memory copy whose reserved values
    // were set. The relation target is never compared.
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PointAreaMeasurementPointEntity) {
            return false
        }
        val o = other
        if (id != o.id) return false
        if (uuid != o.uuid) return false
        if (sequenceNumber != o.sequenceNumber) return false
        if (name != o.name) return false
        // java.lang.Double.compare is used instead of == so that NaN equals NaN and 0.0 differs
        // from -0.0. This matches Double.hashCode; for example, antennaHeight 0.0 and -0.0 make
        // two points unequal and give them different hashes.
        if (java.lang.Double.compare(antennaHeight, o.antennaHeight) != 0) return false
        if (elevationType != o.elevationType) return false
        if (coordinateSystemId != o.coordinateSystemId) return false
        if (coordinateSystemUUID != o.coordinateSystemUUID) return false
        if (coordinateSystemName != o.coordinateSystemName) return false
        if (coordinateType != o.coordinateType) return false
        if (coordinateDisplayFormat != o.coordinateDisplayFormat) return false
        if (projectionType != o.projectionType) return false
        if (isZoneVisible != o.isZoneVisible) return false
        // geoidFilePath is nullable, so null equals null here, but null and an empty string are
        // different values.
        if (geoidFilePath != o.geoidFilePath) return false
        if (java.lang.Double.compare(
                originalGeodeticLatitude,
                o.originalGeodeticLatitude
            ) != 0
        ) return false
        if (java.lang.Double.compare(
                originalGeodeticLongitude,
                o.originalGeodeticLongitude
            ) != 0
        ) return false
        if (java.lang.Double.compare(
                originalGeodeticHeight,
                o.originalGeodeticHeight
            ) != 0
        ) return false
        if (java.lang.Double.compare(
                currentGeodeticLatitude,
                o.currentGeodeticLatitude
            ) != 0
        ) return false
        if (java.lang.Double.compare(
                currentGeodeticLongitude,
                o.currentGeodeticLongitude
            ) != 0
        ) return false
        if (java.lang.Double.compare(
                currentGeodeticHeight,
                o.currentGeodeticHeight
            ) != 0
        ) return false
        if (java.lang.Double.compare(
                targetGeodeticLatitude,
                o.targetGeodeticLatitude
            ) != 0
        ) return false
        if (java.lang.Double.compare(
                targetGeodeticLongitude,
                o.targetGeodeticLongitude
            ) != 0
        ) return false
        if (java.lang.Double.compare(
                targetGeodeticHeight,
                o.targetGeodeticHeight
            ) != 0
        ) return false
        if (java.lang.Double.compare(targetCartesianX, o.targetCartesianX) != 0) return false
        if (java.lang.Double.compare(targetCartesianY, o.targetCartesianY) != 0) return false
        if (java.lang.Double.compare(targetCartesianZ, o.targetCartesianZ) != 0) return false
        if (java.lang.Double.compare(
                targetProjectedNorthing,
                o.targetProjectedNorthing
            ) != 0
        ) return false
        if (java.lang.Double.compare(
                targetProjectedEasting,
                o.targetProjectedEasting
            ) != 0
        ) return false
        if (java.lang.Double.compare(
                targetProjectedHeight,
                o.targetProjectedHeight
            ) != 0
        ) return false
        if (targetProjectedZone != o.targetProjectedZone) return false
        // Chars are compared by code, so the default 0.toChar() only equals another unset band.
        if (targetProjectedLatitudeBand != o.targetProjectedLatitudeBand
        ) return false
        if (targetProjectedMgrsGridSquare != o.targetProjectedMgrsGridSquare) return false
        if (targetProjectedHemisphere != o.targetProjectedHemisphere) return false
        // Delegates to GnssData's own equals, so how two GNSS records compare depends on that
        // class.
        if (gnssData != o.gnssData) return false
        if (java.lang.Double.compare(reserved1, o.reserved1) != 0) return false
        if (java.lang.Double.compare(reserved2, o.reserved2) != 0) return false
        if (reserved3 != o.reserved3) return false
        if (reserved4 != o.reserved4) return false
        if (createTime != o.createTime) return false
        return updateTime == o.updateTime
    }

    // Folds the same properties as equals, in the same order, with the usual 31 multiplier, so
    // equal points always get equal hashes. Changing a property in equals without changing it here
    // breaks hash-based collections.
    override fun hashCode(): Int {
        var result = id.hashCode()
        // A null uuid counts as 0. For example, with id 0 and a null uuid, result is still 0 after
        // this step.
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
        // Booleans count as 1 or 0, so true adds 1 to the value carried as 31 * result.
        result = 31 * result + (if (isZoneVisible) 1 else 0)
        // A null geoidFilePath contributes 0, while an empty string contributes the empty string's
        // hash, which is also 0. The two cases can hash alike even though equals tells them apart.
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
        result = 31 * result + gnssData.hashCode()
        result = 31 * result + reserved1.hashCode()
        result = 31 * result + reserved2.hashCode()
        result = 31 * result + reserved3.hashCode()
        result = 31 * result + reserved4.hashCode()
        result = 31 * result + createTime.hashCode()
        result = 31 * result + updateTime.hashCode()
        return result
    }

    // Lists every constructor property in declaration order, with gnssData shown through its own
    // toString. The relation is not included, so printing never triggers a relation lookup.
    override fun toString(): String {
        return "PointAreaMeasurementPointEntity(id=$id, uuid=$uuid, sequenceNumber=$sequenceNumber, name=$name, antennaHeight=$antennaHeight, elevationType=$elevationType, coordinateSystemId=$coordinateSystemId, coordinateSystemUUID=$coordinateSystemUUID, coordinateSystemName=$coordinateSystemName, coordinateType=$coordinateType, coordinateDisplayFormat=$coordinateDisplayFormat, projectionType=$projectionType, isZoneVisible=$isZoneVisible, geoidFilePath=$geoidFilePath, originalGeodeticLatitude=$originalGeodeticLatitude, originalGeodeticLongitude=$originalGeodeticLongitude, originalGeodeticHeight=$originalGeodeticHeight, currentGeodeticLatitude=$currentGeodeticLatitude, currentGeodeticLongitude=$currentGeodeticLongitude, currentGeodeticHeight=$currentGeodeticHeight, targetGeodeticLatitude=$targetGeodeticLatitude, targetGeodeticLongitude=$targetGeodeticLongitude, targetGeodeticHeight=$targetGeodeticHeight, targetCartesianX=$targetCartesianX, targetCartesianY=$targetCartesianY, targetCartesianZ=$targetCartesianZ, targetProjectedNorthing=$targetProjectedNorthing, targetProjectedEasting=$targetProjectedEasting, targetProjectedHeight=$targetProjectedHeight, targetProjectedZone=$targetProjectedZone, targetProjectedLatitudeBand=$targetProjectedLatitudeBand, targetProjectedMgrsGridSquare=$targetProjectedMgrsGridSquare, targetProjectedHemisphere=$targetProjectedHemisphere, gnssData=$gnssData, reserved1=$reserved1, reserved2=$reserved2, reserved3=$reserved3, reserved4=$reserved4, createTime=$createTime, updateTime=$updateTime)"
    }

    // 0 means the parcel carries no file descriptors. Nothing written below is a descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // The write order here is the parcel format. Each write must have a read of the same type at
    // the same position in Creator.createFromParcel, or every value after the mismatch is read
    // shifted. Enums are written by their constant name, so renaming a constant breaks reading any
    // parcel written before the rename.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        // uuid may be null. writeString accepts null and readString gives null back, so this
        // property, like geoidFilePath, survives a round trip as null.
        parcel.writeString(uuid)
        parcel.writeInt(sequenceNumber)
        parcel.writeString(name)
        parcel.writeDouble(antennaHeight)
        // Enum constants are sent by name rather than by ordinal, so reordering the constants does
        // not change what is read back.
        parcel.writeString(elevationType.name)
        parcel.writeLong(coordinateSystemId)
        parcel.writeString(coordinateSystemUUID)
        parcel.writeString(coordinateSystemName)
        parcel.writeString(coordinateType.name)
        parcel.writeString(coordinateDisplayFormat.name)
        parcel.writeString(projectionType.name)
        // The flag travels as an Int, 1 or 0, and is read back as nonzero means true.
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
        // Chars are sent as their integer code, and Creator turns them back with toChar. For
        // example, the unset band 0.toChar() is written as 0.
        parcel.writeInt(targetProjectedLatitudeBand.code)
        parcel.writeString(targetProjectedMgrsGridSquare)
        parcel.writeInt(targetProjectedHemisphere.code)
        // Nests GnssData's own parcel format at this point. Its reader needs a class loader that
        // can find GnssData, which Creator supplies.
        parcel.writeParcelable(gnssData, flags)
        // The reserved values travel in the parcel even though ObjectBox does not store them.
        parcel.writeDouble(reserved1)
        parcel.writeDouble(reserved2)
        parcel.writeString(reserved3)
        parcel.writeString(reserved4)
        parcel.writeLong(createTime)
        parcel.writeLong(updateTime)
    }

    // Rebuilds a point by reading the parcel in the order writeToParcel wrote it.
    class Creator : Parcelable.Creator<PointAreaMeasurementPointEntity> {
        override fun createFromParcel(parcel: Parcel): PointAreaMeasurementPointEntity {
            // Named arguments are evaluated in the order they are written, not the order of the
            // constructor parameters. The sequence of reads below is therefore the listed
            // sequence, which mirrors writeToParcel. Each !! throws a NullPointerException if a
            // null string sits at that position, and enumValueOf throws IllegalArgumentException
            // for a name that matches no constant. uuid is passed explicitly, so the random
            // default is not used, and a null uuid stays null.
            return PointAreaMeasurementPointEntity(
                id = parcel.readLong(),
                uuid = parcel.readString(),
                sequenceNumber = parcel.readInt(),
                name = parcel.readString()!!,
                antennaHeight = parcel.readDouble(),
                elevationType = enumValueOf(parcel.readString()!!),
                coordinateSystemId = parcel.readLong(),
                coordinateSystemUUID = parcel.readString()!!,
                coordinateSystemName = parcel.readString()!!,
                coordinateType = enumValueOf(parcel.readString()!!),
                coordinateDisplayFormat = enumValueOf(parcel.readString()!!),
                projectionType = enumValueOf(parcel.readString()!!),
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
                gnssData = parcel.readParcelable<GnssData>(PointAreaMeasurementPointEntity::class.java.classLoader)!!,
                reserved1 = parcel.readDouble(),
                reserved2 = parcel.readDouble(),
                reserved3 = parcel.readString()!!,
                reserved4 = parcel.readString()!!,
                createTime = parcel.readLong(),
                updateTime = parcel.readLong()
            )
        }

        /**
         * Parcel uses this to allocate typed arrays of this class. The slots start as null and are
         * filled one by one by createFromParcel.
         */
        override fun newArray(size: Int): Array<PointAreaMeasurementPointEntity?> {
            return arrayOfNulls(size)
        }
    }

    // Android looks up a public static field named exactly CREATOR on a Parcelable class.
    // @JvmField makes this companion property such a field rather than a getter.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PointAreaMeasurementPointEntity> = Creator()
    }
}
