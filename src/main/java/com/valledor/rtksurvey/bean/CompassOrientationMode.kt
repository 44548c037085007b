package com.valledor.rtksurvey.bean

/**
 * 方向数据来源：
 * - FUSION：融合方向
 * - SENSOR：传感器方向
 */
enum class CompassOrientationMode {
    /**
     * Declaration order fixes the ordinals, so reordering changes any value derived from them.
     */
    FUSION,
    SENSOR
}
