/*
 * Accepts a picked file only when its type is the FileTypeMapsforgeVtm.XML instance, compared by
 * identity, and its URI has a non-blank path.
 */
package com.valledor.rtksurvey.activity.my

import ando.file.selector.FileSelectCondition
import ando.file.selector.IFileType
import android.net.Uri

class MapsforgeVtmThemeFileSelectCondition : FileSelectCondition {
    override fun accept(fileType: IFileType, uri: Uri?): Boolean {
        return fileType === FileTypeMapsforgeVtm.XML &&
                uri != null && !uri.path.isNullOrBlank()
    }
}
