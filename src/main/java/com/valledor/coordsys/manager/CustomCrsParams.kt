/*
 * Holds every setting of a custom coordinate reference system as one value: map projection, the
 * seven-parameter ellipsoid transform, horizontal and vertical correction models with their
 * parameter objects and file paths, fixed axis shifts, and a calibration made of a scale, a 3x3
 * rotation and a shift. The class replaces the equals, hashCode and toString that the data class
 * would generate. All three walk the constructor properties in declaration order. Doubles are
 * compared exactly by bit value, and the hash is built so it agrees with that equality.
 */
package com.valledor.coordsys.manager

import com.valledor.coordsys.bean.EllipsoidTransformModelEnum
import com.valledor.coordsys.bean.HorizontalCorrectionModelEnum
import com.valledor.coordsys.bean.ProjectionTypeEnum
import com.valledor.coordsys.bean.VerticalCorrectionModelEnum
import com.valledor.coordsys.bean.ZoneTypeEnum

/**
 * Only projectionType is read-only and every other property is var, so the hash of an instance
 * changes whenever a field is set. Do not mutate an instance while it is a HashMap key or HashSet
 * element. The generated copy() is still available, and the copy points to the same nested
 * parameter objects as the original. A new constructor property must be added by hand to equals,
 * hashCode and toString, or it will be ignored by them.
 */
