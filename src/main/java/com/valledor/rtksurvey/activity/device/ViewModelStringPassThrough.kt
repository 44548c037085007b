/*
 * Function object that returns its input string unchanged.
 */
package com.valledor.rtksurvey.activity.device

internal object ViewModelStringPassThrough : (String) -> String {
    override fun invoke(string: String): String = string
}
