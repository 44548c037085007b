/*
 * Holds one coordinate system's settings as an ObjectBox entity that can also pass between Android
 * components as a Parcelable and be exported as JSON. Each enum field is stored as an Int through
 * its converter. Most numeric parameters default to 0.0, and each instance built without a uuid
 * gets a fresh random one. The project relation is not a constructor parameter. init creates it
 * for every instance, and both parceling and toJson leave it out.
 */
package com.valledor.appmodule.entity

import android.os.Parcelable
import com.valledor.appmodule.utils.CoordinateDisplayFormatConverter
import com.valledor.appmodule.utils.CoordinateTypeConverter
import com.valledor.appmodule.utils.EllipsoidTransformModelConverter
import com.valledor.appmodule.utils.HorizontalCorrectionModelConverter
import com.valledor.appmodule.utils.ProjectionTypeConverter
import com.valledor.appmodule.utils.VerticalCorrectionModelConverter
import com.valledor.appmodule.utils.ZoneTypeConverter
import com.valledor.coordsys.bean.CoordinateDisplayFormatEnum
import com.valledor.coordsys.bean.CoordinateTypeEnum
import com.valledor.coordsys.bean.EllipsoidTransformModelEnum
import com.valledor.coordsys.bean.HorizontalCorrectionModelEnum
import com.valledor.coordsys.bean.ProjectionTypeEnum
import com.valledor.coordsys.bean.VerticalCorrectionModelEnum
import com.valledor.coordsys.bean.ZoneTypeEnum
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import io.objectbox.BoxStore
import io.objectbox.annotation.Convert
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToOne
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import java.util.UUID

/**
 * 坐标系Entity: projection, datum transform, horizontal and vertical corrections and calibration
 * of one coordinate system, in the property order of CoordinateSystemEntity_. The calibration
 * defaults to identity (scale 1, unit matrix), the state the calibration migration gives old rows.
 */
