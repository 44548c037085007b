/*
 * Holds one area or track measurement as an ObjectBox entity that can also be passed between
 * Android components as a Parcelable. The constructor properties carry the computed results, and
 * the point list and owning project are ObjectBox relations set up in init. ObjectBox fills
 * __boxStore by field name so those relations can resolve against the store. writeToParcel and
 * CREATOR must handle the same fields in the same order, and neither the relations nor __boxStore
 * are parcelled.
 */
package com.valledor.appmodule.entity

import android.os.Parcel
import android.os.Parcelable
import com.valledor.appmodule.bean.MeasurementType
import com.valledor.appmodule.utils.MeasurementTypeConverter
import io.objectbox.BoxStore
import io.objectbox.annotation.Convert
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToMany
import io.objectbox.relation.ToOne
import java.util.UUID

/**
 * 面积测量记录实体类
 *
 * 包括测量点、面积、周长等信息。
 *
 * @property points 测量点列表（一对多关系）
 * @property project 所属项目（多对一关系）
 */
@Entity
data class PointAreaMeasurementEntity constructor(
    @Id
    var id: Long = 0,
    var uuid: String? = UUID.randomUUID().toString(),

    /**
     * 测量名称
     */
    var name: String = "",

    /**
     * 水平直线距离
     */
    var horizontalStraightDistance: Double = 0.0,

    /**
     * 水平曲线距离
     */
    var horizontalCurveDistance: Double = 0.0,

    /**
     * 空间直线距离
     */
    var spatialStraightDistance: Double = 0.0,

    /**
     * 高度差
     */
    var heightDifference: Double = 0.0,

    /**
     * 到起始点的距离
     */
    var startPointDistance: Double = 0.0,

    /**
     * 到上一个点的距离
     */
    var previousPointDistance: Double = 0.0,

    /**
     * 面积
     */
    var area: Double = 0.0,

    /**
     * 周长
     */
    var perimeter: Double = 0.0,

    /**
     * 起始测量点ID
     */
    var startPointId: Long = 0,
    var startPointUUID: String? = "",

    /**
     * 结束测量点ID
     */
    var endPointId: Long = 0,
    var endPointUUID: String? = "",

    /**
     * 测量点总数
     */
    var totalPoints: Int = 0,

    /**
     * 测量类型
     */
    @Convert(converter = MeasurementTypeConverter::class, dbType = Int::class) var measurementType: MeasurementType? = MeasurementType.TRACK,

    /**
     * 是否选中
     */
    @Transient
    var isSelected: Boolean = false,

    /**
     * 附加字段1（Double类型）
     *
     * 保留字段
     */
    @Transient
    var reserved1: Double = 0.0,

    /**
     * 附加字段2（Double类型）
     *
     * 保留字段
     */
    @Transient
    var reserved2: Double = 0.0,

    /**
     * 附加字段3（String类型）
     *
     * 保留字段
     */
    @Transient
    var reserved3: String = "",

    /**
     * 附加字段4（String类型）
     *
     * 保留字段
     */
    @Transient
    var reserved4: String = "",

    /**
     * 创建时间戳
     */
    var createTime: Long = 0L,

    /**
     * 更新时间戳
     */
    var updateTime: Long = 0L
) : Parcelable {

    // ObjectBox 按名称查找此字段
    @Transient
    @JvmField
    internal var __boxStore: BoxStore? = null

    /**
     * 测量点列表（一对多关系）
     *
     * 与面积测量记录相关联的测量点集合
     */
    lateinit var points: ToMany<PointAreaMeasurementPointEntity>

    /**
     * 所属项目（多对一关系）
     *
     * 该测量数据所属的项目
     */
    lateinit var project: ToOne<ProjectEntity>

    /**
    * 初始化ToMany和ToOne关系
        */
init {
    // Set in init so every construction path has both lateinit relations ready, including
    // CREATOR's constructor call; the generated PointAreaMeasurementEntity_ supplies the relation
    // metadata.
    points = ToMany(this, PointAreaMeasurementEntity_.points)
    project = ToOne(this, PointAreaMeasurementEntity_.project)
}

override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeLong(id)
    parcel.writeString(uuid)
    parcel.writeString(name)
    parcel.writeDouble(horizontalStraightDistance)
    parcel.writeDouble(horizontalCurveDistance)
    parcel.writeDouble(spatialStraightDistance)
    parcel.writeDouble(heightDifference)
    parcel.writeDouble(startPointDistance)
    parcel.writeDouble(previousPointDistance)
    parcel.writeDouble(area)
    parcel.writeDouble(perimeter)
    parcel.writeLong(startPointId)
    parcel.writeString(startPointUUID)
    parcel.writeLong(endPointId)
    parcel.writeString(endPointUUID)
    parcel.writeInt(totalPoints)
    // A presence flag comes before the optional enum, so TRACK becomes int 1 then string "TRACK",
    // and null becomes int 0 with no string.
    if (measurementType == null) {
        parcel.writeInt(0)
    } else {
        parcel.writeInt(1)
        // The enum is stored by name, so the reader's valueOf throws if the name is not a
        // MeasurementType constant.
        parcel.writeString(measurementType?.name)
    }
    // The Boolean is carried as an int, 1 for true and 0 for false, and is read back as any
    // non-zero value.
    parcel.writeInt(if (isSelected) 1 else 0)
    parcel.writeDouble(reserved1)
    parcel.writeDouble(reserved2)
    parcel.writeString(reserved3)
    parcel.writeString(reserved4)
    parcel.writeLong(createTime)
    parcel.writeLong(updateTime)
}

/**
 * Zero because no file descriptors are written into the parcel.
 */
override fun describeContents(): Int {
    return 0
}

/**
 * 伴生对象
 *
 * 提供Parcelable.Creator实现
 */
companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<PointAreaMeasurementEntity> {
        override fun createFromParcel(parcel: Parcel): PointAreaMeasurementEntity {
            // Arguments are positional and follow the constructor's order, which matches
            // writeToParcel's order; name, reserved3 and reserved4 are non-null properties, so
            // their strings are asserted non-null, while uuid and the point UUIDs may be null.
            return PointAreaMeasurementEntity(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt().let { if (it == 0) null else MeasurementType.valueOf(parcel.readString()!!) },
                parcel.readInt() != 0,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong()
            )
        }

        // Returns an array of nulls for the framework to fill when a typed array of these entities
        // is unparcelled.
        override fun newArray(size: Int): Array<PointAreaMeasurementEntity?> {
            return arrayOfNulls(size)
        }
    }

}
}
