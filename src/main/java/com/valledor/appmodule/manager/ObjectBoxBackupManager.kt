/*
 * Backs up and restores the ObjectBox database directory through BackupFiles under its "objectbox"
 * part. backup copies the directory inside BoxStoreManager's withBoxStore; restore passes
 * switchBoxStore a block that deletes the current database files, copies the backup in and builds
 * a new store. Either returns false after printing the stack trace of any exception.
 */
package com.valledor.appmodule.manager

import android.content.Context
import com.valledor.appmodule.entity.MyObjectBox
import io.objectbox.BoxStore
import io.objectbox.BoxStoreBuilder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * ObjectBox 数据库的备份：把数据库目录（files/objectbox/objectbox）复制到备份目录，还原时换上新打开的 BoxStore。
 */
class ObjectBoxBackupManager(
    private val context: Context,
    baseDirectory: String,
    backupDirectory: String
) {
    private val files = BackupFiles(baseDirectory, backupDirectory, "objectbox")

    /**
     * Recomputed from context.filesDir on each read.
     */
    private val databaseDirectory: File
        get() = File(File(context.filesDir, "objectbox"), BoxStoreBuilder.DEFAULT_NAME)

    suspend fun backup(backupName: String): Boolean = withContext(Dispatchers.IO) {
        try {
            BoxStoreManager.getInstance().withBoxStore { files.copyIn(backupName, databaseDirectory) }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    suspend fun restore(backupName: String): Boolean = withContext(Dispatchers.IO) {
        val source = files.partDirectory(backupName)
        // A missing backup folder returns false before switchBoxStore is called, leaving the
        // current store in place.
        if (!source.isDirectory) return@withContext false
        try {
            // The old store is closed before its files are replaced and the new store opened.
            BoxStoreManager.getInstance().switchBoxStore({
                BoxStore.deleteAllFiles(databaseDirectory)
                source.copyRecursively(databaseDirectory, overwrite = true)
                // The freshly built store is the block's result that switchBoxStore takes as the
                // replacement.
                MyObjectBox.builder().androidContext(context.applicationContext).build()
            })
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    suspend fun deleteBackup(backupName: String): Boolean = withContext(Dispatchers.IO) {
        files.delete(backupName)
    }

    fun listBackups(includeMD5: Boolean): List<Pair<String, String>> = files.listBackups(includeMD5)
}
