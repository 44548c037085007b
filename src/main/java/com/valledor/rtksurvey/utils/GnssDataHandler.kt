/*
 * Pulls the GnssData(...) text that follows a given key, after optional whitespace, out of a
 * description string.
 */
package com.valledor.rtksurvey.utils

import com.valledor.appmodule.bean.GnssData

object GnssDataHandler : (String, String) -> String {
    override fun invoke(desc: String, key: String): String {
        // 匹配 "key GnssData(...)" 并取出括号内容所在的整段
        val pattern = "$key\\s*(${GnssData::class.simpleName}\\([^)]+\\))"
        val regex = pattern.toRegex()
        val matchResult = regex.find(desc)

        // Group 1 holds only the GnssData(...) part, ending at its first ')'; with no match an
        // empty string is returned.
        return matchResult?.groupValues?.get(1)?.trim() ?: ""
    }
}
