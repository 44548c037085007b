// Stand-in for FileOperator's FileSelectCallBack (com.github.javakam:file.selector, not served): the outcome of a selection.
package ando.file.selector;

import java.util.List;

public interface FileSelectCallBack {
    void onSuccess(List<FileSelectResult> results);

    void onError(Throwable e);
}
