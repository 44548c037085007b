/*
 * Produces random UUID strings as 32 lowercase hex characters without hyphens.
 */
package com.aliyun.emas.apm.util

import java.util.Locale
import java.util.UUID
import java.util.regex.Pattern

object UUIDUtils {
    /**
     * Matches any non-alphanumeric character, which in a UUID string means the hyphens.
     */
    private val pattern = Pattern.compile("[^\\p{Alnum}]")

    fun getUUID(): String {
        val randomUUID = UUID.randomUUID().toString()
        val withoutHyphens = pattern.matcher(randomUUID).replaceAll("")
        return withoutHyphens.lowercase(Locale.ROOT)
    }
}
