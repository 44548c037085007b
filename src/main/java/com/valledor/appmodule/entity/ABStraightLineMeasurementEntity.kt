/*
 * Stores a straight-line measurement between a start and an end point in ObjectBox, and passes it
 * between Android components as a Parcelable. Fields marked @Transient are skipped by the database
 * but still go through the parcel and count in equals and hashCode. The init block creates the
 * points backlink and the project relation, which resolve their targets through __boxStore. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them, with a
 * presence flag before measurementType and a count before tempPoints.
 */
package com.valledor.appmodule.entity

import android.os.Parcel
import android.os.Parcelable
import com.valledor.appmodule.bean.MeasurementType
import com.valledor.appmodule.bean.StakeoutStatusEnum
import com.valledor.appmodule.utils.MeasurementTypeConverter
import com.valledor.appmodule.utils.StakeoutStatusConverter
import io.objectbox.BoxStore
import io.objectbox.annotation.Backlink
import io.objectbox.annotation.Convert
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Index
import io.objectbox.relation.ToMany
import io.objectbox.relation.ToOne
import java.util.UUID

/**
 * AB直线测量实体类
 *
 * @param id 数据库主键ID
 * @param uuid 唯一标识符
 * @param name AB直线测量名称
 * @param horizontalStraightDistance 水平直线距离
 * @param spatialStraightDistance 空间直线距离
 * @param heightDifference 高差
 * @param azimuth 方位角
 * @param startPointId 起点ID
 * @param startPointUUID 起点UUID
 * @param endPointId 终点ID
 * @param endPointUUID 终点UUID
 * @param stakeoutStatus 放样状态
 * @param measurementType 测量类型（默认TRACK）
 * @param isSelected 是否选中（不记录到数据库）
 * @param reserved1-4 预留字段（不记录到数据库）
 * @param createTime 创建时间
 * @param updateTime 更新时间
 * @param tempPoints 临时测量点（不记录到数据库）
 */
