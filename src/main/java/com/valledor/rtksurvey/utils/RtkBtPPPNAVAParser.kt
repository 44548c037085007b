/*
 * Reads the 21st comma-separated field (index 20) of a sentence and yields "-1" when that field is
 * empty or absent.
 */
package com.valledor.rtksurvey.utils

object RtkBtPPPNAVAParser {
    /**
     * 根据数据获取差分延迟值
     */
    fun getDiffDelay(str:String): String{
        return try {
            val pppNava = str.split(",")
            pppNava[20].ifEmpty {
                "-1"
            }
        } catch (e: Exception) {
            "-1"
        }

    }
}
