package com.valledor.rtksurvey.activity.my

import com.valledor.common.utils.ZipUtils
import kotlinx.coroutines.CancellableContinuation
import java.io.File
import kotlin.coroutines.resume

/**
 * Resumes the continuation exactly once: true after unzip and delete, false if any step throws.
 */
fun DataManagementActivity.unzipDownloadedBackup(file: File, continuation: CancellableContinuation<Boolean>) {
    try {
        // unzip the backup file to backupDirectory directory
        ZipUtils.unzipFile(file, getBackupDirectory(), overwrite = true)

        // delete the downloaded backup file
        file.delete()

        continuation.resume(true)
    } catch (e: Exception) {
        e.printStackTrace()
        continuation.resume(false)
    }
}
