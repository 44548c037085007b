/*
 * Defines the stored project record for ObjectBox and lets it travel between Android components as
 * a Parcelable. Scalar fields carry identity, the linked coordinate system and timestamps. The
 * relation lists are filled from the other entities' links back to a project. Only the scalar
 * fields go through the parcel, so a rebuilt copy keeps the same id but starts with fresh,
 * unloaded relations. Write and read order must stay identical.
 */
package com.valledor.appmodule.entity

import android.os.Parcel
import android.os.Parcelable
import io.objectbox.BoxStore
import io.objectbox.annotation.Backlink
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToMany
import java.util.UUID

@Entity
data class ProjectEntity(
    @Id var id: Long = 0,
    var uuid: String? = UUID.randomUUID().toString(),
    var name: String = "",
    var coordinateSystemId: Long = 0,
    var coordinateSystemUUID: String? = "",
    var coordinateSystemName: String = "",
    var isEditable: Boolean = true,
    var isDeletable: Boolean = true,
    var createTime: Long = 0L,
    var updateTime: Long = 0L,
) : Parcelable {

    /**
     * Backlinks hold no data of their own: ObjectBox fills each list from the entities whose link
     * points at this project.
     */
    @Backlink
    lateinit var gridMeasurements: ToMany<GridMeasurementEntity>

    @Backlink
    lateinit var waterOutletPileMeasurements: ToMany<WaterOutletPileMeasurementEntity>

    @Backlink
    lateinit var abCurveMeasurements: ToMany<ABCurveMeasurementEntity>

    @Backlink
    lateinit var abStraightLineMeasurements: ToMany<ABStraightLineMeasurementEntity>

    @Backlink
    lateinit var terrainAnalysisMeasurements: ToMany<TerrainAnalysisMeasurementEntity>

    @Backlink
    lateinit var surroundAreaMeasurements: ToMany<SurroundAreaMeasurementEntity>

    @Backlink
    lateinit var pointAreaMeasurements: ToMany<PointAreaMeasurementEntity>

    @Backlink
    lateinit var lengthMeasurements: ToMany<LengthMeasurementEntity>

    @Backlink
    lateinit var pointMeasurements: ToMany<PointMeasurementEntity>

    @Backlink
    lateinit var tracks: ToMany<TrackEntity>

    @Backlink
    lateinit var waypoints: ToMany<WaypointEntity>

    @Backlink
    lateinit var coordinateSystems: ToMany<CoordinateSystemEntity>

    // Without ObjectBox's byte-code transformer the relations are created here.
    init {
        // Each ToMany is bound to this instance through the relation info in the ProjectEntity_
        // meta class, so the lists exist even on copies built by createFromParcel.
        gridMeasurements = ToMany(this, ProjectEntity_.gridMeasurements)
        waterOutletPileMeasurements = ToMany(this, ProjectEntity_.waterOutletPileMeasurements)
        abCurveMeasurements = ToMany(this, ProjectEntity_.abCurveMeasurements)
        abStraightLineMeasurements = ToMany(this, ProjectEntity_.abStraightLineMeasurements)
        terrainAnalysisMeasurements = ToMany(this, ProjectEntity_.terrainAnalysisMeasurements)
        surroundAreaMeasurements = ToMany(this, ProjectEntity_.surroundAreaMeasurements)
        pointAreaMeasurements = ToMany(this, ProjectEntity_.pointAreaMeasurements)
        lengthMeasurements = ToMany(this, ProjectEntity_.lengthMeasurements)
        pointMeasurements = ToMany(this, ProjectEntity_.pointMeasurements)
        tracks = ToMany(this, ProjectEntity_.tracks)
        waypoints = ToMany(this, ProjectEntity_.waypoints)
        coordinateSystems = ToMany(this, ProjectEntity_.coordinateSystems)
    }

    /**
     * ObjectBox sets this field when the entity is attached, so the relation lists can load. Being
     * transient keeps it out of stored properties, and it is not parceled.
     */
    @JvmField
    @Transient
    internal var __boxStore: BoxStore? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(uuid)
        parcel.writeString(name)
        parcel.writeLong(coordinateSystemId)
        parcel.writeString(coordinateSystemUUID)
        parcel.writeString(coordinateSystemName)
        // Booleans travel as ints, 1 for true and 0 for false; the reader turns any non-zero value
        // back into true.
        parcel.writeInt(if (isEditable) 1 else 0)
        parcel.writeInt(if (isDeletable) 1 else 0)
        parcel.writeLong(createTime)
        parcel.writeLong(updateTime)
    }

    class Creator : Parcelable.Creator<ProjectEntity> {
        /**
         * Reads must follow writeToParcel's exact order. name and coordinateSystemName use !!
         * because their types are non-null, while uuid and coordinateSystemUUID may come back
         * null.
         */
        override fun createFromParcel(parcel: Parcel): ProjectEntity {
            return ProjectEntity(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<ProjectEntity?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProjectEntity> = Creator()
    }
}
