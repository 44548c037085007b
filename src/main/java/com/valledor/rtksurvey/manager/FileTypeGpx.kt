/*
 * Lets the file selector recognise GPX: fromUri reports GPX when parseSuffix gives "gpx" in any
 * letter case, otherwise FileType.UNKNOWN.
 */
package com.valledor.rtksurvey.manager

import ando.file.selector.FileType
import ando.file.selector.IFileType

import android.net.Uri

enum class FileTypeGpx : IFileType {
    GPX;

    override fun fromUri(uri: Uri): IFileType = if (parseSuffix(uri).equals("gpx", true)) GPX else FileType.UNKNOWN
}
