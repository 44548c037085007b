/*
 * Accepts a picked file only when its type is FileTypeMapsforge.XML and its Uri is non-null with a
 * non-blank path.
 */
package com.valledor.rtksurvey.dialog

import ando.file.selector.FileSelectCondition
import ando.file.selector.IFileType
import android.net.Uri
import com.valledor.rtksurvey.activity.my.FileTypeMapsforge

class MapsforgeThemeFileSelectCondition : FileSelectCondition {

    override fun accept(fileType: IFileType, uri: Uri?): Boolean {
        return fileType == FileTypeMapsforge.XML
                && uri != null
                && !uri.path.isNullOrBlank()
    }
}
