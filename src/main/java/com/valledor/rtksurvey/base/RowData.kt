/*
 * One display row: a typed label key, a value of any type that can be replaced, optional extra
 * text, and an editable flag.
 */
package com.valledor.rtksurvey.base

data class RowData<T : RowType>(
    val type: T,
    var value: Any,
    var additionalInfo: String? = null,
    val isEditable: Boolean = false,
)
