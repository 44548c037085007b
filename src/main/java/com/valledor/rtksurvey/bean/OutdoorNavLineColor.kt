/*
 * Pairs nine line colours, as packed opaque ARGB ints, with their six-digit RGB hex text, and
 * finds an entry by either form, falling back to RED when nothing matches.
 */
package com.valledor.rtksurvey.bean

enum class OutdoorNavLineColor(val colorInt: Int, val hexString: String) {
    RED(0xFFE60012.toInt(), "E60012"),
    ORANGE(0xFFFA8C16.toInt(), "FA8C16"),
    YELLOW(0xFFFFEC3D.toInt(), "FFEC3D"),
    GREEN(0xFF52C41A.toInt(),"52C41A"),
    CYAN(0xFF36CFC9.toInt(), "36CFC9"),
    BLUE(0xFF1890FF.toInt(), "1890FF"),
    PURPLE(0xFF9254DE.toInt(), "9254DE"),
    LIGHT_GRAY(0xFFAAAAAA.toInt(), "AAAAAA"),
    DARK_GRAY(0xFF333333.toInt(), "333333");

    companion object {

        fun fromColorInt(colorInt: Int): OutdoorNavLineColor {
            return entries.find {
                it.colorInt == colorInt
            } ?: RED
        }

        /**
         * Matching is exact and case-sensitive, so "fa8c16" returns RED, not ORANGE.
         */
        fun fromHexString(hexString: String): OutdoorNavLineColor {
            return entries.find {
                it.hexString == hexString
            } ?: RED
        }
    }
}
