// Stand-in for FileOperator's FileType (com.github.javakam:file.selector, not served).
package ando.file.selector

import android.net.Uri

enum class FileType : IFileType {
    /** No known type. */
    UNKNOWN;

    override fun fromUri(uri: Uri): IFileType = UNKNOWN
}
