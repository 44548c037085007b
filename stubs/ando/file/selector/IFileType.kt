// Stand-in for FileOperator's IFileType (com.github.javakam:file.selector, not served): a kind of file recognised from its Uri.
package ando.file.selector

import android.net.Uri

interface IFileType {
    /** The type of the file behind [uri], or [FileType.UNKNOWN]. */
    fun fromUri(uri: Uri): IFileType

    /** The file name's extension without the dot (lower case kept as is), or null. */
    fun parseSuffix(uri: Uri?): String? {
        if (uri == null) return null
        val name = FileSelector.displayName(uri) ?: uri.lastPathSegment ?: uri.path ?: return null
        val fileName = name.substringAfterLast('/')
        val dot = fileName.lastIndexOf('.')
        return if (dot in 0 until fileName.length - 1) fileName.substring(dot + 1) else null
    }

    /** [type] when this Uri's extension is [suffix] (any case), else [FileType.UNKNOWN]. */
    fun Uri.resolveFileMatch(suffix: String, type: IFileType): IFileType =
        if (parseSuffix(this).equals(suffix, ignoreCase = true)) type else FileType.UNKNOWN
}
