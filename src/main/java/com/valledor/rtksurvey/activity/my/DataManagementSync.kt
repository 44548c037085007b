/*
 * Reconciles a server list of backup files with the backup records held by the adapter, matching
 * by name and comparing three pipe-separated MD5 values. Without download it only adds records or
 * marks them unsynced. With download it calls downloadBackup and, on success, copies the server
 * MD5s and flags the record as present and synced. The working list is then sorted newest first
 * and submitted on the main thread. A Triple reports list-only updates, successful downloads and
 * failures.
 */
package com.valledor.rtksurvey.activity.my

import android.util.Log
import com.valledor.network.api.GetDbListApi
import com.valledor.rtksurvey.bean.BackupRecordBean
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DataManagementActivity.processSyncResult(
    syncList: List<GetDbListApi.Bean?>?,
    download: Boolean,
): Triple<Int, Int, Int> {
    // Counts list changes made without a download, including records only re-marked as synced.
    var downloadedUpdateCount = 0
    var downloadedUpdateBackupCount = 0
    var downloadFailedCount = 0

    // A null list returns zeros at once, so submitList is never called and the adapter keeps its
    // items.
    val serverBackupList = syncList ?: return Triple(0, 0, 0)
    // Only the list is copied, not the records, so field changes below act on objects the adapter
    // already holds; additions show only after submitList.
    val localBackupList = backupRecordAdapter.items.toMutableList()

    for (serverBackup in serverBackupList) {
        try {
            // Null entries or null file names are skipped without being counted as failures.
            val fileName = serverBackup?.fileName ?: continue
            // A trailing .zip is dropped, so site1.zip matches a record named site1.
            val backupName = fileName.removeSuffix(".zip") ?: continue

            // Convert update time to timestamp (milliseconds)
            val updateTime = LocalDateTime.parse(serverBackup.updateDate, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
            // The server time is taken as wall-clock time in the device's default zone; text not
            // matching the pattern throws and lands in the catch below.
            val timestamp = updateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

            // Parse remote MD5 values from dbMd5 field (format: "objectbox_md5|terrain_md5|mmkv_md5")
            val serverMd5ParseResult = serverBackup.dbMd5.split("|")
            // Missing parts become empty strings, so a dbMd5 of a|b gives an empty MMKV MD5 that
            // matches only an empty local one.
            val serverObjectBoxMdbMd5 = serverMd5ParseResult.getOrNull(0) ?: ""
            val serverTerrainDbMd5 = serverMd5ParseResult.getOrNull(1) ?: ""
            val serverMmkvDefaultMd5 = serverMd5ParseResult.getOrNull(2) ?: ""

            // Check if backup already exists locally
            val existingBackup = localBackupList.firstOrNull { it.backupName == backupName }

            Log.i(TAG, "Remote file: $backupName, Update time: $updateTime")
            Log.i(TAG, "Remote ObjectBox MDB MD5: $serverObjectBoxMdbMd5, Remote Terrain DB MD5: $serverTerrainDbMd5, Remote MMKV Default MD5: $serverMmkvDefaultMd5")
            Log.i(TAG, "Local ObjectBox MDB MD5: ${existingBackup?.backupObjectBoxMDBMD5}, Local Terrain DB MD5: ${existingBackup?.backupTerrainDBMD5}, Local MMKV Default MD5: ${existingBackup?.backupMMKVDefaultMD5}")

            // If file doesn't exist locally or MD5 differs, download it or update the list
            if (existingBackup == null || !existingBackup.backupObjectBoxMDBMD5.equals(serverObjectBoxMdbMd5) || !existingBackup.backupTerrainDBMD5.equals(serverTerrainDbMd5) || !existingBackup.backupMMKVDefaultMD5.equals(serverMmkvDefaultMd5)) {
                // Reached when no record has this name or any of the three MD5s differ.
                if (!download) {
                    Log.i(TAG, "Remote file not exists or MD5 is different, update list")
                    // New records get empty MD5s and isExist false, so a later run with download
                    // still sees a difference and fetches the file, unless the server MD5s are
                    // empty too.
                    if (existingBackup == null) {
                        // Add new backup to list
                        val newBackupRecord = BackupRecordBean(
                            backupName = backupName,
                            backupTime = timestamp,
                            backupObjectBoxMDBMD5 = "",
                            backupTerrainDBMD5 = "",
                            backupMMKVDefaultMD5 = "",
                            isSynced = false,
                            isExist = false
                        )
                        localBackupList.add(newBackupRecord)
                    } else {
                        // Update existing backup info
                        existingBackup.backupTime = timestamp
                        existingBackup.isSynced = false
                    }
                    downloadedUpdateCount++
                    continue
                }

                Log.i(TAG, "Remote file not exists or MD5 is different, download file")
                val downloadResult = downloadBackup(serverBackup)

                if (downloadResult) {
                    downloadedUpdateBackupCount++

                    if (existingBackup == null) {
                        // Add new backup record
                        val newBackupRecord = BackupRecordBean(
                            backupName = backupName,
                            backupTime = timestamp,
                            backupObjectBoxMDBMD5 = serverObjectBoxMdbMd5,
                            backupTerrainDBMD5 = serverTerrainDbMd5,
                            backupMMKVDefaultMD5 = serverMmkvDefaultMd5,
                            isSynced = true,
                            isExist = true
                        )
                        localBackupList.add(newBackupRecord)
                    } else {
                        // Update existing backup record
                        existingBackup.backupTime = timestamp
                        existingBackup.backupObjectBoxMDBMD5 = serverObjectBoxMdbMd5
                        existingBackup.backupTerrainDBMD5 = serverTerrainDbMd5
                        existingBackup.backupMMKVDefaultMD5 = serverMmkvDefaultMd5
                        existingBackup.isExist = true
                        // Local MD5s change only after a successful download, so a failed one
                        // keeps the old values and the next sync tries again.
                        existingBackup.isSynced = true
                    }
                } else {
                    downloadFailedCount++
                }
            } else {
                // With all MD5s equal, no download is needed; only a record not yet synced is
                // flagged and counted.
                if (!existingBackup.isSynced) {
                    Log.i(TAG, "Local file exists and MD5 is same, mark as synced")
                    existingBackup.isSynced = true
                    downloadedUpdateCount++
                }
            }
        } catch (e: Exception) {
            // An exception for one entry, such as a bad date, counts as a failure and the loop
            // moves on to the next entry.
            Log.e(TAG, "Process sync result failed: ", e)
            downloadFailedCount++
        }
    }
    // The adapter is updated on the main thread because the loop may run on another dispatcher.
    withContext(Dispatchers.Main) {
        backupRecordAdapter.submitList(localBackupList.sortedByDescending { it.backupTime })
    }

    return Triple(downloadedUpdateCount, downloadedUpdateBackupCount, downloadFailedCount)
}
