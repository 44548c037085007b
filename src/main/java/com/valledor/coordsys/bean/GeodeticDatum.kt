/*
 * Describes a named datum as an ellipsoid id plus X, Y and Z shifts. The axis, flattening and
 * differences are computed through GeodeticDatumManager on every read rather than stored. If a
 * lookup returns null, the value falls back to 0.0.
 */
package com.valledor.coordsys.bean

import com.valledor.coordsys.manager.GeodeticDatumManager

/**
 * 大地坐标系
 */
data class GeodeticDatum(

    /**
     * 坐标系名称
     */
    val name: String,

    /**
     * 椭球ID
     */
    val ellipsoidId: EllipsoidId,

    /**
     * X方向平移
     */
    val dx: Double,

    /**
     * Y方向平移
     */
    val dy: Double,

    /**
     * Z方向平移
     */
    val dz: Double
) {
    /**
     * 长半轴
     */
    val a: Double
        get() = GeodeticDatumManager.getEllipsoidParameters(ellipsoidId)?.first ?: 0.0

    /**
     * 扁率
     */
    val f: Double
        get() = GeodeticDatumManager.getEllipsoidParameters(ellipsoidId)?.second ?: 0.0

    /**
     * EllipsoidId.WE 椭球的长半轴减去本椭球的长半轴
     */
    val deltaA: Double
        get() = (GeodeticDatumManager.getEllipsoidParameters(EllipsoidId.WE)?.first ?: 0.0) - a

    /**
     * EllipsoidId.WE 椭球的扁率减去本椭球的扁率
     */
    val deltaF: Double
        get() = (GeodeticDatumManager.getEllipsoidParameters(EllipsoidId.WE)?.second ?: 0.0) - f

    /**
     * Overridden because a data class's generated toString lists only constructor properties. This
     * version also prints the derived values, so each call runs several ellipsoid lookups.
     */
    override fun toString(): String {
        return "GeodeticDatum(name='$name', ellipsoidId=$ellipsoidId, dx=$dx, dy=$dy, dz=$dz, a=$a, f=$f, deltaA=$deltaA, deltaF=$deltaF)"
    }
}
