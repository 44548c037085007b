/*
 * Backs up and restores the default MMKV instance in a per-name folder that BackupFiles resolves
 * under its "mmkv" part. backup clears and recreates that folder before MMKV writes into it;
 * restore runs only when the folder exists, otherwise it returns false. The suspend methods run on
 * Dispatchers.IO, while listBackups does not switch threads.
 */
package com.valledor.appmodule.manager

import android.content.Context
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * MMKV 默认存储的备份，用 MMKV 自带的单实例备份与还原。
 */
class MMKVBackupManager(
    context: Context,
    baseDirectory: String,
    backupDirectory: String
) {
    private val files = BackupFiles(baseDirectory, backupDirectory, "mmkv")

    suspend fun backup(backupName: String): Boolean = withContext(Dispatchers.IO) {
        val target = files.partDirectory(backupName)
        // Clearing first keeps files from an older backup of the same name out of the new one.
        target.deleteRecursively()
        target.mkdirs()
        MMKV.backupOneToDirectory(MMKV.defaultMMKV().mmapID(), target.absolutePath, null)
    }

    suspend fun restore(backupName: String): Boolean = withContext(Dispatchers.IO) {
        val source = files.partDirectory(backupName)
        source.isDirectory &&
            MMKV.restoreOneMMKVFromDirectory(MMKV.defaultMMKV().mmapID(), source.absolutePath, null)
    }

    suspend fun deleteBackup(backupName: String): Boolean = withContext(Dispatchers.IO) {
        files.delete(backupName)
    }

    fun listBackups(includeMD5: Boolean): List<Pair<String, String>> = files.listBackups(includeMD5)
}
