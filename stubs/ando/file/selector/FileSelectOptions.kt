// Stand-in for FileOperator's FileSelectOptions (com.github.javakam:file.selector, not served): one file type a selection may hold.
package ando.file.selector

class FileSelectOptions {
    var fileType: IFileType? = null
}
