/*
 * Sets up the app's ObjectBox store at startup and recovers when that setup fails. init builds a
 * BoxStore, registers it with BoxStoreManager, then runs the database version check on the shared
 * IO scope. If building or registering throws, the store is closed. The objectbox folder under the
 * app's files directory is then copied to a timestamped sibling and deleted, and the store is
 * built once more. destroy cancels the scope and closes the store. Errors from building or closing
 * the store are logged rather than rethrown.
 */
package com.valledor.appmodule.modules

import android.app.Application
import android.content.Context

import com.valledor.appmodule.entity.MyObjectBox
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.manager.BoxStoreManager
import com.valledor.appmodule.manager.DatabaseVersionManager
import com.valledor.common.manager.logManager

import io.objectbox.BoxStore

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.io.copyRecursively
import kotlin.io.deleteRecursively

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object ObjectBoxModule {
    /**
     * Shared by both init paths for the version check; destroy cancels it.
     */
    private val scope = MiscUtils.createSupervisorScope(null, 1, null, Dispatchers.IO)

    private val log by logManager("ObjectBoxModule")
    private const val OBJECT_BOX_DIR_NAME = "objectbox"

    // No-op: no admin interface is started here.
    private suspend fun startAdminIfDebug(application: Application) {
    }

    /**
     * The scope is cancelled first so coroutines launched by init are cancelled before the store
     * closes; closing then blocks the caller until it finishes.
     */
    fun destroy() {
        scope.cancel()
        closeExistingStore()
    }

    /**
     * Only a throw from building or registering the store reaches the catch; the launched
     * coroutine runs later, so its errors are not caught here.
     */
    fun init(application: Application) {
        // 首先尝试正常初始化
        try {
            initializeBoxStore(application)
            scope.launch {
                startAdminIfDebug(application)
                checkAndUpdateVersion()
            }
        } catch (e: Exception) {
            log.e("Error initializing ObjectBox", e)
            // 如果初始化失败，尝试清除数据后重新初始化
            handleInitializationError(application)
        }
    }

    /**
     * Runs only after the store has been registered with BoxStoreManager; the store is reached
     * through withBoxStore rather than kept in this object.
     */
    private suspend fun checkAndUpdateVersion() {
        withContext(Dispatchers.IO) {
            BoxStoreManager.getInstance().withBoxStore { boxStore ->
                DatabaseVersionManager.checkAndUpdateVersion(boxStore)
            }
        }
    }

    /**
     * The store is built before BoxStoreManager sees it, so a build failure never reaches the
     * manager.
     */
    private fun initializeBoxStore(application: Application) {
        val boxStore = createStore(application)
        BoxStoreManager.getInstance().initialize(boxStore)
    }

    /**
     * Closing comes first so the store no longer holds the files when they are copied and deleted.
     * If the second build also throws, the error is only logged and there is no further retry.
     */
    private fun handleInitializationError(application: Application) {
        // 1. 关闭可能已存在的数据库连接
        closeExistingStore()

        // 2. 备份并清除数据文件夹
        backupAndClearObjectBoxData(application)

        try {
            // 3. 重新初始化
            initializeBoxStore(application)
            scope.launch {
                startAdminIfDebug(application)
                checkAndUpdateVersion()
            }
            log.d("Successfully re-initialized ObjectBox after clearing data")
        } catch (e: Exception) {
            log.e("Failed to re-initialize ObjectBox after clearing data", e)
        }
    }

    /**
     * runBlocking lets non-suspending callers such as destroy wait for closeBoxStore; any
     * exception is logged so recovery still continues to the backup step.
     */
    private fun closeExistingStore() {
        runBlocking { // 使用 runBlocking 在协程中执行异步操作
            try {
                BoxStoreManager.getInstance().closeBoxStore()
                log.d("Existing BoxStore closed")
            } catch (e: Exception) {
                log.e("Error closing existing BoxStore", e)
            }
        }
    }

    private fun backupAndClearObjectBoxData(context: Context) {
        val objectBoxDir = getObjectBoxDir(context)

        if (objectBoxDir != null) {
            // 备份 objectbox 文件夹
            backupObjectBoxDir(objectBoxDir)

            // 清除 objectbox 文件夹
            clearObjectBoxDir(objectBoxDir)
        } else {
            log.d("ObjectBox data directory not found")
        }
    }

    /**
     * Found from cacheDir's parent by looking for a child named files and, inside it, one named
     * objectbox. Returns null if either is absent or a listing fails, and then nothing is backed
     * up or deleted.
     */
    private fun getObjectBoxDir(context: Context): File? {
        val cacheDir = context.cacheDir
        val parentDir = cacheDir.parentFile
        val filesDir = parentDir?.listFiles()?.find { it.name == "files" }
        return filesDir?.listFiles()?.find { it.name == OBJECT_BOX_DIR_NAME }
    }

    /**
     * Skipped when the directory has no parent.
     */
    private fun backupObjectBoxDir(objectBoxDir: File) {
        val parentDir = objectBoxDir.parentFile
        if (parentDir != null) {
            val backupDir = createBackupDir(parentDir)

            // 复制 objectbox 到备份目录
            if (objectBoxDir.copyRecursively(backupDir)) {
                log.d("ObjectBox data backed up successfully to ${backupDir.absolutePath}")
            } else {
                log.e("Failed to backup ObjectBox data")
            }
        }
    }

    /**
     * The backup sits beside objectbox in the files directory. Its name is built by
     * MiscUtils.concatStrings from the prefix objectbox_backup_ and a yyyyMMdd_HHmmss stamp of the
     * current local time.
     */
    private fun createBackupDir(parentDir: File): File {
        val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
        val timestamp = dateFormat.format(Date())
        val backupDirName = MiscUtils.concatStrings("${OBJECT_BOX_DIR_NAME}_backup_", timestamp)
        val backupDir = File(parentDir, backupDirName)
        backupDir.mkdirs()
        return backupDir
    }

    /**
     * deleteRecursively returns false if any entry could not be removed, so a partial delete is
     * possible and is only logged.
     */
    private fun clearObjectBoxDir(objectBoxDir: File) {
        log.d("Deleting ObjectBox data directory: ${objectBoxDir.absolutePath}")
        if (objectBoxDir.deleteRecursively()) {
            log.d("ObjectBox data directory cleared successfully")
        } else {
            log.e("Failed to clear ObjectBox data directory")
        }
    }

    /**
     * Used on both the first and the retry path; passing the application context ties the store to
     * the app rather than to an activity.
     */
    private fun createStore(application: Application): BoxStore {
        val builder = MyObjectBox.builder()
        builder.androidContext(application.applicationContext)
        return builder.build()
    }
}
