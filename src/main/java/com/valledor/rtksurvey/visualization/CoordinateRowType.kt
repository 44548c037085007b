/*
 * Lists the eighteen coordinate rows: geodetic B, L and H_GEO, Cartesian X, Y and Z, and projected
 * N, E and H, each with a D-prefixed delta. Each row links to its label string resource through
 * RowType.labelResId. CoordinateFormatter.formatValue chooses a number format for each constant.
 */
package com.valledor.rtksurvey.visualization

import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.RowType

/**
 * Enum class for coordinate-related row types
 */
enum class CoordinateRowType(override val labelResId: Int) : RowType {
    B(R.string.station_detail_row_label_b),
    L(R.string.station_detail_row_label_l),
    H_GEO(R.string.station_detail_row_label_h_geo),
    /**
     * The D rows are formatted without compass letters by CoordinateFormatter.
     */
    DB(R.string.station_detail_row_label_db),
    DL(R.string.station_detail_row_label_dl),
    DH_GEO(R.string.station_detail_row_label_dh_geo),
    X(R.string.station_detail_row_label_x),
    Y(R.string.station_detail_row_label_y),
    Z(R.string.station_detail_row_label_z),
    DX(R.string.station_detail_row_label_dx),
    DY(R.string.station_detail_row_label_dy),
    DZ(R.string.station_detail_row_label_dz),
    N(R.string.station_detail_row_label_n),
    E(R.string.station_detail_row_label_e),
    H(R.string.station_detail_row_label_h),
    DN(R.string.station_detail_row_label_dn),
    DE(R.string.station_detail_row_label_de),
    DH(R.string.station_detail_row_label_dh);
}
