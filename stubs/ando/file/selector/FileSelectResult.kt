// Stand-in for FileOperator's FileSelectResult (com.github.javakam:file.selector, not served): one chosen file.
package ando.file.selector

import android.net.Uri

class FileSelectResult(
    var uri: Uri? = null,
    var fileType: IFileType? = null,
    var mimeType: String? = null,
    var fileSize: Long = -1L,
) {
    override fun toString(): String = "FileSelectResult(uri=$uri, fileType=$fileType, mimeType=$mimeType, fileSize=$fileSize)"
}
