// Stand-in for FileOperator's FileSelectOptions (com.github.javakam:file.selector, not served): one file type a selection may hold.
package ando.file.selector;

public class FileSelectOptions {
    private IFileType fileType;

    public IFileType getFileType() {
        return fileType;
    }

    public void setFileType(IFileType fileType) {
        this.fileType = fileType;
    }
}
