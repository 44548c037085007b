/*
 * Stores one terrain-analysis measurement point as an ObjectBox entity and lets it be sent between
 * Android components as a Parcelable. In the database, the enum fields are stored as ints and the
 * GNSS data as a string, each through its own converter. The parcel instead writes enums by
 * constant name, booleans as 1 or 0, and chars as their int code. Each point links to one
 * measurement through a ToOne relation built in init, which relies on the store field that
 * ObjectBox fills in. writeToParcel and createFromParcel must keep exactly the same field order,
 * because a parcel carries no field names.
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
 * 地形分析测量点
 */
@Entity
data class TerrainAnalysisMeasurementPointEntity(
    @Id
    var id: Long = 0,
    var uuid: String? = UUID.randomUUID().toString(),
    var sequenceNumber: Int = 0,
    var name: String = "",
    var antennaHeight: Double = 0.0,
    @Convert(converter = ElevationTypeConverter::class, dbType = Int::class) var elevationType: ElevationTypeEnum = ElevationTypeEnum.ELLIPSOID,
    var coordinateSystemId: Long = 0,
    var coordinateSystemUUID: String = "",
    var coordinateSystemName: String = "",
    @Convert(converter = CoordinateTypeConverter::class, dbType = Int::class) var coordinateType: CoordinateTypeEnum = CoordinateTypeEnum.GEODETIC,
    @Convert(converter = CoordinateDisplayFormatConverter::class, dbType = Int::class) var coordinateDisplayFormat: CoordinateDisplayFormatEnum = CoordinateDisplayFormatEnum.GEODETIC_DEGREES,
    @Convert(converter = ProjectionTypeConverter::class, dbType = Int::class) var projectionType: ProjectionTypeEnum = ProjectionTypeEnum.TMERC,
    var isZoneVisible: Boolean = false,
    var geoidFilePath: String? = "",
    var originalGeodeticLatitude: Double = 0.0,
    var originalGeodeticLongitude: Double = 0.0,
    var originalGeodeticHeight: Double = 0.0,
    var currentGeodeticLatitude: Double = 0.0,
    var currentGeodeticLongitude: Double = 0.0,
    var currentGeodeticHeight: Double = 0.0,
    var targetGeodeticLatitude: Double = 0.0,
    var targetGeodeticLongitude: Double = 0.0,
    var targetGeodeticHeight: Double = 0.0,
    var targetCartesianX: Double = 0.0,
    var targetCartesianY: Double = 0.0,
    var targetCartesianZ: Double = 0.0,
    var targetProjectedNorthing: Double = 0.0,
    var targetProjectedEasting: Double = 0.0,
    var targetProjectedHeight: Double = 0.0,
    var targetProjectedZone: Int = 0,
    var targetProjectedLatitudeBand: Char = 0.toChar(),
    var targetProjectedMgrsGridSquare: String = "",
    var targetProjectedHemisphere: Char = 0.toChar(),
    @Convert(converter = GnssDataConverter::class, dbType = String::class) var gnssData: GnssData = GnssData(),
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

    // The point's owning measurement. lateinit never fails on read here, because init assigns it
    // while the object is being constructed.
    lateinit var measurement: ToOne<TerrainAnalysisMeasurementEntity>

    // Without ObjectBox's byte-code transformer the relations are created here.
    init {
        // The relation is declared in the class body, not the constructor, so it takes no part in
        // the data class's equals, hashCode, copy or toString, and it is not written to the
        // parcel. A point rebuilt from a parcel gets a fresh, unset relation from this line.
        measurement = ToOne(this, TerrainAnalysisMeasurementPointEntity_.measurement)
    }

    // ObjectBox finds this field by its exact name and stores the BoxStore in it so the ToOne can
    // resolve its target. @JvmField exposes it as a plain field, @Transient keeps it out of the
    // stored properties, and it is not parcelled.
    @JvmField
    @Transient
    internal var __boxStore: BoxStore? = null

    // Returns 0 because the parcel holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Each write here is matched, position for position, by a read in createFromParcel. Adding,
    // removing or reordering a field in one method without the other shifts every later value.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(uuid)
        parcel.writeInt(sequenceNumber)
        parcel.writeString(name)
        parcel.writeDouble(antennaHeight)
        // Enums go by constant name. On reading, valueOf throws IllegalArgumentException if the
        // name no longer matches any constant.
        parcel.writeString(elevationType.name)
        parcel.writeLong(coordinateSystemId)
        parcel.writeString(coordinateSystemUUID)
        parcel.writeString(coordinateSystemName)
        parcel.writeString(coordinateType.name)
        parcel.writeString(coordinateDisplayFormat.name)
        parcel.writeString(projectionType.name)
        // Parcel has no boolean write here, so true becomes 1 and false 0. The reader treats any
        // nonzero value as true.
        parcel.writeInt(if (isZoneVisible) 1 else 0)
        // geoidFilePath and uuid are nullable, and their reads have no !!. The other strings are
        // non-null types, so the !! on their reads holds for parcels written by this method.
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
        // The char is written as its UTF-16 code and rebuilt with toChar. The default 0.toChar()
        // goes out as 0 and comes back as the same char.
        parcel.writeInt(targetProjectedLatitudeBand.code)
        parcel.writeString(targetProjectedMgrsGridSquare)
        parcel.writeInt(targetProjectedHemisphere.code)
        // The reader passes this class's class loader to readParcelable and applies !!. That holds
        // because gnssData is a non-null type when written.
        parcel.writeParcelable(gnssData, flags)
        // The four reserved fields are @Transient, so ObjectBox does not store them. They still
        // travel through the parcel, in this order.
        parcel.writeDouble(reserved1)
        parcel.writeDouble(reserved2)
        parcel.writeString(reserved3)
        parcel.writeString(reserved4)
        parcel.writeLong(createTime)
        parcel.writeLong(updateTime)
    }

    // Naming the companion CREATOR makes Kotlin emit the static CREATOR field that Android looks
    // up reflectively when it unparcels this class.
    companion object CREATOR : Parcelable.Creator<TerrainAnalysisMeasurementPointEntity> {
        override fun createFromParcel(parcel: Parcel): TerrainAnalysisMeasurementPointEntity {
            // Kotlin evaluates named arguments in the order they are written, so this listing
            // order is the read order. It must mirror writeToParcel line for line, not the order
            // of the constructor's parameters.
            return TerrainAnalysisMeasurementPointEntity(
                id = parcel.readLong(),
                uuid = parcel.readString(),
                sequenceNumber = parcel.readInt(),
                name = parcel.readString()!!,
                antennaHeight = parcel.readDouble(),
                elevationType = ElevationTypeEnum.valueOf(parcel.readString()!!),
                coordinateSystemId = parcel.readLong(),
                coordinateSystemUUID = parcel.readString()!!,
                coordinateSystemName = parcel.readString()!!,
                coordinateType = CoordinateTypeEnum.valueOf(parcel.readString()!!),
                coordinateDisplayFormat = CoordinateDisplayFormatEnum.valueOf(parcel.readString()!!),
                projectionType = ProjectionTypeEnum.valueOf(parcel.readString()!!),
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
                gnssData = parcel.readParcelable<GnssData>(TerrainAnalysisMeasurementPointEntity::class.java.classLoader)!!,
                reserved1 = parcel.readDouble(),
                reserved2 = parcel.readDouble(),
                reserved3 = parcel.readString()!!,
                reserved4 = parcel.readString()!!,
                createTime = parcel.readLong(),
                updateTime = parcel.readLong()
            )
        }

        /**
         * Parcel calls this to size arrays of this type before filling them in.
         */
        override fun newArray(size: Int): Array<TerrainAnalysisMeasurementPointEntity?> {
            return arrayOfNulls(size)
        }
    }
}
