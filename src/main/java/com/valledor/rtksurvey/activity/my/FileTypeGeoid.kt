/*
 * Classifies a Uri by its suffix, ignoring case, as a GGF, SGF or GRI geoid file; the companion
 * returns the matching entry, or null for any other suffix.
 */
package com.valledor.rtksurvey.activity.my

import ando.file.selector.FileType
import ando.file.selector.IFileType
import android.net.Uri

enum class FileTypeGeoid : IFileType {
    GGF,
    SGF,
    GRI;

    override fun fromUri(uri: Uri): IFileType = when {
        parseSuffix(uri).equals("ggf", true) -> GGF
        parseSuffix(uri).equals("sgf", true) -> SGF
        parseSuffix(uri).equals("gri", true) -> GRI
        else -> FileType.UNKNOWN
    }

    companion object {
        fun fromUri(uri: Uri): FileTypeGeoid? = entries.firstOrNull { it.fromUri(uri) == it }
    }
}
