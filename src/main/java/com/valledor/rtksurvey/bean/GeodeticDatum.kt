/*
 * Describes a datum by its ellipsoid code and dx/dy/dz shift. The values a, f and their
 * differences from WE are looked up in GeodeticDatumManager on every read and are never stored.
 */
package com.valledor.rtksurvey.bean

import com.valledor.rtksurvey.manager.GeodeticDatumManager

data class GeodeticDatum(
    val name: String,
    val ellipsoidId: EllipsoidId,
    val dx: Double,
    val dy: Double,
    val dz: Double
) {

    // 计算参数
    val a: Double
        get() {
            val ellipsoid = GeodeticDatumManager.getEllipsoidParameters(ellipsoidId)
            // An unknown ellipsoid gives 0.0 instead of an error.
            return ellipsoid?.first ?: 0.0
        }
    val f: Double
        get() {
            val ellipsoid = GeodeticDatumManager.getEllipsoidParameters(ellipsoidId)
            return ellipsoid?.second ?: 0.0
        }

    // 计算参数
    val deltaA: Double
        get() {
            val wgs84Ellipsoid = GeodeticDatumManager.getEllipsoidParameters(EllipsoidId.WE)
            val wgs84A = wgs84Ellipsoid?.first ?: 0.0
            // Computed as WE minus this datum, so a datum on WE gives 0.0.
            return wgs84A - a
        }
    val deltaF: Double
        get() {
            val wgs84Ellipsoid = GeodeticDatumManager.getEllipsoidParameters(EllipsoidId.WE)
            val wgs84F = wgs84Ellipsoid?.second ?: 0.0
            return wgs84F - f
        }

    /**
     * Adds the derived values, and each one runs a lookup; equality still compares only the
     * constructor fields.
     */
    override fun toString(): String {
        return "GeodeticDatum(name='$name', ellipsoidId=$ellipsoidId, dx=$dx, dy=$dy, dz=$dz, a=$a, f=$f, deltaA=$deltaA, deltaF=$deltaF)"
    }
}
