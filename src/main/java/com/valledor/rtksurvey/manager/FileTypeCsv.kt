/*
 * Lets the file selector recognise CSV: fromUri reports CSV when parseSuffix gives "csv" in any
 * letter case, otherwise FileType.UNKNOWN.
 */
package com.valledor.rtksurvey.manager

import ando.file.selector.FileType
import ando.file.selector.IFileType

import android.net.Uri

enum class FileTypeCsv : IFileType {
    CSV;

    override fun fromUri(uri: Uri): IFileType = if (parseSuffix(uri).equals("csv", true)) CSV else FileType.UNKNOWN
}
