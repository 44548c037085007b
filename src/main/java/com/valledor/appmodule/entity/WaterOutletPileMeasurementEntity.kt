/*
 * Stores one water-outlet pile measurement in ObjectBox, with references to its start and end
 * points, the spacing between piles, a stakeout status and a measurement type, plus relations to
 * its points and its project. The same object is Parcelable. writeToParcel writes the fields in a
 * fixed order, and CREATOR.createFromParcel reads them back in exactly that order, so the two
 * methods must always change together. Fields marked @Transient still travel through the parcel,
 * and tempPoints hands each point to the point entity's own parcel methods.
 */
package com.valledor.appmodule.entity

import android.os.Parcel
import android.os.Parcelable
import com.valledor.appmodule.bean.MeasurementType
import com.valledor.appmodule.bean.StakeoutStatusEnum
import com.valledor.appmodule.utils.DoubleListConverter
import com.valledor.appmodule.utils.MeasurementTypeConverter
import com.valledor.appmodule.utils.StakeoutStatusConverter
import io.objectbox.BoxStore
import io.objectbox.annotation.Backlink
import io.objectbox.annotation.Convert
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToMany
import io.objectbox.relation.ToOne
import java.util.ArrayList
import java.util.UUID

/**
 * Each new instance gets a fresh random uuid by default. The converters store the distance list as
 * a String and both enums as an Int.
 */
@Entity
data class WaterOutletPileMeasurementEntity(
        @Id
        var id: Long = 0,
        var uuid: String? = UUID.randomUUID().toString(),
        var name: String = "",
        @Convert(converter = DoubleListConverter::class, dbType = String::class) var distancesBetweenPiles: List<Double> = emptyList(),
        /**
         * 起点坐标
         */
        var startPointId: Long = 0,
        var startPointUUID: String? = "",
        /**
         * 终点坐标
         */
        var endPointId: Long = 0,
        var endPointUUID: String? = "",
        /**
         * 总共采集桩点数量
         */
        var totalPoints: Int = 0,
        /**
         * 放样状态
         */
        @Convert(converter = StakeoutStatusConverter::class, dbType = Int::class) var stakeoutStatus: StakeoutStatusEnum = StakeoutStatusEnum.UNSTAKED,
        /**
         * 测量的类型
         */
        @Convert(converter = MeasurementTypeConverter::class, dbType = Int::class) var measurementType: MeasurementType? = MeasurementType.TRACK,
        /**
         * 是否被选中了
         */
        @Transient
        var isSelected: Boolean = false,
        /**
         * 保留字段
         */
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

        @Transient
        var tempPoints: List<WaterOutletPileMeasurementPointEntity> = emptyList()

) : Parcelable {
    /** Used for active entity operations. */
    @Transient
    @JvmField
    internal var __boxStore: BoxStore? = null

    /**
     * This list is the inverse side of the "measurement" relation on each point, so a point is
     * added here by setting that point's measurement.
     */
    @Backlink(to = "measurement")
    lateinit var points: ToMany<WaterOutletPileMeasurementPointEntity>

    /**
     * 此标点属于那个项目
     */
    lateinit var project: ToOne<ProjectEntity>

    // Without ObjectBox's byte-code transformer the relations are created here.
    init {
        // Both relations are lateinit, so they must be bound to this instance and the generated
        // property info before any use.
        points = ToMany(this, WaterOutletPileMeasurementEntity_.points)
        project = ToOne(this, WaterOutletPileMeasurementEntity_.project)
    }

    /**
     * Reads values in the same sequence writeToParcel writes them. Any change in order or type
     * shifts every later read.
     */
    companion object CREATOR : Parcelable.Creator<WaterOutletPileMeasurementEntity> {
        override fun createFromParcel(parcel: Parcel): WaterOutletPileMeasurementEntity {
            val id = parcel.readLong()
            val uuid = parcel.readString()
            val name = parcel.readString()!!
            // The list is a count followed by that many doubles. For example, [2.5, 3.0] is read
            // as 2, then 2.5, then 3.0.
            val size = parcel.readInt()
            val doubleList = ArrayList<Double>(size)
            for (index in 0 until size) {
                doubleList.add(parcel.readDouble())
            }

            val startPointId = parcel.readLong()
            val startPointUUID = parcel.readString()
            val endPointId = parcel.readLong()
            val endPointUUID = parcel.readString()
            val totalPoints = parcel.readInt()
            // The status arrives as its constant name, and valueOf throws if no constant has that
            // name.
            val stakeoutStatus = StakeoutStatusEnum.valueOf(parcel.readString()!!);
            // A 0 flag means null and no string follows. A 1 flag means the type's name comes
            // next.
            val measurementType = if (parcel.readInt() == 0) {
                null
            } else {
                MeasurementType.valueOf(parcel.readString()!!)
            }
            // The boolean travels as 1 or 0.
            val isSelected = parcel.readInt() != 0
            val reserved1 = parcel.readDouble()
            val reserved2 = parcel.readDouble()
            val reserved3 = parcel.readString()!!
            val reserved4 = parcel.readString()!!
            val createTime = parcel.readLong()
            val updateTime = parcel.readLong()

            val tempPointListSize = parcel.readInt()
            val tempPointsList = ArrayList<WaterOutletPileMeasurementPointEntity>(tempPointListSize)
            for (index in 0 until tempPointListSize) {
                tempPointsList.add(WaterOutletPileMeasurementPointEntity.createFromParcel(parcel))
            }
            // Neither points nor project is in the parcel, so the rebuilt object starts with the
            // empty relations made in init.
            return WaterOutletPileMeasurementEntity(id,
                    uuid,
                    name,
                    doubleList,
                    startPointId,
                    startPointUUID,
                    endPointId,
                    endPointUUID,
                    totalPoints,
                    stakeoutStatus,
                    measurementType,
                    isSelected,
                    reserved1,
                    reserved2,
                    reserved3, reserved4, createTime, updateTime, tempPointsList)
        }

        override fun newArray(size: Int): Array<WaterOutletPileMeasurementEntity?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * No file descriptors are written, so 0 is returned.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(uuid)
        dest.writeString(name)
        // Writes the count first so the reader knows how many doubles follow.
        dest.writeInt(distancesBetweenPiles.size)
        distancesBetweenPiles.forEach {
            dest.writeDouble(it)
        }
        dest.writeLong(startPointId)
        dest.writeString(startPointUUID)
        dest.writeLong(endPointId)
        dest.writeString(endPointUUID)
        dest.writeInt(totalPoints)
        dest.writeString(stakeoutStatus.name)
        // Writes a presence flag so a null type can be rebuilt. The !! below relies on this check,
        // because a var property cannot be smart-cast.
        if (measurementType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(measurementType!!.name)
        }
        dest.writeInt(if (isSelected) 1 else 0)
        dest.writeDouble(reserved1)
        dest.writeDouble(reserved2)
        dest.writeString(reserved3)
        dest.writeString(reserved4)
        dest.writeLong(createTime)
        dest.writeLong(updateTime)

        // Writes the count first, then each point writes its own fields in place, in list order.
        dest.writeInt(tempPoints.size)
        tempPoints.forEach {
            it.writeToParcel(dest,flags)
        }
    }
}
