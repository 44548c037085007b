/*
 * Closed base for coordinate sets held as ordered row-type/value pairs.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.rtksurvey.manager.CoordinateRowType

sealed class CoordinateData {
    abstract val values: List<Pair<CoordinateRowType, Double>> // 通用键值对
}
