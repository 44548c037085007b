/*
 * Orders AB straight-line measurement points by pointType via compareValues, which ranks a null
 * pointType, if the type permits one, before any value.
 */
package com.valledor.rtksurvey.utils

import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity

class ABStraightLineRouteComparator : Comparator<ABStraightLineMeasurementPointEntity> {
    // 按照点类型升序
    override fun compare(
        o1: ABStraightLineMeasurementPointEntity,
        o2: ABStraightLineMeasurementPointEntity,
    ) = compareValues(o1.pointType, o2.pointType)
}
