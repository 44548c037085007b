/*
 * Metric or imperial units; MapStateManager starts with METRIC.
 */
package com.valledor.rtksurvey.mapview.component

enum class MapUnitSystem {
    METRIC, // 公制
    IMPERIAL // 英制
}
