/*
 * Accepts a picked file only when its type is the FileTypeMBTiles MBTILES or DB instance (compared
 * by identity) and its URI path isn't blank.
 */
package com.valledor.rtksurvey.activity.my

import ando.file.selector.FileSelectCondition
import ando.file.selector.IFileType
import android.net.Uri

class MBTilesFileSelectCondition : FileSelectCondition {
    override fun accept(fileType: IFileType, uri: Uri?): Boolean {
        return (fileType === FileTypeMBTiles.MBTILES ||
                fileType === FileTypeMBTiles.DB) &&
                uri != null && !uri.path.isNullOrBlank()
    }
}
