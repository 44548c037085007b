/*
 * Accepts a picked file only when its type is FileTypeMBTiles.MBTILES or FileTypeMBTiles.DB and
 * its Uri has a usable path.
 */
package com.valledor.rtksurvey.dialog

import ando.file.selector.FileSelectCondition
import ando.file.selector.IFileType
import android.net.Uri
import com.valledor.rtksurvey.activity.my.FileTypeMBTiles

class MBTilesFileSelectCondition : FileSelectCondition {

    override fun accept(fileType: IFileType, uri: Uri?): Boolean {
        // A null Uri or a null or blank path rejects the file even when the type matches.
        return (fileType == FileTypeMBTiles.MBTILES || fileType == FileTypeMBTiles.DB)
                && uri != null
                && !uri.path.isNullOrBlank()
    }
}
