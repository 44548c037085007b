// Stand-in for EasyHttp (com.hjq.http, not on Maven Central): callbacks of one download, on the main thread.
package com.hjq.http.listener

import java.io.File

interface OnDownloadListener {
    fun onDownloadStart(file: File)
    fun onDownloadProgressChange(file: File, progress: Int)
    fun onDownloadSuccess(file: File)
    fun onDownloadFail(file: File, throwable: Throwable)
    fun onDownloadEnd(file: File)
}
