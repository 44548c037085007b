/*
 * Formats a byte count as a readable string, picking the largest 1024-based unit the value
 * reaches.
 */
package com.valledor.common.utils

object FileSizeUtils {
    private const val KB = 1024L
    private const val MB = KB * 1024
    private const val GB = MB * 1024
    private const val TB = GB * 1024

    /**
     * byte(字节)根据长度转成kb(千字节)和mb(兆字节)
     *
     * @param bytes    字节大小
     * @param decimals 精确到小数位(默认0不带小数)
     */
    fun convertBytes(bytes: Long, decimals: Int = 0): String {
        val formatString = "%.${decimals}f %s"
        return when {
            // Values under 1024, including zero and negatives, print as whole bytes and ignore
            // decimals. For example, 1536 with decimals 1 formats 1.5 with KB.
            bytes < KB -> "$bytes B"
            bytes < MB -> formatString.format(bytes.toDouble() / KB, "KB")
            bytes < GB -> formatString.format(bytes.toDouble() / MB, "MB")
            bytes < TB -> formatString.format(bytes.toDouble() / GB, "GB")
            else -> formatString.format(bytes.toDouble() / TB, "TB")
        }
    }
}
