/*
 * One text entry that is flagged as either a header or a plain item.
 */
package com.valledor.rtksurvey.bean

data class ComplexRadioBean(
    var data: String = "",
    var isHeader: Boolean = false
)
