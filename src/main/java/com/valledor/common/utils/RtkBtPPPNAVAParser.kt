/*
 * Returns field 20 of a comma-separated PPPNAVA sentence, or "-1" when that field is empty or
 * absent.
 */
package com.valledor.common.utils

object RtkBtPPPNAVAParser {

    fun getDiffAge(str: String): String {
        return try {
            val value = str.split(",")[20]
            if (value.isEmpty()) {
                "-1"
            } else {
                value
            }
        } catch (e: Exception) {
            "-1"
        }
    }
}
