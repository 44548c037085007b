package com.valledor.rtksurvey.visualization

import com.valledor.coordsys.bean.CoordinateDisplayFormatEnum
import com.valledor.coordsys.bean.CoordinateTypeEnum
import com.valledor.rtksurvey.base.RowData

/**
 * Utility functions for coordinate-related operations.
 */
object CoordinateUtils {
    /**
     * Converts a CoordinateDisplayFormatEnum to a CoordinateTypeEnum
     *
     * @param displayFormat The display format to convert
     * @return The corresponding coordinate type
     */
    fun getCoordinateTypeFromDisplayFormat(displayFormat: CoordinateDisplayFormatEnum): CoordinateTypeEnum {
        return when (displayFormat) {
            // All three geodetic angle styles map to one coordinate type; the angle style is
            // passed separately to the formatter.
            CoordinateDisplayFormatEnum.GEODETIC_DEGREES,
            CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES,
            CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES_SECONDS -> CoordinateTypeEnum.GEODETIC

            CoordinateDisplayFormatEnum.CARTESIAN -> CoordinateTypeEnum.CARTESIAN

            CoordinateDisplayFormatEnum.PROJECTED -> CoordinateTypeEnum.PROJECTED
        }
    }

    /**
     * Creates delta row data for a given coordinate type with zero values
     *
     * @param type The coordinate type to create delta row data for
     * @return List of row data for the coordinate type's delta values
     */
    fun getDeltaRowDataForCoordinateType(type: CoordinateTypeEnum): List<RowData<CoordinateRowType>> {
        return when (type) {
            // Placeholder rows start at 0.0 and come in a fixed order, matching the order of the
            // absolute rows for the same type.
            CoordinateTypeEnum.GEODETIC -> listOf(
                RowData(CoordinateRowType.DB, 0.0),
                RowData(CoordinateRowType.DL, 0.0),
                RowData(CoordinateRowType.DH_GEO, 0.0)
            )

            CoordinateTypeEnum.CARTESIAN -> listOf(
                RowData(CoordinateRowType.DX, 0.0),
                RowData(CoordinateRowType.DY, 0.0),
                RowData(CoordinateRowType.DZ, 0.0)
            )

            CoordinateTypeEnum.PROJECTED -> listOf(
                RowData(CoordinateRowType.DN, 0.0),
                RowData(CoordinateRowType.DE, 0.0),
                RowData(CoordinateRowType.DH, 0.0)
            )
        }
    }

    /**
     * Creates row data for a given coordinate type with zero values
     *
     * @param type The coordinate type to create row data for
     * @return List of row data for the coordinate type
     */
    fun getRowDataForCoordinateType(type: CoordinateTypeEnum): List<RowData<CoordinateRowType>> {
        return when (type) {
            // Rows come in the order B, L, H_GEO, and each starts at 0.0 until real values arrive.
            CoordinateTypeEnum.GEODETIC -> listOf(
                RowData(CoordinateRowType.B, 0.0),
                RowData(CoordinateRowType.L, 0.0),
                RowData(CoordinateRowType.H_GEO, 0.0)
            )

            CoordinateTypeEnum.CARTESIAN -> listOf(
                RowData(CoordinateRowType.X, 0.0),
                RowData(CoordinateRowType.Y, 0.0),
                RowData(CoordinateRowType.Z, 0.0)
            )

            // Only the N row passes an explicit empty third argument; the other rows leave it out.
            CoordinateTypeEnum.PROJECTED -> listOf(
                RowData(CoordinateRowType.N, 0.0, ""),
                RowData(CoordinateRowType.E, 0.0),
                RowData(CoordinateRowType.H, 0.0)
            )
        }
    }
}
