/*
 * Turns the first parsed field into FwdConfig entries, splitting on '|' when present and otherwise
 * parsing the whole field as one entry.
 */
package com.valledor.common.bean

import com.valledor.common.utils.RtkBtSentenceParser

class RtkFwdList(sentence: String) : RtkBtSentenceParser(sentence){
    val fwdConfigurations=indexOf(0)
    // Entries are separated by '|', each entry is "a,b,flag"
    val fwdConfigList: List<FwdConfig> =
        fwdConfigurations.takeIf { it!!.contains("|") }?.split("|")?.mapNotNull { parseConfig(it) }
            ?: listOfNotNull(parseConfig(indexOf(0)!!) )

    /**
     * Needs exactly three parts, else null; the flag is true only for integer 1, so "x,y,1|p,q"
     * yields one entry.
     */
    private fun parseConfig(config: String): FwdConfig? {
        val parts = config.split(",")
        return if (parts.size == 3) {
            val isOpen = parts[2].toIntOrNull()
            FwdConfig(parts[0], parts[1], isOpen == 1)
        } else {
            null
        }
    }
}
