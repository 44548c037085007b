/*
 * Describes one file-list entry; the directory and downloaded flags default to false.
 */
package com.valledor.rtksurvey.bean

data class FileListItem(
    val fileName: String,
    val filePath: String,
    val fileSize: Long,
    val isDirectory: Boolean = false,
    val isDownloaded: Boolean = false
)
