/*
 * Holds one measured A-B curve in ObjectBox: its straight, curved and spatial distances, height
 * difference, azimuth, curvature and start and end points, plus relations to its points and its
 * project. The same object can be passed between Android components as a Parcelable. ObjectBox
 * skips the @Transient fields, but they are still parcelled. writeToParcel and
 * CREATOR.createFromParcel must keep the same field order and types, because a Parcel carries no
 * field names.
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
import io.objectbox.relation.ToMany
import io.objectbox.relation.ToOne
import java.util.UUID

/**
 * The status and type enums are stored as Int columns through their converters.
 */
@Entity
data class ABCurveMeasurementEntity(
    @Id(assignable = true) var id: Long = 0,
    var uuid: String? = UUID.randomUUID().toString(),
    var name: String = "",
    var horizontalStraightDistance: Double = 0.0,
    var horizontalCurveDistance: Double = 0.0,
    var spatialStraightDistance: Double = 0.0,
    var heightDifference: Double = 0.0,
    var azimuth: Double = 0.0,
    var curvature: Double = 0.0,

    var startPointId: Long = 0,
    var startPointUUID: String? = "",
    var endPointId: Long = 0,
    var endPointUUID: String? = "",
    var totalPoints: Int = 0,

    @Convert(converter = StakeoutStatusConverter::class, dbType = Int::class) var stakeoutStatus: StakeoutStatusEnum = StakeoutStatusEnum.UNSTAKED,
    @Convert(converter = MeasurementTypeConverter::class, dbType = Int::class) var measurementType: MeasurementType? = MeasurementType.TRACK,

    @Transient var isSelected: Boolean = false,
    @Transient var reserved1: Double = 0.0,
    @Transient var reserved2: Double = 0.0,
    @Transient var reserved3: String = "",
    @Transient var reserved4: String = "",
    var createTime: Long = 0,
    var updateTime: Long = 0,
    @Transient
    var tempPoints: List<ABCurveMeasurementPointEntity> = emptyList(),
 ) : Parcelable {
    /**
     * This list has no column of its own: it is resolved from each point's link back to this
     * measurement, so a point joins it by setting that link.
     */
    @Backlink
    lateinit var points: ToMany<ABCurveMeasurementPointEntity>

    /**
     * Stores the id of one ProjectEntity as this entity's column.
     */
    lateinit var project: ToOne<ProjectEntity>

    // Without ObjectBox's byte-code transformer the relations are created here.
    init {
        // Both relations need the owner and the relation info from the generated
        // ABCurveMeasurementEntity_ class; any access before this runs would throw because the
        // fields are lateinit.
        points = ToMany(this, ABCurveMeasurementEntity_.points)
        project = ToOne(this, ABCurveMeasurementEntity_.project)
    }

    @JvmField
    @Transient
    internal var __boxStore: BoxStore? = null

    /**
     * No file descriptors are written, so no flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(uuid)
        dest.writeString(name)
        dest.writeDouble(horizontalStraightDistance)
        dest.writeDouble(horizontalCurveDistance)
        dest.writeDouble(spatialStraightDistance)
        dest.writeDouble(heightDifference)
        dest.writeDouble(azimuth)
        dest.writeDouble(curvature)
        dest.writeLong(startPointId)
        dest.writeString(startPointUUID)
        dest.writeLong(endPointId)
        dest.writeString(endPointUUID)
        dest.writeInt(totalPoints)
        // The enum is written by name and read back with valueOf, which throws if the name matches
        // no constant.
        dest.writeString(stakeoutStatus.name)
        // A 0/1 flag comes before the name, so a null type survives the round trip.
        if (measurementType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(measurementType!!.name)
        }
        // The reader maps any nonzero value back to true.
        dest.writeInt(if (isSelected) 1 else 0)
        dest.writeDouble(reserved1)
        dest.writeDouble(reserved2)
        dest.writeString(reserved3)
        dest.writeString(reserved4)
        dest.writeLong(createTime)
        dest.writeLong(updateTime)
        // The count goes first so the reader knows how many points follow; each point writes its
        // own fields inline. The points and project relations and the store are not parcelled.
        dest.writeInt(tempPoints.size)
        tempPoints.forEach { point ->
            point.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<ABCurveMeasurementEntity> {
        override fun createFromParcel(source: Parcel): ABCurveMeasurementEntity {
            // The reads must follow the exact order of writeToParcel. The !! calls hold because
            // name, reserved3 and reserved4 are non-null Strings when written.
            return ABCurveMeasurementEntity(
                id = source.readLong(),
                uuid = source.readString(),
                name = source.readString()!!,
                horizontalStraightDistance = source.readDouble(),
                horizontalCurveDistance = source.readDouble(),
                spatialStraightDistance = source.readDouble(),
                heightDifference = source.readDouble(),
                azimuth = source.readDouble(),
                curvature = source.readDouble(),
                startPointId = source.readLong(),
                startPointUUID = source.readString(),
                endPointId = source.readLong(),
                endPointUUID = source.readString(),
                totalPoints = source.readInt(),
                stakeoutStatus = StakeoutStatusEnum.valueOf(source.readString()!!),
                measurementType = if (source.readInt() == 0) null else MeasurementType.valueOf(source.readString()!!),
                isSelected = source.readInt() != 0,
                reserved1 = source.readDouble(),
                reserved2 = source.readDouble(),
                reserved3 = source.readString()!!,
                reserved4 = source.readString()!!,
                createTime = source.readLong(),
                updateTime = source.readLong(),
                tempPoints = List(source.readInt()) {
                    // List calls this once per index, in order, so each point is read from where
                    // the previous one ended.
                    ABCurveMeasurementPointEntity.CREATOR.createFromParcel(source)
                }
            )
        }

        override fun newArray(size: Int): Array<ABCurveMeasurementEntity?> {
            return arrayOfNulls(size)
        }
    }
}
