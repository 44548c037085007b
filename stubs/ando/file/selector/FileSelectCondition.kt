// Stand-in for FileOperator's FileSelectCondition (com.github.javakam:file.selector, not served): the caller's own test of each chosen file.
package ando.file.selector

import android.net.Uri

interface FileSelectCondition {
    fun accept(fileType: IFileType, uri: Uri?): Boolean
}
