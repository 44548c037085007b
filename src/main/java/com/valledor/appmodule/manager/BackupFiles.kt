/*
 * Handles one part's share of on-disk backups. Each backup is a named directory under a root on
 * external storage, and this instance reads and writes only its partName subdirectory there.
 * copyIn replaces that subdirectory with a copy. listBackups reports the backups whose part is
 * non-empty, optionally with an MD5. delete removes the part, then removes the backup directory if
 * nothing is left in it.
 */
package com.valledor.appmodule.manager

import android.os.Environment
import java.io.File
import java.security.MessageDigest

/**
 * 备份根目录（外部存储下的 baseDirectory/backupDirectory），每个备份是其中以备份名命名的目录，
 * 各备份管理器把自己的文件放在该目录下的 [partName] 子目录里。
 */
internal class BackupFiles(
    private val baseDirectory: String,
    private val backupDirectory: String,
    private val partName: String
) {

    /**
     * Recomputed on every access and created with mkdirs, so the root exists before any listing or
     * copy.
     */
    private val rootDirectory: File
        get() = File(Environment.getExternalStorageDirectory(), "$baseDirectory/$backupDirectory").apply { mkdirs() }

    /** 备份名对应的本部分目录 */
    fun partDirectory(backupName: String): File = File(File(rootDirectory, backupName), partName)

    /** 以 directory 的副本替换备份名对应的本部分目录 */
    fun copyIn(backupName: String, directory: File): Boolean {
        val target = partDirectory(backupName)
        // Deleting first keeps files absent from the new copy from lingering in the target.
        target.deleteRecursively()
        return directory.copyRecursively(target, overwrite = true)
    }

    /** 含有本部分文件的备份名及其 MD5（includeMD5 为 false 时 MD5 为空串） */
    fun listBackups(includeMD5: Boolean): List<Pair<String, String>> =
        rootDirectory.listFiles().orEmpty()
            .filter { File(it, partName).listFiles().orEmpty().isNotEmpty() }
            .map { it.name to if (includeMD5) md5(File(it, partName)) else "" }

    /** 删除本部分；备份目录空了就一并删除 */
    fun delete(backupName: String): Boolean {
        val part = partDirectory(backupName)
        // A part that does not exist counts as already deleted.
        if (part.exists() && !part.deleteRecursively()) return false
        val backup = File(rootDirectory, backupName)
        if (backup.listFiles().orEmpty().isEmpty()) backup.delete()
        return true
    }

    /** 目录内各文件按名称顺序依次计入的 MD5 */
    private fun md5(directory: File): String {
        val digest = MessageDigest.getInstance("MD5")
        // Files are sorted by relative path, so the hash does not depend on listing order.
        directory.walkTopDown().filter { it.isFile }.sortedBy { it.relativeTo(directory).path }.forEach { file ->
            file.inputStream().use { input ->
                val buffer = ByteArray(8192)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    digest.update(buffer, 0, read)
                }
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }
}
