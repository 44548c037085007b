/*
 * Defines a track record that ObjectBox persists and Android can pass between components as a
 * Parcelable, holding timing, distance, speed, pace, height and area totals plus ids and UUIDs of
 * its start and end points. The two relations, to its points and to a project, are built in the
 * init block from the generated TrackEntity_ metadata, and ObjectBox resolves them through the
 * __boxStore field it fills. writeToParcel and Creator.createFromParcel must stay in the same
 * field order, because the reader passes values to the constructor by position. equals, hashCode
 * and toString cover every constructor property but neither relation.
 */
package com.valledor.appmodule.entity

import android.os.Parcel
import android.os.Parcelable
import io.objectbox.BoxStore
import io.objectbox.annotation.Backlink
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Index
import io.objectbox.relation.ToMany
import io.objectbox.relation.ToOne
import java.util.UUID

@Entity
data class TrackEntity(@Id
                       var id: Long = 0,

                       var uuid: String? = UUID.randomUUID().toString(),

                       @Index
                       var name: String = "",

                       var description: String = "",

                       var startTime: Long = 0,

                       var endTime: Long = 0,

                       var totalTime: Long = 0,

                       var movingTime: Long = 0,

                       var stoppedTime: Long = 0,

                       var travelDistance: Double = 0.0,

                       var maxSpeed: Double = 0.0,

                       var totalAvgSpeed: Double = 0.0,

                       var movingAvgSpeed: Double = 0.0,

                       var totalAvgPace: Double = 0.0,

                       var movingAvgPace: Double = 0.0,

                       var minHeight: Double = 0.0,

                       var maxHeight: Double = 0.0,

                       var totalAscent: Double = 0.0,

                       var totalDescent: Double = 0.0,

                       var enclosedArea: Double = 0.0,

                       var startPointId: Long = 0,

                       var startPointUUID: String? = "",

                       var endPointId: Long = 0,

                       var endPointUUID: String? = "",

                       var totalPoints: Int = 0,

                       @Transient
                       var isSelected: Boolean = false,

                       @Transient
                       var reserved1: Double = 0.0,

                       @Transient
                       var reserved2: Double = 0.0,

                       @Transient
                       var reserved3: String = "",

                       @Transient
                       var reserved4: String = "",

                       var createTime: Long = 0,

                       var updateTime: Long = 0
) : Parcelable {

    // This is filled from the TrackPointEntity side, so a point is attached to a track by setting
    // that side's relation to this track.
    @Backlink
    lateinit var points: ToMany<TrackPointEntity>

    // Only the target's id is stored with the track, and the ProjectEntity itself is loaded when
    // the relation is read.
    lateinit var project: ToOne<ProjectEntity>

    // Without ObjectBox's byte-code transformer the relations are created here.
    init {
        // These run for every instance, including copies built by createFromParcel. Neither
        // relation is written to the parcel, so such a copy starts with relations that are not yet
        // resolved.
        points = ToMany(this, TrackEntity_.points)
        project = ToOne(this, TrackEntity_.project)
    }

    // This holds the store reference ObjectBox attaches to the entity. @JvmField keeps it a plain
    // field reachable by that exact name, and @Transient keeps it out of persistence.
    @JvmField
    @Transient
    internal var __boxStore: BoxStore? = null

    // Returns 0 because the parcel carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Writes each constructor property in constructor order, and createFromParcel reads them back
    // by position. Adding, removing or reordering a field here without the same change there
    // shifts every later value. For example, a long read as a double gives a garbage number.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(this.id)
        out.writeString(this.uuid)
        out.writeString(this.name)
        out.writeString(this.description)
        out.writeLong(this.startTime)
        out.writeLong(this.endTime)
        out.writeLong(this.totalTime)
        out.writeLong(this.movingTime)
        out.writeLong(this.stoppedTime)
        out.writeDouble(this.travelDistance)
        out.writeDouble(this.maxSpeed)
        out.writeDouble(this.totalAvgSpeed)
        out.writeDouble(this.movingAvgSpeed)
        out.writeDouble(this.totalAvgPace)
        out.writeDouble(this.movingAvgPace)
        out.writeDouble(this.minHeight)
        out.writeDouble(this.maxHeight)
        out.writeDouble(this.totalAscent)
        out.writeDouble(this.totalDescent)
        out.writeDouble(this.enclosedArea)
        out.writeLong(this.startPointId)
        out.writeString(this.startPointUUID)
        out.writeLong(this.endPointId)
        out.writeString(this.endPointUUID)
        out.writeInt(this.totalPoints)
        // Parcel is written with an int here, 1 for true and 0 for false, and the reader turns any
        // nonzero value back into true.
        out.writeInt(if (this.isSelected) 1 else 0)
        out.writeDouble(this.reserved1)
        out.writeDouble(this.reserved2)
        out.writeString(this.reserved3)
        out.writeString(this.reserved4)
        out.writeLong(this.createTime)
        out.writeLong(this.updateTime)
    }

    // The relations and __boxStore are ignored. Two fresh instances usually differ because each
    // defaults to its own random uuid.
    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        if (other !is TrackEntity) return false

        // Two unsaved entities, both with id 0, can still be equal if every other property
        // matches.
        if (id != other.id) return false

        if (uuid != other.uuid) return false
        if (name != other.name) return false
        if (description != other.description) return false
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false
        if (totalTime != other.totalTime) return false
        if (movingTime != other.movingTime) return false
        if (stoppedTime != other.stoppedTime) return false
        // Double.compareTo treats NaN as equal to NaN and 0.0 as different from -0.0, which agrees
        // with Double.hashCode below. Comparing with == here would break that agreement.
        if (travelDistance.compareTo(other.travelDistance) != 0) return false
        if (maxSpeed.compareTo(other.maxSpeed) != 0) return false
        if (totalAvgSpeed.compareTo(other.totalAvgSpeed) != 0) return false
        if (movingAvgSpeed.compareTo(other.movingAvgSpeed) != 0) return false
        if (totalAvgPace.compareTo(other.totalAvgPace) != 0) return false
        if (movingAvgPace.compareTo(other.movingAvgPace) != 0) return false
        if (minHeight.compareTo(other.minHeight) != 0) return false
        if (maxHeight.compareTo(other.maxHeight) != 0) return false
        if (totalAscent.compareTo(other.totalAscent) != 0) return false
        if (totalDescent.compareTo(other.totalDescent) != 0) return false
        if (enclosedArea.compareTo(other.enclosedArea) != 0) return false
        if (startPointId != other.startPointId) return false
        if (startPointUUID != other.startPointUUID) return false
        if (endPointId != other.endPointId) return false
        if (endPointUUID != other.endPointUUID) return false
        if (totalPoints != other.totalPoints) return false
        if (isSelected != other.isSelected) return false
        if (reserved1.compareTo(other.reserved1) != 0) return false
        if (reserved2.compareTo(other.reserved2) != 0) return false
        if (reserved3 != other.reserved3) return false
        if (reserved4 != other.reserved4) return false
        if (createTime != other.createTime) return false
        if (updateTime != other.updateTime) return false

        return true
    }

    // Combines the same properties that equals compares, in the same order, so equal objects
    // always hash alike. A null UUID contributes 0. Every property is a var, so changing one while
    // the object sits in a hash set or map key leaves it under the wrong bucket.
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (uuid?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        result = 31 * result + totalTime.hashCode()
        result = 31 * result + movingTime.hashCode()
        result = 31 * result + stoppedTime.hashCode()
        result = 31 * result + travelDistance.hashCode()
        result = 31 * result + maxSpeed.hashCode()
        result = 31 * result + totalAvgSpeed.hashCode()
        result = 31 * result + movingAvgSpeed.hashCode()
        result = 31 * result + totalAvgPace.hashCode()
        result = 31 * result + movingAvgPace.hashCode()
        result = 31 * result + minHeight.hashCode()
        result = 31 * result + maxHeight.hashCode()
        result = 31 * result + totalAscent.hashCode()
        result = 31 * result + totalDescent.hashCode()
        result = 31 * result + enclosedArea.hashCode()
        result = 31 * result + startPointId.hashCode()
        result = 31 * result + (startPointUUID?.hashCode() ?: 0)
        result = 31 * result + endPointId.hashCode()
        result = 31 * result + (endPointUUID?.hashCode() ?: 0)
        // totalPoints is already an Int and is added as is, and isSelected adds 1 or 0.
        result = 31 * result + totalPoints
        result = 31 * result + (if (isSelected) 1 else 0)
        result = 31 * result + reserved1.hashCode()
        result = 31 * result + reserved2.hashCode()
        result = 31 * result + reserved3.hashCode()
        result = 31 * result + reserved4.hashCode()
        result = 31 * result + createTime.hashCode()
        result = 31 * result + updateTime.hashCode()
        return result
    }

    // Prints every constructor property in declaration order but leaves out the relations.
    override fun toString(): String {
        return "TrackEntity(id=$id, uuid=$uuid, name=$name, description=$description, startTime=$startTime, endTime=$endTime, totalTime=$totalTime, movingTime=$movingTime, stoppedTime=$stoppedTime, travelDistance=$travelDistance, maxSpeed=$maxSpeed, totalAvgSpeed=$totalAvgSpeed, movingAvgSpeed=$movingAvgSpeed, totalAvgPace=$totalAvgPace, movingAvgPace=$movingAvgPace, minHeight=$minHeight, maxHeight=$maxHeight, totalAscent=$totalAscent, totalDescent=$totalDescent, enclosedArea=$enclosedArea, startPointId=$startPointId, startPointUUID=$startPointUUID, endPointId=$endPointId, endPointUUID=$endPointUUID, totalPoints=$totalPoints, isSelected=$isSelected, reserved1=$reserved1, reserved2=$reserved2, reserved3=$reserved3, reserved4=$reserved4, createTime=$createTime, updateTime=$updateTime)"
    }


    // Android's Parcel finds this static field by the name CREATOR, and @JvmField exposes it as a
    // real static field rather than a getter.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrackEntity> = Creator()
    }

    class Creator : Parcelable.Creator<TrackEntity> {
        /**
         * Reads values in exactly the order writeToParcel wrote them. The parceled uuid, even a
         * null one, replaces the random default. name, description, reserved3 and reserved4 are
         * non-null properties and were written non-null, hence the !!. The three UUID strings stay
         * nullable.
         */
        override fun createFromParcel(parcel: Parcel): TrackEntity {
            return TrackEntity(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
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
                parcel.readLong(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readInt(),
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
         * Returns an array of the requested size with every slot null, for Parcel to fill when
         * reading arrays of tracks.
         */
        override fun newArray(size: Int): Array<TrackEntity?> {
            return arrayOfNulls(size)
        }
    }
}
