/*
 * Extracts ZIP archives into a directory and packs a directory tree into a ZIP, reporting progress
 * as a fraction of entries handled. Extraction reads the archive twice: once to count entries,
 * then again to write them. Each extracted entry must resolve inside the destination, or
 * extraction throws a `SecurityException`. Packing walks the tree top-down and writes one entry
 * per file or subdirectory, each named under the source directory's own name.
 */
package com.valledor.common.utils

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.charset.Charset
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/**
 * 提供解压ZIP文件和压缩文件夹的功能。
 */
object ZipUtils {

    /**
     * 解压指定的ZIP文件到指定目录。
     *
     * @param zipFile 需要解压的ZIP文件。
     * @param destDirectory 解压到的目标目录。
     * @param charset ZIP文件的编码方式，默认为UTF-8。
     * @param overwrite 是否覆盖已存在的文件，默认为false。
     * @param progressCallback 可选的进度更新回调。
     */
    @JvmOverloads
    @Throws(IOException::class)
    fun unzipFile(zipFile: File, destDirectory: File, charset: Charset = Charsets.UTF_8, overwrite: Boolean = false, progressCallback: ((Float) -> Unit)? = null) {
        if (!destDirectory.exists()) {
            destDirectory.mkdirs()
        }

        // This first pass only counts entries so progress can be expressed as a fraction; it
        // consumes the stream, hence the second open below.
        val totalEntries = ZipInputStream(zipFile.inputStream(), charset).use { zip ->
            zip.entries().count()
        }
        var processedEntries = 0

        // Entries are read in archive order.
        ZipInputStream(BufferedInputStream(FileInputStream(zipFile)), charset).use { zip ->
            generateSequence { zip.nextEntry }.forEach { entry ->
                val newFile = File(destDirectory, entry.name).canonicalFile
                // 防止路径遍历攻击
                if (!newFile.toPath().startsWith(destDirectory.canonicalFile.toPath())) {
                    throw SecurityException("Entry is outside of the target dir: ${entry.name}")
                }

                if (!entry.isDirectory) {
                    // 检查是否允许覆盖文件
                    if (overwrite || !newFile.exists()) {
                        extractFile(zip, newFile)
                    }
                } else {
                    newFile.mkdirs()
                }
                zip.closeEntry()
                // With 10 entries, the callback receives 0.4 after the fourth entry, whether that
                // entry was extracted, skipped or a directory.
                processedEntries++
                progressCallback?.invoke(processedEntries.toFloat() / totalEntries)
            }
        }
    }

    /**
     * 压缩文件夹为一个ZIP文件。
     *
     * @param sourceDir 要压缩的文件夹。
     * @param destZipFile 压缩后的ZIP文件。
     * @param charset ZIP文件的编码方式，默认为UTF-8。
     * @param progressCallback 可选的进度更新回调。
     */
    @JvmOverloads
    @Throws(IOException::class)
    fun zipDirectory(sourceDir: File, destZipFile: File, charset: Charset = Charsets.UTF_8, progressCallback: ((Float) -> Unit)? = null) {
        // `walkTopDown` yields `sourceDir` itself first, so subtracting 1 counts only the entries
        // actually written.
        var totalFiles = sourceDir.walkTopDown().count() - 1
        var processedFiles = 0

        ZipOutputStream(BufferedOutputStream(destZipFile.outputStream()), charset).use { zip ->
            val rootDirName = sourceDir.name
            sourceDir.walkTopDown().forEach { file ->
                if (file == sourceDir) return@forEach
                // With `sourceDir` named "logs", the file logs/a/b.txt becomes entry
                // "logs/a/b.txt", so unzipping recreates the root folder.
                val relativePath = "$rootDirName/${file.toRelativeString(sourceDir)}"
                    .replace(File.separatorChar, '/') // 确保在ZIP文件中使用正斜杠

                if (file.isDirectory) {
                    // 确保目录条目以斜杠结尾
                    zip.putNextEntry(ZipEntry("$relativePath/"))
                    zip.closeEntry()
                } else {
                    zip.putNextEntry(ZipEntry(relativePath))
                    // `use` closes only the file stream; the zip stream stays open for the next
                    // entry.
                    BufferedInputStream(FileInputStream(file)).use { fis ->
                        fis.copyTo(zip)
                    }
                    zip.closeEntry()
                }
                processedFiles++
                progressCallback?.invoke(processedFiles.toFloat() / totalFiles)
            }
        }
    }

    // 将ZipInputStream的条目转换为Sequence
    private fun ZipInputStream.entries(): Sequence<ZipEntry> = generateSequence { nextEntry }

    // 将ZIP条目文件提取到文件系统
    @Throws(IOException::class)
    private fun extractFile(zipIn: ZipInputStream, filePath: File) {
        // Archives may list a file without a preceding directory entry, so parent directories are
        // created here.
        filePath.parentFile?.mkdirs() // 确保父目录存在
        // `outputStream()` truncates an existing file, which is how overwrite takes effect.
        BufferedOutputStream(filePath.outputStream()).use { bos ->
            val bytesIn = ByteArray(4096)
            var read: Int
            // `read` returns -1 at the end of the current entry, not the end of the archive.
            while (zipIn.read(bytesIn).also { read = it } != -1) {
                bos.write(bytesIn, 0, read)
            }
        }
    }
}