@Entity
data class ABStraightLineMeasurementEntity(
    @Id var id: Long = 0,
    @Index var uuid: String? = UUID.randomUUID().toString(),
    var name: String = "",
    var horizontalStraightDistance: Double = 0.0,
    var spatialStraightDistance: Double = 0.0,
    var heightDifference: Double = 0.0,
    var azimuth: Double = 0.0,
    @Index
    var startPointId: Long = 0L,
    @Index
    var startPointUUID: String? = "",
    @Index
    var endPointId: Long = 0L,
    @Index
    var endPointUUID: String? = "",
    @Index
    @Convert(converter = StakeoutStatusConverter::class, dbType = Int::class) var stakeoutStatus: StakeoutStatusEnum = StakeoutStatusEnum.UNSTAKED,
    @Index
    @Convert(converter = MeasurementTypeConverter::class, dbType = Int::class) var measurementType: MeasurementType? = MeasurementType.TRACK, // 默认TRACK类型
    @Transient var isSelected: Boolean = false, // 不记录到数据库
    @Transient var reserved1: Double = 0.0, // 预留字段1
    @Transient var reserved2: Double = 0.0, // 预留字段2
    @Transient var reserved3: String = "", // 预留字段3
    @Transient var reserved4: String = "", // 预留字段4
    var createTime: Long = 0L,
    var updateTime: Long = 0L,
    @Transient var tempPoints: List<ABStraightLineMeasurementPointEntity> = listOf()
) : Parcelable {

    /**
     * Holds the point entities whose "measurement" relation targets this entity. It is not
     * parcelled, so an unparcelled copy starts with a fresh, unattached relation.
     */
    @Backlink(to = "measurement")
    lateinit var points: ToMany<ABStraightLineMeasurementPointEntity>

    /**
     * To-one link to the owning ProjectEntity; like points, it is left out of equals, hashCode and
     * the parcel.
     */
    lateinit var project: ToOne<ProjectEntity>

    // Without ObjectBox's byte-code transformer the relations are created here.
    init {
        // Both relations are lateinit, so they must be created before any access. They take their
        // relation info from ABStraightLineMeasurementEntity_, and this block runs for every
        // constructor, including the Parcel one.
        points = ToMany(this, ABStraightLineMeasurementEntity_.points)
        project = ToOne(this, ABStraightLineMeasurementEntity_.project)
    }

    /**
     * ObjectBox sets this store reference when the entity is read or put, and the relations above
     * use it to load or save their targets.
     */
    @JvmField
    @Transient
    internal var __boxStore: BoxStore? = null

    /**
     * Compares every constructor property, including isSelected, the reserved fields and
     * tempPoints, but not the relations.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ABStraightLineMeasurementEntity) return false

        // Doubles are compared with compareTo, so NaN equals NaN and 0.0 differs from -0.0,
        // matching Double.hashCode below. Toggling isSelected changes equality, so don't mutate an
        // instance used as a hash key.
        return id == other.id && uuid == other.uuid && name == other.name && horizontalStraightDistance.compareTo(other.horizontalStraightDistance) == 0 && spatialStraightDistance.compareTo(other.spatialStraightDistance) == 0 && heightDifference.compareTo(other.heightDifference) == 0 && azimuth.compareTo(other.azimuth) == 0 && startPointId == other.startPointId && startPointUUID == other.startPointUUID && endPointId == other.endPointId && endPointUUID == other.endPointUUID && stakeoutStatus == other.stakeoutStatus && measurementType == other.measurementType && isSelected == other.isSelected && reserved1.compareTo(other.reserved1) == 0 && reserved2.compareTo(other.reserved2) == 0 && reserved3 == other.reserved3 && reserved4 == other.reserved4 && createTime == other.createTime && updateTime == other.updateTime && tempPoints == other.tempPoints
    }

    /**
     * Folds the same properties in the same order as equals with multiplier 31, using 0 for a null
     * string or a null measurementType, so equal objects hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (uuid?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + horizontalStraightDistance.hashCode()
        result = 31 * result + spatialStraightDistance.hashCode()
        result = 31 * result + heightDifference.hashCode()
        result = 31 * result + azimuth.hashCode()
        result = 31 * result + startPointId.hashCode()
        result = 31 * result + (startPointUUID?.hashCode() ?: 0)
        result = 31 * result + endPointId.hashCode()
        result = 31 * result + (endPointUUID?.hashCode() ?: 0)
        result = 31 * result + stakeoutStatus.hashCode()
        result = 31 * result + (measurementType?.hashCode() ?: 0)
        result = 31 * result + (if (isSelected) 1 else 0)
        result = 31 * result + reserved1.hashCode()
        result = 31 * result + reserved2.hashCode()
        result = 31 * result + reserved3.hashCode()
        result = 31 * result + reserved4.hashCode()
        result = 31 * result + createTime.hashCode()
        result = 31 * result + updateTime.hashCode()
        result = 31 * result + tempPoints.hashCode()
        return result
    }


    /**
     * Reads values in writeToParcel's order. name, reserved3 and reserved4 are asserted non-null,
     * and stakeoutStatus is rebuilt with valueOf, which throws on an unknown name. measurementType
     * reads a string only after a non-zero flag: flag 1 then "TRACK" gives TRACK, while flag 0
     * gives null and reads nothing more.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readLong(), // id
        parcel.readString(), // uuid
        parcel.readString()!!, // name
        parcel.readDouble(), // horizontalStraightDistance
        parcel.readDouble(), // spatialStraightDistance
        parcel.readDouble(), // heightDifference
        parcel.readDouble(), // azimuth
        parcel.readLong(), // startPointId
        parcel.readString(), // startPointUUID
        parcel.readLong(), // endPointId
        parcel.readString(), // endPointUUID
        StakeoutStatusEnum.valueOf(parcel.readString()!!), // stakeoutStatus
        parcel.readInt().let { if (it == 0) null else MeasurementType.valueOf(parcel.readString()!!)}, // measurementType
        parcel.readInt() != 0, // isSelected
        parcel.readDouble(), // reserved1
        parcel.readDouble(), // reserved2
        parcel.readString()!!, // reserved3
        parcel.readString()!!, // reserved4
        parcel.readLong(), // createTime
        parcel.readLong(), // updateTime
        mutableListOf<ABStraightLineMeasurementPointEntity>().apply { // tempPoints
            // The count written before the points tells how many follow. Each point is read by the
            // point entity's own CREATOR, so that must match its writeToParcel.
            val size = parcel.readInt()
            repeat(size) {
                add(ABStraightLineMeasurementPointEntity.CREATOR.createFromParcel(parcel))
            }
        }
    )
    /**
     * Writes fields in constructor order; the relations and __boxStore are not written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)  // id
        dest.writeString(uuid)  // uuid
        dest.writeString(name)  // name
        dest.writeDouble(horizontalStraightDistance)  // horizontalStraightDistance
        dest.writeDouble(spatialStraightDistance)  // spatialStraightDistance
        dest.writeDouble(heightDifference)  // heightDifference
        dest.writeDouble(azimuth)  // azimuth
        dest.writeLong(startPointId)  // startPointId
        dest.writeString(startPointUUID)  // startPointUUID
        dest.writeLong(endPointId)  // endPointId
        dest.writeString(endPointUUID)  // endPointUUID
        dest.writeString(stakeoutStatus.name)  // stakeoutStatus
        // measurementType 序列化（需要处理null）
        measurementType.let {
            // The int flag tells the reader whether an enum name follows, since a null name could
            // not go through valueOf.
            if (it == null) {
                dest.writeInt(0)  // 表示null
            } else {
                dest.writeInt(1)  // 表示非null
                dest.writeString(it.name)  // 写入枚举名称
            }
        }
        dest.writeInt(if (isSelected) 1 else 0)  // isSelected
        dest.writeDouble(reserved1)  // reserved1
        dest.writeDouble(reserved2)  // reserved2
        dest.writeString(reserved3)  // reserved3
        dest.writeString(reserved4)  // reserved4
        dest.writeLong(createTime)  // createTime
        dest.writeLong(updateTime)  // updateTime
        // tempPoints 序列化
        dest.writeInt(tempPoints.size)
        // Each point writes itself right after the count, passing the same flags.
        tempPoints.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    /**
     * No file descriptors are written, so no content flags are set.
     */
    override fun describeContents(): Int = 0

    /**
     * As a companion object it becomes the static CREATOR field that Android looks up for
     * Parcelable classes.
     */
    companion object CREATOR : Parcelable.Creator<ABStraightLineMeasurementEntity> {
        override fun createFromParcel(parcel: Parcel): ABStraightLineMeasurementEntity {
            return ABStraightLineMeasurementEntity(parcel)
        }

        /**
         * Slots start null for the framework to fill.
         */
        override fun newArray(size: Int): Array<ABStraightLineMeasurementEntity?> {
            return arrayOfNulls(size)
        }
    }
}
