/*
 * Enumerates GPS modes, each carrying its string form.
 */
package com.valledor.rtksurvey.bean

enum class GpsModeEnum(val mode: String, ) {
    STANDARD("STANDARD"),

    PERSISTENT("PERSISTENT");

    companion object {
        /**
         * Exact, case-sensitive match on mode; an unknown value such as "persistent" falls back to
         * STANDARD.
         */
        fun fromMode(mode: String): GpsModeEnum {
            return GpsModeEnum.entries.find { it.mode == mode } ?: STANDARD
        }
    }
}
