package com.valledor.rtksurvey.visualization

import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.RowType

/**
 * 围合面积测量行类型枚举
 */
enum class SurroundAreaMeasurementRowType(override val labelResId: Int) : RowType {
    // 面积
    AREA(R.string.area_label),
    // 周长
    PERIMETER(R.string.perimeter_label),
    // 单价
    UNIT_PRICE(R.string.unit_price_label),
    // 总金额
    TOTAL_AMOUNT(R.string.total_amount_label);

}
