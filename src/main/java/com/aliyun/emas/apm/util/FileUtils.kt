/*
 * Deletes a file or a whole directory tree, and ignores missing targets.
 */
package com.aliyun.emas.apm.util

import java.io.File

object FileUtils {
    fun delete(target: File) {
        if (!target.exists()) return
        if (target.isDirectory) {
            // Bottom-up order empties each directory before deleting it.
            target.walkBottomUp().forEach { it.delete() }
        } else {
            target.delete()
        }
    }
}
