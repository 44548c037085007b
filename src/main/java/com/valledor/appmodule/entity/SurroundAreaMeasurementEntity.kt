/*
 * Defines a stored ObjectBox record for one surround-area measurement: distances, area, perimeter,
 * price and amount, start and end point references, point count, measurement type and timestamps.
 * It links to its owning project and to its list of points. It also implements Parcelable so it
 * can be passed between Android components. writeToParcel and createFromParcel must handle the
 * constructor fields in exactly the same order. The project and point relations and the store
 * reference are not parcelled.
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
 * 环绕面积测量数据实体类
 */
@Entity
data class SurroundAreaMeasurementEntity(
    @Id
    var id: Long = 0,

    // 基本信息
    var uuid: String? = UUID.randomUUID().toString(),
    var name: String = "",

    // 测量数据
    var horizontalStraightDistance: Double = 0.0,  // 水平直线距离
    var horizontalCurveDistance: Double = 0.0,     // 水平曲线距离
    var spatialStraightDistance: Double = 0.0,     // 空间直线距离
    var heightDifference: Double = 0.0,             // 高度差
    var area: Double = 0.0,                         // 面积
    var perimeter: Double = 0.0,                    // 周长
    var unitPrice: Double = 0.0,                    // 单价
    var totalAmount: Double = 0.0,                  // 金额

    // 起点和终点信息
    var startPointId: Long = 0,
    var startPointUUID: String? = "",
    var endPointId: Long = 0,
    var endPointUUID: String? = "",
    var totalPoints: Int = 0,

    // 测量类型
    @Convert(converter = MeasurementTypeConverter::class, dbType = Int::class) var measurementType: MeasurementType? = MeasurementType.TRACK,

    // 选择状态
    @Transient
    var isSelected: Boolean = false,

    // 预留字段
    @Transient var reserved1: Double = 0.0,
    @Transient var reserved2: Double = 0.0,
    @Transient var reserved3: String = "",
    @Transient var reserved4: String = "",

    // 时间戳
    var createTime: Long = 0,
    var updateTime: Long = 0,
) : Parcelable {

    // ToOne：指向所属工程
    lateinit var project: ToOne<ProjectEntity>

    // ToMany：该测量包含的所有点
    lateinit var points: ToMany<SurroundAreaMeasurementPointEntity>

    // Without ObjectBox's byte-code transformer the relations are created here.
    init {
        // The relations are created in init because no byte-code transformer adds them, so every
        // instance, including one rebuilt from a parcel, gets fresh and empty ToOne and ToMany
        // objects.
        project = ToOne(this, SurroundAreaMeasurementEntity_.project)
        points = ToMany(this, SurroundAreaMeasurementEntity_.points)
    }

    /**
     * ObjectBox uses this store reference to resolve the relations; it is transient and is not
     * written to the parcel, so it stays null on a copy rebuilt from a parcel.
     */
    @Transient
    @Suppress("unused")
    @JvmField
    internal var __boxStore: BoxStore? = null

    /**
     * The write order is a contract with createFromParcel, which reads the values back
     * positionally as constructor arguments. Adding, removing or reordering a field here without
     * the same change there shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(uuid)
        parcel.writeString(name)
        parcel.writeDouble(horizontalStraightDistance)
        parcel.writeDouble(horizontalCurveDistance)
        parcel.writeDouble(spatialStraightDistance)
        parcel.writeDouble(heightDifference)
        parcel.writeDouble(area)
        parcel.writeDouble(perimeter)
        parcel.writeDouble(unitPrice)
        parcel.writeDouble(totalAmount)
        parcel.writeLong(startPointId)
        parcel.writeString(startPointUUID)
        parcel.writeLong(endPointId)
        parcel.writeString(endPointUUID)
        parcel.writeInt(totalPoints)
        // A presence flag precedes the enum. For example, TRACK writes 1 followed by "TRACK",
        // while null writes only 0, so the reader knows whether a name string follows.
        if (measurementType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(measurementType!!.name)
        }
        // The boolean is written as an int (1 or 0) and read back with `!= 0`; it and the reserved
        // fields are parcelled even though they are marked transient.
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeDouble(reserved1)
        parcel.writeDouble(reserved2)
        parcel.writeString(reserved3)
        parcel.writeString(reserved4)
        parcel.writeLong(createTime)
        parcel.writeLong(updateTime)
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Android locates this companion through the CREATOR name when it unparcels the object.
     */
    companion object CREATOR : Parcelable.Creator<SurroundAreaMeasurementEntity> {
        /**
         * The arguments follow the constructor order. `name`, `reserved3` and `reserved4` are
         * unwrapped with `!!`, so they depend on writeToParcel having written non-null strings.
         */
        override fun createFromParcel(parcel: Parcel): SurroundAreaMeasurementEntity {
            return SurroundAreaMeasurementEntity(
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
                if (parcel.readInt() == 0) null else MeasurementType.valueOf(parcel.readString()!!),
                parcel.readInt() != 0,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong()
            )
        }

        /**
         * Supplies an array of nulls that the framework fills when it unparcels arrays of this
         * type.
         */
        override fun newArray(size: Int): Array<SurroundAreaMeasurementEntity?> {
            return arrayOfNulls(size)
        }
    }
}
