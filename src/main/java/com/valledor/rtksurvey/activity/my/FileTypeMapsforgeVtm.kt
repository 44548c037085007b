/*
 * Uses the same suffix test as FileTypeMapsforge: an xml suffix, ignoring case, yields XML, and
 * anything else yields FileType.UNKNOWN.
 */
package com.valledor.rtksurvey.activity.my

import ando.file.selector.FileType
import ando.file.selector.IFileType
import android.net.Uri

enum class FileTypeMapsforgeVtm : IFileType {

    XML;

    override fun fromUri(uri: Uri): IFileType {
        return when {
            parseSuffix(uri).equals("xml", ignoreCase = true) -> XML
            else -> FileType.UNKNOWN
        }
    }
}