data class CustomCrsParams(
    // 地图投影参数
    val projectionType: ProjectionTypeEnum,
    var zoneType :ZoneTypeEnum,
    var centralMeridian: Double,
    var centralParallel: Double,
    var falseNorthing: Double,
    var falseEasting: Double,
    var projectionScaleFactor:Double,
    // 椭球七参数
    var ellipsoidTransformModel: EllipsoidTransformModelEnum,
    var a: Double,
    var f: Double,
    var deltaA: Double,
    var deltaF: Double,
    var deltaX: Double,
    var deltaY: Double,
    var deltaZ: Double,
    var rotationX: Double,
    var rotationY: Double,
    var rotationZ: Double,
    var transformScaleFactor:Double,
    var ordinalX:Double,
    var ordinalY:Double,
    var ordinalZ:Double,
    // 水平改正参数
    var horizontalCorrectionModel: HorizontalCorrectionModelEnum,
    var fourParameterParams: FourParameterParams,
    var horizontalAdjustmentParams: HorizontalAdjustmentParams,
    var gridFilePath: String,
    // 垂直改正参数
    var verticalCorrectionModel: VerticalCorrectionModelEnum,
    var fixedDifferenceA0: FixedDifferenceParams,
    var planeFittingParams: PlaneFittingParams,
    var surfaceFittingParams: SurfaceFittingParams,
    var verticalAdjustmentParams: VerticalAdjustmentParams,
    var geoidFilePath:String,
    // 固定偏移量
    var xAxisShift:Double,
    var yAxisShift:Double,
    var zAxisShift:Double,
    // 校准参数
    var calibrationScale:Double,
    var calibrationRotation00:Double,
    var calibrationRotation01:Double,
    var calibrationRotation02:Double,
    var calibrationRotation10:Double,
    var calibrationRotation11:Double,
    var calibrationRotation12:Double,
    var calibrationRotation20:Double,
    var calibrationRotation21:Double,
    var calibrationRotation22:Double,
    var calibrationXAxisShift:Double,
    var calibrationYAxisShift:Double,
    var calibrationZAxisShift:Double,
){
    // Doubles are compared with compareTo so NaN equals NaN and 0.0 differs from -0.0
    override fun equals(other: Any?): Boolean {
        // Same reference means equal, so the comparison of each field below is skipped.
        if (this === other) return true

        // The is check also returns false for null. A data class cannot be open, so no subclass
        // can break symmetry. The smart cast lets the lines below read other's fields directly.
        if (other !is CustomCrsParams) return false
        // Checks run in declaration order and stop at the first mismatch. Enum constants are
        // singletons, so this is an identity test.
        if (projectionType != other.projectionType) return false
        if (zoneType != other.zoneType) return false
        // There is no tolerance. A meridian of 117.0 and one of 117.0000000001 count as different,
        // and so do 0.1 + 0.2 and 0.3.
        if (centralMeridian.compareTo(other.centralMeridian) != 0) return false
        if (centralParallel.compareTo(other.centralParallel) != 0) return false
        if (falseNorthing.compareTo(other.falseNorthing) != 0) return false
        if (falseEasting.compareTo(other.falseEasting) != 0) return false
        if (projectionScaleFactor.compareTo(other.projectionScaleFactor) != 0) return false
        if (ellipsoidTransformModel != other.ellipsoidTransformModel) return false
        // Semi-major axis and flattening are matched bit for bit like every other Double here.
        if (a.compareTo(other.a) != 0) return false
        if (f.compareTo(other.f) != 0) return false
        if (deltaA.compareTo(other.deltaA) != 0) return false
        if (deltaF.compareTo(other.deltaF) != 0) return false
        if (deltaX.compareTo(other.deltaX) != 0) return false
        if (deltaY.compareTo(other.deltaY) != 0) return false
        if (deltaZ.compareTo(other.deltaZ) != 0) return false
        if (rotationX.compareTo(other.rotationX) != 0) return false
        if (rotationY.compareTo(other.rotationY) != 0) return false
        if (rotationZ.compareTo(other.rotationZ) != 0) return false
        if (transformScaleFactor.compareTo(other.transformScaleFactor) != 0) return false
        if (ordinalX.compareTo(other.ordinalX) != 0) return false
        if (ordinalY.compareTo(other.ordinalY) != 0) return false
        if (ordinalZ.compareTo(other.ordinalZ) != 0) return false
        if (horizontalCorrectionModel != other.horizontalCorrectionModel) return false
        // Nested parameter objects are compared through their own equals, so their notion of
        // equality decides the result here.
        if (fourParameterParams != other.fourParameterParams) return false
        if (horizontalAdjustmentParams != other.horizontalAdjustmentParams) return false
        // Paths are compared as plain text, so "maps/grid" and "maps/grid/" are unequal even if
        // they name the same file.
        if (gridFilePath != other.gridFilePath) return false
        if (verticalCorrectionModel != other.verticalCorrectionModel) return false
        if (fixedDifferenceA0 != other.fixedDifferenceA0) return false
        if (planeFittingParams != other.planeFittingParams) return false
        if (surfaceFittingParams != other.surfaceFittingParams) return false
        if (verticalAdjustmentParams != other.verticalAdjustmentParams) return false
        if (geoidFilePath != other.geoidFilePath) return false
        if (xAxisShift.compareTo(other.xAxisShift) != 0) return false
        if (yAxisShift.compareTo(other.yAxisShift) != 0) return false
        if (zAxisShift.compareTo(other.zAxisShift) != 0) return false
        // The calibration scale and all nine rotation entries need exact bit equality, so a matrix
        // recomputed with rounding noise will not match.
        if (calibrationScale.compareTo(other.calibrationScale) != 0) return false
        if (calibrationRotation00.compareTo(other.calibrationRotation00) != 0) return false
        if (calibrationRotation01.compareTo(other.calibrationRotation01) != 0) return false
        if (calibrationRotation02.compareTo(other.calibrationRotation02) != 0) return false
        if (calibrationRotation10.compareTo(other.calibrationRotation10) != 0) return false
        if (calibrationRotation11.compareTo(other.calibrationRotation11) != 0) return false
        if (calibrationRotation12.compareTo(other.calibrationRotation12) != 0) return false
        if (calibrationRotation20.compareTo(other.calibrationRotation20) != 0) return false
        if (calibrationRotation21.compareTo(other.calibrationRotation21) != 0) return false
        if (calibrationRotation22.compareTo(other.calibrationRotation22) != 0) return false
        if (calibrationXAxisShift.compareTo(other.calibrationXAxisShift) != 0) return false
        if (calibrationYAxisShift.compareTo(other.calibrationYAxisShift) != 0) return false
        // Reached only when every property matched.
        if (calibrationZAxisShift.compareTo(other.calibrationZAxisShift) != 0) return false

        return true
    }

    // Double.hashCode uses the value's bit pattern, the same basis as compareTo. Values that
    // equals accepts therefore hash alike, and every NaN shares one hash. Enum hashCode is
    // identity-based on the JVM, so the hash can differ between runs and must not be stored or
    // sent elsewhere.
    override fun hashCode(): Int {
        var result = projectionType.hashCode()
        // Each step folds in one more field. After two fields, result = 31 * h(projectionType) +
        // h(zoneType); after three, 961 * h0 + 31 * h1 + h2. The Int wraps silently on overflow,
        // which does not affect hash use. Reordering these lines changes the hash values but not
        // correctness.
        result = 31 * result + zoneType.hashCode()
        // A Double's hash is its 64 bits xor the upper 32 bits, cut to an Int. 0.0 gives 0. -0.0
        // has bits 0x8000000000000000 and gives 0x80000000, which is Int.MIN_VALUE, matching
        // equals treating them as different.
        result = 31 * result + centralMeridian.hashCode()
        result = 31 * result + centralParallel.hashCode()
        result = 31 * result + falseNorthing.hashCode()
        result = 31 * result + falseEasting.hashCode()
        result = 31 * result + projectionScaleFactor.hashCode()
        result = 31 * result + ellipsoidTransformModel.hashCode()
        result = 31 * result + a.hashCode()
        result = 31 * result + f.hashCode()
        result = 31 * result + deltaA.hashCode()
        result = 31 * result + deltaF.hashCode()
        result = 31 * result + deltaX.hashCode()
        result = 31 * result + deltaY.hashCode()
        result = 31 * result + deltaZ.hashCode()
        result = 31 * result + rotationX.hashCode()
        result = 31 * result + rotationY.hashCode()
        result = 31 * result + rotationZ.hashCode()
        result = 31 * result + transformScaleFactor.hashCode()
        result = 31 * result + ordinalX.hashCode()
        result = 31 * result + ordinalY.hashCode()
        result = 31 * result + ordinalZ.hashCode()
        result = 31 * result + horizontalCorrectionModel.hashCode()
        // The contract holds only if each nested parameter type keeps its own hashCode consistent
        // with its own equals.
        result = 31 * result + fourParameterParams.hashCode()
        result = 31 * result + horizontalAdjustmentParams.hashCode()
        result = 31 * result + gridFilePath.hashCode()
        result = 31 * result + verticalCorrectionModel.hashCode()
        result = 31 * result + fixedDifferenceA0.hashCode()
        result = 31 * result + planeFittingParams.hashCode()
        result = 31 * result + surfaceFittingParams.hashCode()
        result = 31 * result + verticalAdjustmentParams.hashCode()
        result = 31 * result + geoidFilePath.hashCode()
        result = 31 * result + xAxisShift.hashCode()
        result = 31 * result + yAxisShift.hashCode()
        result = 31 * result + zAxisShift.hashCode()
        result = 31 * result + calibrationScale.hashCode()
        // The rotation matrix is folded row by row, 00 through 22, in the same order equals checks
        // it.
        result = 31 * result + calibrationRotation00.hashCode()
        result = 31 * result + calibrationRotation01.hashCode()
        result = 31 * result + calibrationRotation02.hashCode()
        result = 31 * result + calibrationRotation10.hashCode()
        result = 31 * result + calibrationRotation11.hashCode()
        result = 31 * result + calibrationRotation12.hashCode()
        result = 31 * result + calibrationRotation20.hashCode()
        result = 31 * result + calibrationRotation21.hashCode()
        result = 31 * result + calibrationRotation22.hashCode()
        result = 31 * result + calibrationXAxisShift.hashCode()
        result = 31 * result + calibrationYAxisShift.hashCode()
        // The last field folded. Its hash enters with weight 1, and the first field's hash has
        // been multiplied by 31 forty-seven times, with the Int wrapping.
        result = 31 * result + calibrationZAxisShift.hashCode()

        // Two instances that are equal give the same value here, but equal values do not prove the
        // instances are equal.
        return result
    }

    // Lists every property as name=value inside CustomCrsParams(...), in declaration order.
    override fun toString(): String {
        // Doubles use the JVM's Double.toString. 500000.0 prints as 500000.0, but 10000000.0
        // prints as 1.0E7 and 0.0001 as 1.0E-4. Nested parameter objects print through their own
        // toString, and path strings are appended without quotes.
        return StringBuilder("CustomCrsParams(")
            .append("projectionType=").append(projectionType)
            .append(", ").append("zoneType=").append(zoneType)
            .append(", ").append("centralMeridian=").append(centralMeridian)
            .append(", ").append("centralParallel=").append(centralParallel)
            .append(", ").append("falseNorthing=").append(falseNorthing)
            .append(", ").append("falseEasting=").append(falseEasting)
            .append(", ").append("projectionScaleFactor=").append(projectionScaleFactor)
            .append(", ").append("ellipsoidTransformModel=").append(ellipsoidTransformModel)
            .append(", ").append("a=").append(a)
            .append(", ").append("f=").append(f)
            .append(", ").append("deltaA=").append(deltaA)
            .append(", ").append("deltaF=").append(deltaF)
            .append(", ").append("deltaX=").append(deltaX)
            .append(", ").append("deltaY=").append(deltaY)
            .append(", ").append("deltaZ=").append(deltaZ)
            .append(", ").append("rotationX=").append(rotationX)
            .append(", ").append("rotationY=").append(rotationY)
            .append(", ").append("rotationZ=").append(rotationZ)
            .append(", ").append("transformScaleFactor=").append(transformScaleFactor)
            .append(", ").append("ordinalX=").append(ordinalX)
            .append(", ").append("ordinalY=").append(ordinalY)
            .append(", ").append("ordinalZ=").append(ordinalZ)
            .append(", ").append("horizontalCorrectionModel=").append(horizontalCorrectionModel)
            .append(", ").append("fourParameterParams=").append(fourParameterParams)
            .append(", ").append("horizontalAdjustmentParams=").append(horizontalAdjustmentParams)
            .append(", ").append("gridFilePath=").append(gridFilePath)
            .append(", ").append("verticalCorrectionModel=").append(verticalCorrectionModel)
            .append(", ").append("fixedDifferenceA0=").append(fixedDifferenceA0)
            .append(", ").append("planeFittingParams=").append(planeFittingParams)
            .append(", ").append("surfaceFittingParams=").append(surfaceFittingParams)
            .append(", ").append("verticalAdjustmentParams=").append(verticalAdjustmentParams)
            .append(", ").append("geoidFilePath=").append(geoidFilePath)
            .append(", ").append("xAxisShift=").append(xAxisShift)
            .append(", ").append("yAxisShift=").append(yAxisShift)
            .append(", ").append("zAxisShift=").append(zAxisShift)
            .append(", ").append("calibrationScale=").append(calibrationScale)
            .append(", ").append("calibrationRotation00=").append(calibrationRotation00)
            .append(", ").append("calibrationRotation01=").append(calibrationRotation01)
            .append(", ").append("calibrationRotation02=").append(calibrationRotation02)
            .append(", ").append("calibrationRotation10=").append(calibrationRotation10)
            .append(", ").append("calibrationRotation11=").append(calibrationRotation11)
            .append(", ").append("calibrationRotation12=").append(calibrationRotation12)
            .append(", ").append("calibrationRotation20=").append(calibrationRotation20)
            .append(", ").append("calibrationRotation21=").append(calibrationRotation21)
            .append(", ").append("calibrationRotation22=").append(calibrationRotation22)
            .append(", ").append("calibrationXAxisShift=").append(calibrationXAxisShift)
            .append(", ").append("calibrationYAxisShift=").append(calibrationYAxisShift)
            .append(", ").append("calibrationZAxisShift=").append(calibrationZAxisShift)
            .append(")")
            .toString()
    }
}
