/*
 * Lists the eighteen coordinate rows, each with its label string resource through RowType.
 * CoordinateFormatter chooses the number layout for each constant, treating B as latitude and L as
 * longitude.
 */
package com.valledor.rtksurvey.manager

import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.RowType

enum class CoordinateRowType(override val labelResId: Int) : RowType {
    B(R.string.coordinate_b),
    L(R.string.coordinate_l),
    H_GEO(R.string.coordinate_h_geo),
    /**
     * CoordinateFormatter formats DB and DL as angle differences without a direction letter, while
     * DH_GEO uses the three-decimal height pattern.
     */
    DB(R.string.coordinate_db),
    DL(R.string.coordinate_dl),
    DH_GEO(R.string.coordinate_dh_geo),
    X(R.string.coordinate_x),
    Y(R.string.coordinate_y),
    Z(R.string.coordinate_z),
    DX(R.string.coordinate_dx),
    DY(R.string.coordinate_dy),
    DZ(R.string.coordinate_dz),
    N(R.string.coordinate_n),
    E(R.string.coordinate_e),
    H(R.string.coordinate_h),
    DN(R.string.coordinate_dn),
    DE(R.string.coordinate_de),
    DH(R.string.coordinate_dh)
}
