/*
 * Classifies a URI by its suffix, ignoring case: mbtiles gives MBTILES, db gives DB, and anything
 * else gives FileType.UNKNOWN.
 */
package com.valledor.rtksurvey.activity.my

import ando.file.selector.FileType
import ando.file.selector.IFileType
import android.net.Uri

enum class FileTypeMBTiles : IFileType {

    MBTILES, DB;

    /**
     * The receiver is never read, so every entry gives the same answer.
     */
    override fun fromUri(uri: Uri): IFileType {
        return when {
            parseSuffix(uri).equals("mbtiles", ignoreCase = true) -> MBTILES
            parseSuffix(uri).equals("db", ignoreCase = true) -> DB
            else -> FileType.UNKNOWN
        }
    }
}
