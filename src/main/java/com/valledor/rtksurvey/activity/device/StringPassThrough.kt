/*
 * Function object that returns its input string unchanged.
 */
package com.valledor.rtksurvey.activity.device

internal object StringPassThrough : (String) -> String {
    override fun invoke(string: String): String = string
}
