/*
 * Lists five line widths in dp; fromDpValue returns the entry whose dpValue matches exactly,
 * otherwise WIDTH_4DP.
 */
package com.valledor.rtksurvey.bean

enum class OutdoorNavLineWidth(val dpValue: Float) {
    WIDTH_2DP(2f),
    WIDTH_4DP(4f),
    WIDTH_6DP(6f),
    WIDTH_8DP(8f),
    WIDTH_10DP(10f);

    companion object {
        fun fromDpValue(dpValue: Float): OutdoorNavLineWidth {
            return entries.firstOrNull { it.dpValue == dpValue } ?: WIDTH_4DP
        }
    }
}
