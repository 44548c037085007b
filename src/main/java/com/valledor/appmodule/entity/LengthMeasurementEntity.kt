/*
 * Holds one length measurement (distances, height difference, start and end points, sample count,
 * type and timestamps) as an ObjectBox entity that can also travel in an Android Parcel. The
 * ToMany of points and the ToOne project are built in the init block and are never parceled.
 * writeToParcel and createFromParcel must handle the fields in the same order, because a Parcel is
 * read purely by position.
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
 * 长度测量结果实体
 */
@Entity
data class LengthMeasurementEntity(
    @Id var id: Long = 0L,
    var uuid: String? = UUID.randomUUID().toString(),
    var name: String = "",               // 测量名字
    var horizontalStraightDistance: Double = 0.0,    // 水平直线距离
    var horizontalCurveDistance: Double = 0.0,       // 水平曲线距离
    var spatialStraightDistance: Double = 0.0,      // 空间直线距离
    var heightDifference: Double = 0.0,                // 高差
    var startPointId: Long = 0L,         // 起点ID
    var startPointUUID: String? = "",         // 起点UUID
    var endPointId: Long = 0L,           // 终点ID
    var endPointUUID: String? = "",           // 终点UUID
    var totalPoints: Int = 0,                // 总采样点数
    @Convert(converter = MeasurementTypeConverter::class, dbType = Int::class) var measurementType: MeasurementType? = MeasurementType.TRACK,
    @Transient var isSelected: Boolean = false,// 选中状态
    @Transient var reserved1: Double = 0.0,        // 预留字段1
    @Transient var reserved2: Double = 0.0,        // 预留字段2
    @Transient var reserved3: String = "",            // 预留字段3
    @Transient var reserved4: String = "",            // 预留字段4
    var createTime: Long = 0L,
    var updateTime: Long = 0L,
) : Parcelable {
    /**
     * Both relations are assigned in init, so they are set before any other code runs. A copy
     * rebuilt from a Parcel gets new relation objects rather than the original's contents.
     */
    lateinit var points: ToMany<LengthMeasurementPointEntity>
    lateinit var project: ToOne<ProjectEntity>

    // Without ObjectBox's byte-code transformer the relations are created here.
    init {
        points = ToMany(this, LengthMeasurementEntity_.points)
        project = ToOne(this, LengthMeasurementEntity_.project)
    }

    /**
     * ObjectBox reads this plain field to resolve relations when the byte-code transformer is
     * absent; it is not stored and not parceled.
     */
    @JvmField
    @Transient
    internal var __boxStore: BoxStore? = null

    /**
     * The order here mirrors the constructor's parameter order, which createFromParcel reads back
     * positionally. Adding a field means inserting it at the same position in both methods.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(uuid)
        parcel.writeString(name)
        parcel.writeDouble(horizontalStraightDistance)
        parcel.writeDouble(horizontalCurveDistance)
        parcel.writeDouble(spatialStraightDistance)
        parcel.writeDouble(heightDifference)
        parcel.writeLong(startPointId)
        parcel.writeString(startPointUUID)
        parcel.writeLong(endPointId)
        parcel.writeString(endPointUUID)
        parcel.writeInt(totalPoints)
        // A presence flag precedes the enum name, so a null writes only 0, while TRACK writes 1
        // and then "TRACK".
        if (measurementType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(measurementType!!.name)
        }
        // Stored as 1 or 0 and read back as true for any nonzero value.
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeDouble(reserved1)
        parcel.writeDouble(reserved2)
        // These two are non-null strings, so createFromParcel reads them with !!.
        parcel.writeString(reserved3)
        parcel.writeString(reserved4)
        parcel.writeLong(createTime)
        parcel.writeLong(updateTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LengthMeasurementEntity> {
        /**
         * Any mismatch in order or type against writeToParcel shifts every later read.
         */
        override fun createFromParcel(parcel: Parcel): LengthMeasurementEntity {
            return LengthMeasurementEntity(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString()!!,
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
                parcel.readLong(),
            )
        }

        /**
         * Returns an array of the given size holding only nulls, for the framework to fill.
         */
        override fun newArray(size: Int): Array<LengthMeasurementEntity?> {
            return arrayOfNulls(size)
        }
    }
}
