/*
 * Selectable option with editable content text, a fixed type and a selection flag.
 */
package com.valledor.rtksurvey.bean

data class GridOptionBean(
    var content: String,
    val type: GridOptionTypeEnum,
    var isSelected: Boolean = false
)
