/*
 * Recognises grid files by a gsb suffix in any letter case, answering FileType.UNKNOWN for
 * anything else.
 */
package com.valledor.rtksurvey.activity.my

import ando.file.selector.FileType
import ando.file.selector.IFileType
import android.net.Uri

enum class FileTypeGrid : IFileType {

    GSB;

    override fun fromUri(uri: Uri): IFileType {
        return when {
            parseSuffix(uri).equals("gsb", ignoreCase = true) -> GSB
            else -> FileType.UNKNOWN
        }
    }

    companion object {
        fun fromUri(uri: Uri): FileTypeGrid? {
            // GSB is the only entry, so this yields GSB for a .gsb URI and null for any other URI.
            return FileTypeGrid.entries.firstOrNull { it.fromUri(uri) != FileType.UNKNOWN }
        }
    }
}
