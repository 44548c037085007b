/*
 * Holds optional compass control settings and renders them as JSON object text, writing only the
 * fields that are non-null, with position written as a quoted string of its value. With all three
 * null, toJson yields "{\n\n}".
 */
package com.valledor.common.bean

data class CompassOptions(
    // 控件位置
    var position: ControlPosition? = null,
    // 指南针宽度
    var width: Int? = null,
    // 指南针高度
    var height: Int? = null,
) {
    fun toJson(): String {
        return buildString {
            append("{\n")

            val fields = buildList {
                position?.let { add("\"position\": \"${it.value}\"") }
                width?.let { add("\"width\": $it") }
                height?.let { add("\"height\": $it") }
            }

            append(fields.joinToString(",\n"))
            append("\n}")
        }
    }

    override fun toString(): String {
        return toJson()
    }
}
