/*
 * Single-method timeout callback; as a fun interface it accepts a Kotlin lambda.
 */
package com.valledor.rtksurvey.dialog

fun interface TimeOutListener {
    fun onTimeOut()
}
