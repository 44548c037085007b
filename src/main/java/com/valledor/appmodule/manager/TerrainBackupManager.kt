/*
 * Backs up and restores the terrain directory baseDirectory/workingDirectory on external storage
 * through BackupFiles under its "terrain" part. backup creates that directory first so copyIn has
 * a directory to read; restore copies back only when the backup folder exists. Exceptions give
 * false after their stack trace is printed.
 */
package com.valledor.appmodule.manager

import android.os.Environment
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 地形数据库的备份：把外部存储下 baseDirectory/workingDirectory 的文件复制到备份目录，还原时复制回去。
 */
class TerrainBackupManager(
    private val baseDirectory: String,
    backupDirectory: String,
    private val workingDirectory: String
) {
    private val files = BackupFiles(baseDirectory, backupDirectory, "terrain")

    private val terrainDirectory: File
        get() = File(Environment.getExternalStorageDirectory(), "$baseDirectory/$workingDirectory")

    suspend fun backup(backupName: String): Boolean = withContext(Dispatchers.IO) {
        try {
            terrainDirectory.mkdirs()
            files.copyIn(backupName, terrainDirectory)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    suspend fun restore(backupName: String): Boolean = withContext(Dispatchers.IO) {
        val source = files.partDirectory(backupName)
        if (!source.isDirectory) return@withContext false
        try {
            // Deleting first drops files that exist now but not in the backup; copyRecursively
            // alone would leave them.
            terrainDirectory.deleteRecursively()
            source.copyRecursively(terrainDirectory, overwrite = true)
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