@Parcelize
@Entity
data class CoordinateSystemEntity(
    @Id var id: Long = 0,
    var uuid: String? = UUID.randomUUID().toString(),
    var name: String = "",
    var ellipsoidName: String = "",
    @Convert(converter = CoordinateTypeConverter::class, dbType = Int::class) var coordinateType: CoordinateTypeEnum = CoordinateTypeEnum.GEODETIC,
    @Convert(converter = CoordinateDisplayFormatConverter::class, dbType = Int::class) var coordinateDisplayFormat: CoordinateDisplayFormatEnum = CoordinateDisplayFormatEnum.GEODETIC_DEGREES,
    @Convert(converter = ProjectionTypeConverter::class, dbType = Int::class) var projectionType: ProjectionTypeEnum = ProjectionTypeEnum.TMERC,
    @Convert(converter = ZoneTypeConverter::class, dbType = Int::class) var zoneType: ZoneTypeEnum = ZoneTypeEnum.THREE_DEGREE,
    var centralMeridian: Double = 0.0,
    var centralParallel: Double = 0.0,
    var falseNorthing: Double = 0.0,
    var falseEasting: Double = 0.0,
    var projectionScaleFactor: Double = 0.0,
    var isZoneVisible: Boolean = false,
    @Convert(converter = EllipsoidTransformModelConverter::class, dbType = Int::class) var ellipsoidTransformModel: EllipsoidTransformModelEnum = EllipsoidTransformModelEnum.NONE,
    var a: Double = 0.0,
    var f: Double = 0.0,
    var deltaA: Double = 0.0,
    var deltaF: Double = 0.0,
    var deltaX: Double = 0.0,
    var deltaY: Double = 0.0,
    var deltaZ: Double = 0.0,
    var rotationX: Double = 0.0,
    var rotationY: Double = 0.0,
    var rotationZ: Double = 0.0,
    var transformScaleFactor: Double = 0.0,
    var ordinalX: Double = 0.0,
    var ordinalY: Double = 0.0,
    var ordinalZ: Double = 0.0,
    @Convert(converter = HorizontalCorrectionModelConverter::class, dbType = Int::class) var horizontalCorrectionModel: HorizontalCorrectionModelEnum = HorizontalCorrectionModelEnum.NONE,
    var fourParameterNorthShift: Double = 0.0,
    var fourParameterEastShift: Double = 0.0,
    var fourParameterRotation: Double = 0.0,
    var fourParameterScaleFactor: Double = 0.0,
    var horizontalAdjustmentNorthShift: Double = 0.0,
    var horizontalAdjustmentEastShift: Double = 0.0,
    var horizontalAdjustmentRotation: Double = 0.0,
    var horizontalAdjustmentScaleFactor: Double = 0.0,
    var horizontalAdjustmentNorthOrigin: Double = 0.0,
    var horizontalAdjustmentEastOrigin: Double = 0.0,
    var gridFilePath: String = "",
    @Convert(converter = VerticalCorrectionModelConverter::class, dbType = Int::class) var verticalCorrectionModel: VerticalCorrectionModelEnum = VerticalCorrectionModelEnum.NONE,
    var fixedDifferenceA0: Double = 0.0,
    var planeFittingA0: Double = 0.0,
    var planeFittingA1: Double = 0.0,
    var planeFittingA2: Double = 0.0,
    var planeFittingNorthOrigin: Double = 0.0,
    var planeFittingEastOrigin: Double = 0.0,
    var surfaceFittingA0: Double = 0.0,
    var surfaceFittingA1: Double = 0.0,
    var surfaceFittingA2: Double = 0.0,
    var surfaceFittingA3: Double = 0.0,
    var surfaceFittingA4: Double = 0.0,
    var surfaceFittingA5: Double = 0.0,
    var surfaceFittingNorthOrigin: Double = 0.0,
    var surfaceFittingEastOrigin: Double = 0.0,
    var verticalAdjustmentParam: Double = 0.0,
    var verticalAdjustmentNorthSlope: Double = 0.0,
    var verticalAdjustmentEastSlope: Double = 0.0,
    var verticalAdjustmentNorthOrigin: Double = 0.0,
    var verticalAdjustmentEastOrigin: Double = 0.0,
    var geoidFilePath: String = "",
    var xAxisShift: Double = 0.0,
    var yAxisShift: Double = 0.0,
    var zAxisShift: Double = 0.0,
    var calibrationScale: Double = 1.0,
    var calibrationRotation00: Double = 1.0,
    var calibrationRotation01: Double = 0.0,
    var calibrationRotation02: Double = 0.0,
    var calibrationRotation10: Double = 0.0,
    var calibrationRotation11: Double = 1.0,
    var calibrationRotation12: Double = 0.0,
    var calibrationRotation20: Double = 0.0,
    var calibrationRotation21: Double = 0.0,
    var calibrationRotation22: Double = 1.0,
    var calibrationXAxisShift: Double = 0.0,
    var calibrationYAxisShift: Double = 0.0,
    var calibrationZAxisShift: Double = 0.0,
    var isTemplate: Boolean = false,
    var parentTemplateId: Long? = null,
    var isEditable: Boolean = true,
    var isDeletable: Boolean = true,
    var createTime: Long = 0L,
    var updateTime: Long = 0L
) : Parcelable {

    // Not parceled: a copy read back from a parcel has no project attached.
    @IgnoredOnParcel
    lateinit var project: ToOne<ProjectEntity>

    // @Transient makes the JVM field transient, which Gson skips by default, and @IgnoredOnParcel
    // keeps it out of the parcel, so neither export carries the store. @JvmField exposes it as a
    // plain field that Java can assign directly. ABStraightLineMeasurementPointEntityCursor
    // assigns its own entity's __boxStore that way.
    @IgnoredOnParcel
    @JvmField
    @Transient
    internal var __boxStore: BoxStore? = null

    // Runs in every construction, including copy() and reads from a parcel. Each instance
    // therefore owns a ToOne bound to itself, and a copy starts with a new relation object rather
    // than the original's. It also means the lateinit project is always set once the constructor
    // returns.
    init {
        // Without ObjectBox's byte-code transformer the relation is created here.
        project = ToOne(this, CoordinateSystemEntity_.project)
    }
}

/** The coordinate system as JSON; its project relation (which points back at this entity) is left out. */
fun CoordinateSystemEntity.toJson(): String = GsonBuilder().setExclusionStrategies(object : ExclusionStrategy {
    // Compares the field's declared type for equality with ToOne, so only fields typed exactly as
    // ToOne, here project, are dropped. Without this, Gson would reflect into the relation object.
    override fun shouldSkipField(f: FieldAttributes) = f.declaredClass == ToOne::class.java
    // No class is excluded as a whole. Gson's default skipping of transient fields still applies,
    // which is what keeps __boxStore out. A new Gson is built on every toJson call.
    override fun shouldSkipClass(clazz: Class<*>) = false
}).create().toJson(this)
