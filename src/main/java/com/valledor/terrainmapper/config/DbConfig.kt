/*
 * Works out where the survey database lives on disk. initialize stores a project folder name and a
 * terrain folder name, and every read of terrainDirectory joins them under external storage and
 * creates the folders. dbFilePath then appends the prefix and version, so names "P" and "T" give
 * <external>/P/T/terrain_survey_V1.2.db. initialize must run before any path property is read.
 */
package com.valledor.terrainmapper.config

import android.os.Environment
import java.io.File

object DbConfig {

    const val DB_FILE_PREFIX = "terrain_survey_V"
    /**
     * Interpolated into the file name as "1.2"; changing it points dbFilePath at a different file
     * rather than upgrading the existing one.
     */
    const val DB_VERSION = 1.2

    // 数据库文件路径
    val dbFilePath: String get() = "$terrainDirectoryPath/$DB_FILE_PREFIX$DB_VERSION.db"
    const val DB_TEMPLATE_FILENAME = "spatialite_template.db"

    /**
     * Set only by initialize; lateinit lets the check below detect a read before initialization.
     */
    private lateinit var projectDirectoryName: String
    private lateinit var terrainDirectoryName: String

    // 外部存储下的 "项目目录/地形目录"，不存在时自动创建
    val terrainDirectory: File
        get() {
            // Throws IllegalStateException unless both names have been set.
            check(::projectDirectoryName.isInitialized && ::terrainDirectoryName.isInitialized) {
                "DbConfig has not been initialized. Call initialize() first."
            }
            val dir = File(
                Environment.getExternalStorageDirectory(),
                "$projectDirectoryName/$terrainDirectoryName"
            )
            // Runs on every read and its boolean result is ignored, so a folder that cannot be
            // created is not reported here.
            dir.mkdirs()
            return dir
        }

    val terrainDirectoryPath: String get() = terrainDirectory.path


    /**
     * 注入目录名。
     *
     * 该方法用于将项目名称和地形名称传入 DbConfig，以便后续构建地形目录路径（terrainDirectory 和 terrainDirectoryPath）。
     * 必须在访问 terrainDirectory 或 terrainDirectoryPath 之前调用该方法，
     * 否则会抛出 IllegalStateException 异常（见 terrainDirectory 属性的 check 断言）。
     *
     * @param projectDirName 项目名称，用于构建根目录（例如 "MyProject"）。
     * @param terrainDirName 地形名称，用于构建子目录（例如 "Terrain_001"）。
     */
    fun initialize(projectDirName: String, terrainDirName: String) {
        // A second call replaces the names; nothing is cached, so later path reads use the new
        // folder.
        this.projectDirectoryName = projectDirName
        this.terrainDirectoryName = terrainDirName
    }


}
