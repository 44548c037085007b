/*
 * Chooses between the default grid cell look and one alternative style.
 */
package com.valledor.rtksurvey.base

enum class  GridCellStyle{
    DEFAULT,
    STYLE_1
}
