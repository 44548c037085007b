// Stand-in for AppUpdate's OnDownloadListener (io.github.azhon:appupdate, not served): the course of an APK download, on the main thread.
package com.azhon.appupdate.listener

import java.io.File

interface OnDownloadListener {
    fun start()

    /** [max] is the size in bytes (-1 when the server does not tell it), [progress] the bytes so far. */
    fun downloading(max: Int, progress: Int)

    fun done(apk: File)

    fun cancel()

    fun error(e: Throwable)
}
