/*
 * Picker filter that accepts a file only when its type is FileTypeCsv.CSV and its Uri path is
 * non-null and not blank.
 */
package com.valledor.rtksurvey.manager

import ando.file.selector.FileSelectCondition
import ando.file.selector.IFileType
import android.net.Uri

class CsvFileSelectCondition : FileSelectCondition {

    override fun accept(fileType: IFileType, uri: Uri?): Boolean {
        // 只接受CSV类型的文件
        return if (fileType == FileTypeCsv.CSV) {
            // 检查文件路径是否非空
            uri?.path?.isNotBlank() == true
        } else false
    }
}
