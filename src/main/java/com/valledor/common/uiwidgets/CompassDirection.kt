/*
 * Four directions, each a 60-degree arc; endAngle wraps, so NORTH spans 330 to 30.
 */
package com.valledor.common.uiwidgets

enum class CompassDirection(val startAngle: Float) {
    NORTH  (330f),
    EAST   (60f),
    SOUTH  (150f),
    WEST   (240f);

    val endAngle: Float
        get() = (startAngle + 60) % 360
}
