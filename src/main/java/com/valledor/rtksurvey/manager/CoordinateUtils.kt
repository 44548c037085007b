/*
 * Maps a coordinate display format to one of three coordinate kinds. For each kind, it builds the
 * three rows of a coordinate entry, either as absolute values or as Δ-prefixed differences, and
 * every row starts at 0.0. The three degree formats all collapse to the single geodetic kind. A
 * caller can therefore resolve the kind with getCoordinateTypeFromDisplayFormat first and then
 * pass it to either row builder. Each call builds a new list of new RowData objects, so callers
 * never share rows between calls.
 */
package com.valledor.rtksurvey.manager

import com.valledor.appmodule.bean.CoordinateDisplayFormat
import com.valledor.appmodule.bean.CoordinateTypeEnum
import com.valledor.rtksurvey.base.RowData

object CoordinateUtils {
    /**
     * 将 CoordinateDisplayFormat 转换为对应的坐标类型 CoordinateTypeEnum
     */
    fun getCoordinateTypeFromDisplayFormat(displayFormat: CoordinateDisplayFormat): CoordinateTypeEnum {
        // Because this when is used as an expression with no else branch, it must cover every
        // display format, so adding a format stops compilation here until it is mapped.
        return when (displayFormat) {
            CoordinateDisplayFormat.GEODETIC_DEGREES,
            CoordinateDisplayFormat.GEODETIC_DEGREES_MINUTES,
            CoordinateDisplayFormat.GEODETIC_DEGREES_MINUTES_SECONDS -> CoordinateTypeEnum.GEODETIC
            CoordinateDisplayFormat.CARTESIAN-> CoordinateTypeEnum.CARTESIAN
            CoordinateDisplayFormat.PROJECTED -> CoordinateTypeEnum.PROJECTED
        }
    }

    /**
     * 根据坐标系统获取增量项（Δ 前缀）。
     */
    fun getDeltaRowDataForCoordinateType(type: CoordinateTypeEnum): List<RowData<CoordinateRowType>> {
        // The Δ rows come in the same order as the absolute rows of getRowDataForCoordinateType
        // (B/L/H, X/Y/Z, N/E/H), so index i of one list matches index i of the other.
        return when (type) {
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
     * 根据当前坐标类型生成对应坐标行的初始数据。
     */
    fun getRowDataForCoordinateType(type: CoordinateTypeEnum): List<RowData<CoordinateRowType>> {
        return when (type) {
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
            // Only the N row passes a third argument to RowData; the E and H rows use the
            // two-argument constructor.
            CoordinateTypeEnum.PROJECTED -> listOf(
                RowData(CoordinateRowType.N, 0.0,""),
                RowData(CoordinateRowType.E, 0.0),
                RowData(CoordinateRowType.H, 0.0)
            )
        }
    }
}
