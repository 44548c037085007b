package com.valledor.rtksurvey.bean

/**
 * 一条数据备份记录：三个 MD5 分别对应 ObjectBox 数据库、地形数据库和 MMKV 默认存储的备份文件
 */
data class BackupRecordBean(
    val backupName: String,
    var backupTime: Long,
    var backupObjectBoxMDBMD5: String,
    var backupTerrainDBMD5: String,
    var backupMMKVDefaultMD5: String,
    var isSynced: Boolean = false,
    var isExist: Boolean = true,
    var isRestored: Boolean = false
)
