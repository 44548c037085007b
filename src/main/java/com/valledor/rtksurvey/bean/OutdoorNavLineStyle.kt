/*
 * Names four line dash patterns as plain constants with no attached data.
 */
package com.valledor.rtksurvey.bean

enum class OutdoorNavLineStyle {
    SOLID,
    DASHED,
    DOTTED,
    DASH_DOT
}
