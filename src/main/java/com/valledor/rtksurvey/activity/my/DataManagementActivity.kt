/*
 * Lists, creates, restores, deletes and cloud-syncs local backups, where each backup is one named
 * folder holding ObjectBox, terrain and MMKV data under RTKSurvey/Backups. The three backup
 * managers always run together on the same backup name, and an operation reports success only when
 * all three succeed. refreshBackupRecords rebuilds the adapter list from disk while carrying over
 * each record's isSynced flag, and sync and upload read that adapter list as their shared state.
 * Toolbar, bottom-bar and dialog callbacks drive each operation, with lastSelectedBackupRecord
 * passing the tapped row to the confirm dialog. The initData order matters: the managers must
 * exist before the first refresh, and the first refresh must happen before the first sync.
 */
package com.valledor.rtksurvey.activity.my

import android.os.Environment
import android.util.Log
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.dragswipe.QuickDragAndSwipe
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.http.listener.OnDownloadListener
import com.hjq.http.model.HttpMethod
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.appmodule.manager.MMKVBackupManager
import com.valledor.appmodule.manager.ObjectBoxBackupManager
import com.valledor.appmodule.manager.TerrainBackupManager
import com.valledor.appmodule.uiwidgets.setOnBottomActionClickListener
import com.valledor.common.base.createViewModel
import com.valledor.common.listener.DialogActionListener
import com.valledor.common.manager.DialogManager
import com.valledor.common.utils.ZipUtils
import com.valledor.network.api.GetDbDownloadUrlApi
import com.valledor.network.api.GetDbListApi
import com.valledor.network.api.UploadDbApi
import com.valledor.network.exception.ResultException
import com.valledor.network.model.HttpData
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.adapter.BackupRecordAdapter
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.bean.BackupRecordBean
import com.valledor.rtksurvey.databinding.ActivityDataManagementBinding
import com.valledor.rtksurvey.dialog.DialogState
import com.valledor.rtksurvey.dialog.InputDialog
import com.valledor.rtksurvey.dialog.StateDialog
import com.valledor.rtksurvey.dialog.TipsDialog
import com.valledor.rtksurvey.helper.ClassicBluetoothHelper
import com.valledor.rtksurvey.modules.MMKVModule
import com.valledor.rtksurvey.modules.TerrainMapperModule
import com.valledor.rtksurvey.viewmodel.ABCurveMeasurementBoxViewModel
import com.valledor.rtksurvey.viewmodel.ABStraightLineMeasurementBoxViewModel
import com.valledor.rtksurvey.viewmodel.AgriculturalMeasurementViewModel
import com.valledor.rtksurvey.viewmodel.BluetoothConnectionViewModel
import com.valledor.rtksurvey.viewmodel.BtDeviceBoxViewModel
import com.valledor.rtksurvey.viewmodel.CoordinateSystemBoxViewModel
import com.valledor.rtksurvey.viewmodel.GridMeasurementBoxViewModel
import com.valledor.rtksurvey.viewmodel.LengthMeasurementBoxViewModel
import com.valledor.rtksurvey.viewmodel.PointAreaMeasurementBoxViewModel
import com.valledor.rtksurvey.viewmodel.PointMeasurementBoxViewModel
import com.valledor.rtksurvey.viewmodel.ProjectBoxViewModel
import com.valledor.rtksurvey.viewmodel.SimpleMeasurementViewModel
import com.valledor.rtksurvey.viewmodel.SurroundAreaMeasurementBoxViewModel
import com.valledor.rtksurvey.viewmodel.TerrainAnalysisMeasurementBoxViewModel
import com.valledor.rtksurvey.viewmodel.TrackBoxViewModel
import com.valledor.rtksurvey.viewmodel.WaterOutletPileMeasurementBoxViewModel
import com.valledor.rtksurvey.viewmodel.WaypointBoxViewModel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * 数据管理
 */
class DataManagementActivity : BaseActivity<ActivityDataManagementBinding>() {

    /**
     * Dialog keys are the names under which initDialogs registers each dialog with dialogManager,
     * and showDialog, getDialog and dismissDialog look dialogs up by the same strings.
     */
    companion object {
        private const val DATA_MANAGEMENT_STATE_DIALOG = "DATA_MANAGEMENT_STATE_DIALOG"

        private const val BACKUP_FILE_NAME_DIALOG = "BACKUP_FILE_NAME_DIALOG"
        private const val RESTORE_TIPS_DIALOG = "RESTORE_TIPS_DIALOG"
        private const val DELETE_TIPS_DIALOG = "DELETE_TIPS_DIALOG"

        private const val IS_DRAG_ENABLED = false

        /**
         * A backup created with a blank name is called DEFAULT_BACKUP_NAME_PREFIX followed by the
         * current time in this pattern, for example backup_ then an eight-digit date, an
         * underscore and a six-digit time.
         */
        private const val DEFAULT_BACKUP_TIME_FORMAT = "yyyyMMdd_HHmmss"
        private const val DEFAULT_BACKUP_NAME_PREFIX = "backup_"
        private const val COMPRESSION_SUFFIX = ".zip"

        /**
         * The value stored under this MMKV key is the ObjectBox, terrain and MMKV MD5 strings of
         * the last restored backup, joined by "|". refreshBackupRecords splits it back apart to
         * mark the restored row.
         */
        private const val KEY_LAST_RESTORED_BACKUP_MD5 = "last_restored_backup_md5"
    }

    // Backup managers
    private lateinit var objectBoxBackupManager: ObjectBoxBackupManager
    private lateinit var terrainBackupManager: TerrainBackupManager
    private lateinit var mmkvBackupManager: MMKVBackupManager

    /**
     * Set when the user taps restore or delete on a row, and read when the matching tips dialog is
     * confirmed. A later tap replaces it before confirmation.
     */
    private var lastSelectedBackupRecord: BackupRecordBean? = null

    private var toolbarFeature: ToolbarFeature? = null

    /**
     * Stores the last-restored marker. It is read in refreshBackupRecords and written only after a
     * successful restore.
     */
    private val keyValueStore = App.getInstance().getMMKV()

    /**
     * Lazy, so the manager is created on first use, which is initDialogs during initView.
     */
    internal val dialogManager by lazy { DialogManager.create(lifecycleOwner) }

    /**
     * Its items list is the single source of record state: refreshBackupRecords merges with it,
     * processSyncResult counts from it, and upload changes isSynced on its records in place.
     */
    internal val backupRecordAdapter by lazy { BackupRecordAdapter() }
    /**
     * Assigned only by addDragAndSwipe. The long-click listener checks isInitialized first, so a
     * long press does nothing until addDragAndSwipe has run.
     */
    private lateinit var quickDragAndSwipe: QuickDragAndSwipe

    // ViewModel instances for refresh after restore
    private val projectBoxViewModel: ProjectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)
    private val coordinateSystemBoxViewModel: CoordinateSystemBoxViewModel by createViewModel(CoordinateSystemBoxViewModel::class.java)
    private val waypointBoxViewModel: WaypointBoxViewModel by createViewModel(WaypointBoxViewModel::class.java)
    private val trackBoxViewModel: TrackBoxViewModel by createViewModel(TrackBoxViewModel::class.java)
    private val pointMeasurementBoxViewModel: PointMeasurementBoxViewModel by createViewModel(PointMeasurementBoxViewModel::class.java)
    private val lengthMeasurementBoxViewModel: LengthMeasurementBoxViewModel by createViewModel(LengthMeasurementBoxViewModel::class.java)
    private val pointAreaMeasurementBoxViewModel: PointAreaMeasurementBoxViewModel by createViewModel(PointAreaMeasurementBoxViewModel::class.java)
    private val surroundAreaMeasurementBoxViewModel: SurroundAreaMeasurementBoxViewModel by createViewModel(SurroundAreaMeasurementBoxViewModel::class.java)
    private val terrainAnalysisMeasurementBoxViewModel: TerrainAnalysisMeasurementBoxViewModel by createViewModel(TerrainAnalysisMeasurementBoxViewModel::class.java)
    private val abStraightLineMeasurementBoxViewModel: ABStraightLineMeasurementBoxViewModel by createViewModel(ABStraightLineMeasurementBoxViewModel::class.java)
    private val abCurveMeasurementBoxViewModel: ABCurveMeasurementBoxViewModel by createViewModel(ABCurveMeasurementBoxViewModel::class.java)
    private val waterOutletPileMeasurementBoxViewModel: WaterOutletPileMeasurementBoxViewModel by createViewModel(WaterOutletPileMeasurementBoxViewModel::class.java)
    private val gridMeasurementBoxViewModel: GridMeasurementBoxViewModel by createViewModel(GridMeasurementBoxViewModel::class.java)
    private val btDeviceBoxViewModel: BtDeviceBoxViewModel by createViewModel(BtDeviceBoxViewModel::class.java)

    // Middle layer ViewModels reinitialized after restore
    private val simpleMeasurementViewModel: SimpleMeasurementViewModel by createViewModel(SimpleMeasurementViewModel::class.java)
    private val agriculturalMeasurementViewModel: AgriculturalMeasurementViewModel by createViewModel(AgriculturalMeasurementViewModel::class.java)

    private val bluetoothConnectionViewModel: BluetoothConnectionViewModel by createViewModel(BluetoothConnectionViewModel::class.java)

    /**
     * Allows vertical dragging only and turns off both swiping and the helper's own long-press
     * drag. A drag can therefore start only through startDrag in the adapter's long-click
     * listener, and the adapter receives the reorder through the data callback.
     */
    private fun addDragAndSwipe() {
        val swipe = QuickDragAndSwipe()
        swipe.setDragMoveFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN)
        swipe.setItemViewSwipeEnabled(false)
        swipe.setLongPressDragEnabled(false)
        swipe.attachToRecyclerView(binding.rvBackupRecords)
        swipe.setDataCallback(backupRecordAdapter)
        quickDragAndSwipe = swipe
    }

    // 从服务器获取备份列表并与本地备份同步，downloadFiles 为 true 时显示进度并提示结果
    private fun sync(downloadFiles: Boolean = false) {
        // Only a user-started sync shows progress and results. The silent sync from initData runs
        // the same comparison without downloading and without showing any dialog or toast.
        if (downloadFiles) {
            dialogManager.showDialog(DATA_MANAGEMENT_STATE_DIALOG)
            val dialog = dialogManager.getDialog(DATA_MANAGEMENT_STATE_DIALOG) as StateDialog
            dialog.setCurrentState(DialogState.DATA_MANAGEMENT_SYNCHRONIZING, false)
        }

        // Binds the request to this activity's lifecycle through EasyHttp. The cast assumes
        // context is the activity itself.
        EasyHttp.get(context as LifecycleOwner)
            .api(GetDbListApi())
            .request(object : HttpCallbackProxy<HttpData<List<GetDbListApi.Bean>>>(null) {
                override fun onHttpSuccess(result: HttpData<List<GetDbListApi.Bean>>) {
                    // processSyncResult suspends while it downloads, so it runs in a coroutine,
                    // and the list is refreshed only after every download has finished.
                    lifecycleScope.launch {
                        // 根据需求决定是否下载文件
                        val syncResult = processSyncResult(result.data ?: emptyList(), downloadFiles)

                        // The progress dialog stays open for the whole download loop and is
                        // dismissed before the summary toast appears.
                        if (downloadFiles) {
                            dialogManager.dismissDialog(DATA_MANAGEMENT_STATE_DIALOG)
                            displaySyncResult(syncResult)
                        }

                        // 刷新备份记录列表，更新UI显示
                        refreshBackupRecords()
                    }
                }

                // A failed silent sync leaves the list as it is. A user-started sync shows the
                // server's message when the error is a ResultException, or a generic sync-failed
                // text otherwise.
                override fun onHttpFail(throwable: Throwable) {
                    if (downloadFiles) {
                        dialogManager.dismissDialog(DATA_MANAGEMENT_STATE_DIALOG)
                        if (throwable is ResultException) {
                            Toaster.show(throwable.httpData.msg)
                        } else {
                            Toaster.show(R.string.data_management_sync_failed)
                        }
                    }
                }
            })
    }

    // 在IO线程中比较远程和本地备份列表并执行相应操作，返回操作统计Triple(相同数量, 仅远程数量, 仅本地数量)
    private suspend fun processSyncResult(
        remoteList: List<GetDbListApi.Bean>,
        downloadFiles: Boolean
    ): Triple<Int, Int, Int> {
        // The comparison is by backup name only; the MD5 values are not compared. Every local
        // record on disk counts towards the remote match, but only unsynced ones count as
        // local-only.
        return withContext(Dispatchers.IO) {
            // 获取远程备份列表
            val remoteNamesSet = remoteList.map { it.fileName }.toSet()

            // 从内存中获取当前的备份记录（这已经是经过 refreshBackupRecords 的结果）
            val currentRecords = backupRecordAdapter.items
            // Every record that exists on disk counts as local, so a remote file with a local copy
            // is not downloaded again. Only unsynced local records can count as local-only.
            val localUnsyncedRecords = currentRecords.filter { it.isExist && !it.isSynced }
            val localNamesSet = currentRecords.filter { it.isExist }.map { it.backupName }.toSet()

            // 计算各种统计信息
            val sameCount = remoteList.count { it.fileName in localNamesSet }
            // For example, with remote names {A, B, C} and local on-disk records B, D (unsynced)
            // and E (synced), sameCount is 1 (B), remoteOnlyCount is 2 (A and C), and
            // localOnlyCount is 1. D counts, and E is skipped because it is already synced.
            val remoteOnlyCount = remoteList.count { it.fileName !in localNamesSet }
            val localOnlyCount = localUnsyncedRecords.count { it.backupName !in remoteNamesSet }

            // 下载远程独有的文件
            if (downloadFiles) {
                // Downloads run one after another, because each downloadBackup call suspends until
                // its continuation is resumed.
                val remoteOnlyFiles = remoteList.filter { it.fileName !in localNamesSet }
                remoteOnlyFiles.forEach { remoteOnlyFile ->
                    downloadBackup(remoteOnlyFile)
                }
            }

            Triple(sameCount, remoteOnlyCount, localOnlyCount)
        }
    }

    // 下载备份文件，使用协程挂起等待下载完成，返回下载是否成功
    internal suspend fun downloadBackup(remoteItem: GetDbListApi.Bean): Boolean =
        suspendCancellableCoroutine { continuation ->
            val request = EasyHttp.get(context as LifecycleOwner)
                .api(GetDbDownloadUrlApi().apply { dbId = remoteItem.id })

            // First asks the server for a download URL for this backup's id. The continuation is
            // resumed false on a null URL or a failed request, so the caller never stays suspended
            // on those paths.
            request.request(object : HttpCallbackProxy<HttpData<String>>(null) {
                override fun onHttpSuccess(data: HttpData<String>) {
                    val downloadUrl = data.data
                    // When the URL is present, downloadFile takes over the continuation and has to
                    // resume it exactly once on each of its outcomes.
                    if (downloadUrl != null) {
                        downloadFile(remoteItem, downloadUrl, continuation)
                    } else {
                        continuation.resume(false)
                    }
                }

                // The super call keeps the proxy's default failure handling before reporting
                // false.
                override fun onHttpFail(throwable: Throwable) {
                    super.onHttpFail(throwable)
                    continuation.resume(false)
                }
            })
        }

    /**
     * Downloads the zip into the backup directory under the server's file name, then hands the
     * continuation to unzipDownloadedBackup on success or resumes it false on failure.
     */
    private fun downloadFile(remoteItem: GetDbListApi.Bean, downloadUrl: String, continuation: CancellableContinuation<Boolean>) {
        val backupDirectory = getBackupDirectory()
        val destinationFile = File(backupDirectory, remoteItem.fileName)
        // The resolved target must lie strictly inside the backup directory. A name such as "../x"
        // resolves to the parent of Backups and is rejected, and so is a name that resolves to the
        // directory itself, because the prefix needs a trailing separator.
        if (!destinationFile.canonicalPath.startsWith(backupDirectory.canonicalPath + File.separator)) {
            continuation.resume(false)
            return
        }

        // EasyHttp checks the finished file against the server's MD5 and may resume a partial
        // file, so a checksum mismatch is reported through onDownloadFail.
        EasyHttp.download(context as LifecycleOwner)
            .method(HttpMethod.GET)
            .file(destinationFile)
            .url(downloadUrl)
            .md5(remoteItem.md5)
            .resumableTransfer(true)
            .listener(object : OnDownloadListener {
                override fun onDownloadStart(file: File) {}

                override fun onDownloadProgressChange(file: File, progress: Int) {}

                override fun onDownloadSuccess(file: File) {
                    // 在后台线程中处理下载完成的文件
                    lifecycleScope.launch(Dispatchers.IO) {
                        // The zip holds the backup's folder: it is unpacked into the backup
                        // directory and removed, and success is whether that worked.
                        unzipDownloadedBackup(file, continuation)
                    }
                }

                // Deletes the partial or corrupt file so that a later sync starts cleanly, then
                // reports failure to the suspended caller.
                override fun onDownloadFail(file: File, throwable: Throwable) {
                    file.delete()
                    continuation.resume(false)
                }

                override fun onDownloadEnd(file: File) {}
            })
            .start()
    }

    // 上传本地备份文件到服务器，支持批量选择和上传，并显示上传结果
    private fun upload() {
        // Uploads the selected, on-disk, not-yet-synced records one at a time. Each record is
        // zipped into the cache, posted, marked synced on success and its zip deleted, and then
        // one summary toast is shown.
        lifecycleScope.launch {
            try {
                dialogManager.showDialog(DATA_MANAGEMENT_STATE_DIALOG)
                val dialog = dialogManager.getDialog(DATA_MANAGEMENT_STATE_DIALOG) as StateDialog
                dialog.setCurrentState(DialogState.DATA_MANAGEMENT_UPLOADING, false)

                // 获取选中的备份记录
                val selectedRecords = backupRecordAdapter.getSelectedItems()

                // Records that are selected but already synced, or absent from disk, are skipped
                // without being counted as failures.
                val validRecords = selectedRecords.filter { it.isExist && !it.isSynced }

                // Returning from inside try still runs finally, so the state dialog is dismissed
                // on both early exits.
                if (selectedRecords.isEmpty()) {
                    // 显示未选择备份记录的提示信息
                    Toaster.show(com.valledor.rtksurvey.R.string.data_management_upload_no_selection)
                    return@launch
                }

                if (validRecords.isEmpty()) {
                    // 显示没有可上传的未上传备份记录的提示信息
                    Toaster.show(com.valledor.rtksurvey.R.string.data_management_upload_no_valid_files)
                    return@launch
                }

                // successCount plus failCount always equals validRecords.size at the end of the
                // loop, and the summary toast relies on this.
                var successCount = 0
                var failCount = 0

                // 遍历可上传的备份记录
                for (record in validRecords) {
                    // The folder and the zip share the backup name, and the name the server stores
                    // is what later sync comparisons match against.
                    val backupDirectory = File(getBackupDirectory(), record.backupName)
                    val zipFile = File(context.cacheDir, "${record.backupName}$COMPRESSION_SUFFIX")
                    ZipUtils.zipDirectory(backupDirectory, zipFile)

                    // 上传压缩文件
                    val success = suspendCancellableCoroutine<Boolean> { continuation ->
                        EasyHttp.post(context as LifecycleOwner)
                            .api(UploadDbApi().apply { file = zipFile })
                            .request(object : HttpCallbackProxy<HttpData<Any>>(null) {
                                // Any HTTP success counts as uploaded; the response body is not
                                // inspected.
                                override fun onHttpSuccess(result: HttpData<Any>) {
                                    continuation.resume(true)
                                }

                                override fun onHttpFail(throwable: Throwable) {
                                    continuation.resume(false)
                                }
                            })
                    }

                    // The change is made on the adapter's own record object, so the next
                    // refreshBackupRecords keeps it through existingRecords.
                    if (success) {
                        successCount++
                        record.isSynced = true
                        // 通知适配器更新项
                        backupRecordAdapter.notifyItemChanged(backupRecordAdapter.items.indexOf(record))

                    } else {
                        failCount++
                    }

                    // Runs after both success and failure. An exception from zipping or uploading
                    // skips it and goes to the catch.
                    zipFile.delete() // 清理临时文件
                }

                // 显示总结Toaster消息
                if (successCount == validRecords.size) {
                    // This branch is also taken when the loop completes with no failures, because
                    // of the size invariant.
                    Toaster.show(com.valledor.rtksurvey.R.string.data_management_upload_all_success)

                } else if (failCount == validRecords.size) {
                    Toaster.show(com.valledor.rtksurvey.R.string.data_management_upload_all_failed)

                } else {
                    // Covers the mixed outcome only; for example, 3 valid records with 2 uploaded
                    // and 1 failed give the partial message with 2 and 1.
                    Toaster.show(
                        context.getString(
                            com.valledor.rtksurvey.R.string.data_management_upload_partial_success,
                            successCount,
                            failCount
                        )
                    )
                }

            } catch (e: Exception) {
                // Records processed before the exception keep their updated isSynced state, but no
                // summary toast is shown.
                Toaster.show(com.valledor.rtksurvey.R.string.data_management_upload_generic_error)
                e.printStackTrace()
            } finally {
                // Runs on every path, including the early returns and the exception.
                dialogManager.dismissDialog(DATA_MANAGEMENT_STATE_DIALOG)
            }
        }
    }

    // 处理同步结果的UI显示逻辑，根据统计结果显示不同的提示信息
    internal fun displaySyncResult(result: Triple<Int, Int, Int>) {
        // The order of the branches makes downloads take precedence. For example, (same=2,
        // remoteOnly=0, localOnly=1) reaches the updated-and-uploaded message with 2 and 1, while
        // (0, 3, 2) stops at the first branch with 3 and 2.
        val (sameCount, remoteOnlyCount, localOnlyCount) = result
        when {
                remoteOnlyCount > 0 && localOnlyCount > 0 ->
                    // 有下载有上传 - 都是更新操作
                    Toaster.show(context.getString(com.valledor.rtksurvey.R.string.data_management_sync_all_updated, remoteOnlyCount, localOnlyCount))
            remoteOnlyCount > 0 -> // 有下载无上传
                Toaster.show(context.getString(com.valledor.rtksurvey.R.string.data_management_sync_download_count, remoteOnlyCount))

                // Reached only when nothing was remote-only, so here sameCount is paired with the
                // local-only count.
                sameCount > 0 && localOnlyCount > 0 ->
                    // 有更新有上传 - 本地有相同的远程也有
                    Toaster.show(context.getString(com.valledor.rtksurvey.R.string.data_management_sync_updated_uploaded, sameCount, localOnlyCount))

                sameCount > 0 -> // 有更新无上传 - 本地有相同的远程也有
                    Toaster.show(context.getString(com.valledor.rtksurvey.R.string.data_management_sync_updated_count, sameCount))

                // Reached only when both sameCount and remoteOnlyCount are zero. If all three
                // counts are zero, the already-synced message is shown.
                localOnlyCount > 0 -> // 有上传无下载 - 远程没有的本地有
                    Toaster.show(context.getString(com.valledor.rtksurvey.R.string.data_management_sync_upload_count, localOnlyCount))

                else -> Toaster.show(com.valledor.rtksurvey.R.string.data_management_sync_already_synced)
            }

    }


    /**
     * Writes one backup named customFileName, or a timestamped default when the input is blank,
     * through all three managers under the same name.
     */
    private fun backup(customFileName: String) {
        lifecycleScope.launch {
            try {
                dialogManager.showDialog(DATA_MANAGEMENT_STATE_DIALOG)
                val dialog = dialogManager.getDialog(DATA_MANAGEMENT_STATE_DIALOG) as StateDialog
                dialog.setCurrentState(DialogState.DATA_MANAGEMENT_BACKING_UP, false)

                // Use custom filename or generate default with timestamp format
                val backupName = customFileName.ifBlank {
                    "${DEFAULT_BACKUP_NAME_PREFIX}${SimpleDateFormat(DEFAULT_BACKUP_TIME_FORMAT, Locale.getDefault()).format(Date())}"
                }

                // All three managers run even if an earlier one fails, because the results are
                // combined only afterwards. A partial failure can therefore leave some parts of
                // the backup on disk.
                val objectBoxBackupSuccess = objectBoxBackupManager.backup(backupName)
                val terrainBackupSuccess = terrainBackupManager.backup(backupName)
                val mmkvBackupSuccess = mmkvBackupManager.backup(backupName)
                // The list is refreshed only on full success. After a partial failure, any parts
                // written stay hidden until the next refresh.
                val allSuccess = objectBoxBackupSuccess && terrainBackupSuccess && mmkvBackupSuccess
                if (allSuccess) {
                    Toaster.show(com.valledor.rtksurvey.R.string.data_management_backup_success)
                    refreshBackupRecords()
                } else {
                    Toaster.show(com.valledor.rtksurvey.R.string.data_management_backup_failed)
                }
            } finally {
                dialogManager.dismissDialog(DATA_MANAGEMENT_STATE_DIALOG)
            }
        }
    }

    /**
     * Calls mkdirs every time, so callers can rely on the directory existing. This is the same
     * RTKSurvey/Backups path that the managers receive as base and backup directory.
     */
    internal fun getBackupDirectory(): File {
        val dir = File(Environment.getExternalStorageDirectory(), "RTKSurvey/Backups")
        dir.mkdirs()
        return dir
    }

    // 刷新备份记录列表：合并本地备份与仅存在于远程的记录，标记最后还原的备份，并按时间降序排列
    private fun refreshBackupRecords() {
        // 保存当前已存在的备份记录（包括远程同步状态）
        val existingRecords = backupRecordAdapter.items.associateBy { it.backupName }

        // 1. 扫描本地文件的备份（status = true）
        val objectBoxBackups = objectBoxBackupManager.listBackups(includeMD5 = true).toMap()
        // Each manager's listBackups result becomes a name-to-MD5 map, and a name missing from a
        // map gives an empty MD5 for that part.
        val terrainBackups = terrainBackupManager.listBackups(includeMD5 = true).toMap()
        val mmkvBackups = mmkvBackupManager.listBackups(includeMD5 = true).toMap()

        // A backup name appears here if any one of the three managers lists it, so a backup with
        // only some of its parts still shows up.
        val localExistingSet = (objectBoxBackups.keys + terrainBackups.keys + mmkvBackups.keys).toSet()

        // 只从本地文件生成备份记录（status = true）
        val localBackupRecords = localExistingSet.mapNotNull { backupName ->
            try {
                val backupDirectory = File(getBackupDirectory(), backupName)
                // The folder's modification time becomes the backup time used for sorting. If the
                // folder is missing, lastModified returns 0 and the record sorts last.
                val modifiedAt = backupDirectory.lastModified()

                // 保留之前的同步状态
                val isSynced = existingRecords[backupName]?.isSynced ?: false

                // A fresh record is built on every refresh, so isRestored starts false and only
                // isSynced is carried over from the previous list.
                BackupRecordBean(
                    backupName = backupName,
                    backupTime = modifiedAt,
                    backupObjectBoxMDBMD5 = objectBoxBackups[backupName] ?: "",
                    backupTerrainDBMD5 = terrainBackups[backupName] ?: "",
                    backupMMKVDefaultMD5 = mmkvBackups[backupName] ?: "",
                    isExist = true,
                    isSynced = isSynced
                )
            } catch (e: Exception) {
                // A failing name is logged and dropped from the list rather than aborting the
                // whole refresh.
                Log.e(TAG, "Error processing backup file: $backupName", e)
                null
            }
        }

        // 2. 从之前的备份记录中找出从服务器同步但本地不存在的记录（status = false）
        val serverOnlyRecords = existingRecords.values.filter { record ->
            !record.isExist && localBackupRecords.none { it.backupName == record.backupName }
        }

        // 2.1 获取最后一次还原的备份并设置标记
        val lastRestoredMd5 = keyValueStore.decodeString(KEY_LAST_RESTORED_BACKUP_MD5, null)
        // Nothing is marked when no restore has been saved.
        if (lastRestoredMd5 != null) {
            // For a stored value of "a|b|c", the row whose ObjectBox MD5 is "a" and terrain MD5 is
            // "b" is marked. The MMKV part "c" is not compared, and a missing part becomes an
            // empty string.
            val md5List = lastRestoredMd5.split("|")
            val lastRestoredObjectBoxMd5 = md5List.getOrNull(0) ?: ""
            val lastRestoredTerrainMd5 = md5List.getOrNull(1) ?: ""
            // 在列表中找到匹配的备份并设置为已还原
            localBackupRecords.find {
                // find marks only the first matching record, even if two backups share the same
                // ObjectBox and terrain MD5 values.
                it.backupObjectBoxMDBMD5 == lastRestoredObjectBoxMd5 &&
                it.backupTerrainDBMD5 == lastRestoredTerrainMd5
            }?.isRestored = true
        }


        // 3. 合并两个列表并按时间降序排列
        val allRecords = localBackupRecords + serverOnlyRecords

        // 4. 刷新UI
        val sortedUniqueRecords = allRecords.sortedByDescending { it.backupTime }
        // Newest first by backupTime. Server-only records keep whatever backupTime they already had.
        backupRecordAdapter.submitList(sortedUniqueRecords)
    }

    /**
     * Wires the two bottom bars and the adapter callbacks; it runs from initView after
     * initDialogs, so the dialog keys used here are already registered.
     */
    private fun initListeners() {
        // 底部 SyncBackup 栏点击事件
        binding.babSyncBackup.setOnBottomActionClickListener(
            onNavigationClick = { sync(true) },
            onPositionClick = { dialogManager.showDialog(BACKUP_FILE_NAME_DIALOG) }
        )

        // 底部 Upload 栏点击事件
        binding.babUpload.setOnBottomActionClickListener(
            onNavigationClick = {
                setEditMode(false)
                toolbarFeature?.binding?.tvSubtitle?.text = getString(R.string.data_management_select_all)
            },
            onPositionClick = { upload() },
        )

        // Restore and delete both go through a confirm dialog, which reads
        // lastSelectedBackupRecord when the user confirms. Null rows are ignored.
        backupRecordAdapter.apply {
            setOnItemLongClickListener(object : BackupRecordAdapter.OnItemLongClickListener {
                override fun onItemLongClick(
                    backupRecord: BackupRecordBean?,
                    position: Int
                ) {
                    // 仅在拖拽功能已初始化时开始拖拽
                    if (::quickDragAndSwipe.isInitialized) {
                        // The position comes from the adapter callback.
                        quickDragAndSwipe.startDrag(position)
                    }
                }
            })

            setOnMenuClickListener(object : BackupRecordAdapter.OnMenuClickListener {
                // Storing the record before showing the dialog is what lets the dialog's positive
                // action find it.
                override fun onRestoreClick(backupRecord: BackupRecordBean?, position: Int) {
                    if (backupRecord != null) {
                        lastSelectedBackupRecord = backupRecord
                        dialogManager.showDialog(RESTORE_TIPS_DIALOG)
                    }
                }
                override fun onDeleteClick(backupRecord: BackupRecordBean?, position: Int) {
                    if (backupRecord != null) {
                        lastSelectedBackupRecord = backupRecord
                        dialogManager.showDialog(DELETE_TIPS_DIALOG)
                    }
                }
            })
        }
    }

    /**
     * The terrain manager also gets a "Terrain" working directory, which ObjectBox and MMKV do not
     * take.
     */
    private fun initTerrainBackupManager() {
        // Initialize the TerrainBackupManager
        terrainBackupManager = TerrainBackupManager(
            baseDirectory = "RTKSurvey",
            backupDirectory = "Backups",
            workingDirectory = "Terrain"
        )
    }

    /**
     * Each dialog is built once and reused. The restore and delete dialogs read
     * lastSelectedBackupRecord at confirm time, not at build time.
     */
    private fun initDialogs() {
        dialogManager.addDialog(DATA_MANAGEMENT_STATE_DIALOG, StateDialog(context, 0L))
        dialogManager.addDialog(BACKUP_FILE_NAME_DIALOG, createBackupFileNameDialog())
        dialogManager.addDialog(RESTORE_TIPS_DIALOG, createRestoreTipsDialog())
        dialogManager.addDialog(DELETE_TIPS_DIALOG, createDeleteTipsDialog())
    }

    /**
     * The empty-state layout appears when the adapter list is empty.
     */
    private fun initRvBackupRecords() {
        binding.rvBackupRecords.apply {
            adapter = backupRecordAdapter
            layoutManager = LinearLayoutManager(context)
        }
        backupRecordAdapter.setStateViewLayout(context, R.layout.layout_empty_view)
    }

    /**
     * Must run before refreshBackupRecords or any backup operation, because the field is lateinit.
     */
    private fun initObjectBoxBackupManager() {
        // Initialize the ObjectBoxBackupManager
        objectBoxBackupManager = ObjectBoxBackupManager(
            context = this,
            baseDirectory = "RTKSurvey",
            backupDirectory = "Backups"
        )
    }

    /**
     * Same lifecycle rule as the other managers: initData creates it before the first refresh.
     */
    private fun initMMKVBackupManager() {
        // Initialize the MMKVBackupManager
        mmkvBackupManager = MMKVBackupManager(
            context = this,
            baseDirectory = "RTKSurvey",
            backupDirectory = "Backups"
        )
    }

    /**
     * Confirming is allowed with an empty field, and backup then substitutes the timestamped
     * default name.
     */
    private fun createBackupFileNameDialog(): InputDialog {
        return InputDialog.Builder(this)
            .setTitle(getString(R.string.data_management_backup_file_name_dialog_title))
            .setNegativeButton(getString(R.string.common_cancel))
            .setPositiveButton(getString(R.string.common_confirm))
            .requireContentForConfirm(false)
            .setOnInputActionListener(object : InputDialog.OnInputActionListener {
                override fun onPositiveAction(inputValue: Any) {
                    // A non-String input value is ignored and no backup is made.
                    if (inputValue is String) {
                        backup(inputValue)
                    }
                }
            })
            .build()
    }

    /**
     * Confirming deletes whichever record was last tapped for delete or restore.
     */
    private fun createDeleteTipsDialog(): TipsDialog {
        return TipsDialog.Builder(this)
            .setTitle(getString(R.string.data_management_delete_tips_dialog_title))
            .setContent(getString(R.string.data_management_delete_tips_dialog_content))
            .setNegativeButton(getString(R.string.common_cancel))
            .setPositiveButton(getString(R.string.common_confirm))
            .setOnActionListener(object : DialogActionListener {
                // Runs the delete for whichever record is stored at the moment of confirmation.
                override fun onPositiveAction() {
                    deleteBackupRecord(lastSelectedBackupRecord)
                }
            })
            .build()
    }

    /**
     * The restore confirmation is built the same way as the delete one, but its positive action
     * starts restoreBackupRecord.
     */
    private fun createRestoreTipsDialog(): TipsDialog {
        return TipsDialog.Builder(this)
            .setTitle(getString(R.string.data_management_restore_tips_dialog_title))
            .setContent(getString(R.string.data_management_restore_tips_dialog_content))
            .setNegativeButton(getString(R.string.common_cancel))
            .setPositiveButton(getString(R.string.common_confirm))
            .setOnActionListener(object : DialogActionListener {
                // Runs the restore for whichever record is stored at the moment of confirmation.
                override fun onPositiveAction() {
                    restoreBackupRecord(lastSelectedBackupRecord)
                }
            })
            .build()
    }

    /**
     * Edit mode swaps which bottom bar is visible and switches the adapter's selection mode. The
     * toolbar subtitle is updated separately by the callers.
     */
    private fun setEditMode(isEditModeEnabled: Boolean) {
        binding.babSyncBackup.visibility = if (isEditModeEnabled) View.GONE else View.VISIBLE
        binding.babUpload.visibility = if (isEditModeEnabled) View.VISIBLE else View.GONE
        backupRecordAdapter.isEditMode = isEditModeEnabled
    }

    /**
     * Restore a backup record
     */
    private fun restoreBackupRecord(backupRecord: BackupRecordBean?) {
        // Restores all three parts, then reloads every dependent ViewModel and module so that
        // screens see the restored data, records the restored MD5s and refreshes the list.
        lifecycleScope.launch {
            try {
                dialogManager.showDialog(DATA_MANAGEMENT_STATE_DIALOG)
                val dialog = dialogManager.getDialog(DATA_MANAGEMENT_STATE_DIALOG) as StateDialog
                dialog.setCurrentState(DialogState.DATA_MANAGEMENT_RESTORING, false)

                // The state dialog is already showing at this point, and the finally block
                // dismisses it.
                if (backupRecord == null) {
                    Toaster.show(com.valledor.rtksurvey.R.string.data_management_restore_backup_failed)
                    return@launch
                }

                val backupName = backupRecord.backupName

                // As with backup, all three restores run regardless of earlier failures, so a
                // partial failure can leave mixed data while reporting failure.
                val objectBoxRestoreSuccess = objectBoxBackupManager.restore(backupName)
                val terrainRestoreSuccess = terrainBackupManager.restore(backupName)
                val mmkvRestoreSuccess = mmkvBackupManager.restore(backupName)
                val allSuccess = objectBoxRestoreSuccess && terrainRestoreSuccess && mmkvRestoreSuccess

                // The reloads run only after all three restores succeed, because they read from
                // the restored stores.
                if (allSuccess) {
                    Toaster.show(com.valledor.rtksurvey.R.string.data_management_restore_backup_success)
                    // Trigger refresh of entity boxes in various ViewModels
                    coordinateSystemBoxViewModel.refreshCoordinateSystems()
                    projectBoxViewModel.refreshProjects { }
                    waypointBoxViewModel.refreshWaypoints()
                    trackBoxViewModel.refreshTracks()
                    pointMeasurementBoxViewModel.refreshPointMeasurements()
                    lengthMeasurementBoxViewModel.refreshLengthMeasurements()
                    pointAreaMeasurementBoxViewModel.refreshPointAreaMeasurements()
                    surroundAreaMeasurementBoxViewModel.refreshSurroundAreaMeasurements()
                    terrainAnalysisMeasurementBoxViewModel.refreshTerrainAnalysisMeasurements()
                    abStraightLineMeasurementBoxViewModel.refreshABStraightLineMeasurements()
                    abCurveMeasurementBoxViewModel.refreshABCurveMeasurements()
                    waterOutletPileMeasurementBoxViewModel.refreshWaterOutletPileMeasurements()
                    gridMeasurementBoxViewModel.refreshGridMeasurements()
                    btDeviceBoxViewModel.refreshBtDevices()

                    withContext(Dispatchers.IO) {
                    }

                    // Reinitialize modules and functions with the restored data
                    TerrainMapperModule.init(application)
                    MMKVModule.init(application)
                    simpleMeasurementViewModel.initFunctions()
                    agriculturalMeasurementViewModel.initFunctions()

                    // Only a ClassicBluetoothHelper has its connection set up again; other handler
                    // types, or a null handler, are left as they are.
                    bluetoothConnectionViewModel.btHandler?.originalBtHandler?.let {
                        if (it is ClassicBluetoothHelper) {
                            it.initSuccessfulConnection()
                        }
                    }

                    // Update preferences with combined md5 strings of last restored backup
                    val backupMd5 = "${backupRecord.backupObjectBoxMDBMD5}|${backupRecord.backupTerrainDBMD5}|${backupRecord.backupMMKVDefaultMD5}"
                    // Saved only after a full success, so refreshBackupRecords can mark this
                    // backup by matching its ObjectBox and terrain MD5 values.
                    keyValueStore.encode(KEY_LAST_RESTORED_BACKUP_MD5, backupMd5)

                    // The refresh comes after the key is written, so the restored row is marked in
                    // this pass.
                    refreshBackupRecords()

                } else {
                    Toaster.show(com.valledor.rtksurvey.R.string.data_management_restore_backup_failed)
                }
            } finally {
                dialogManager.dismissDialog(DATA_MANAGEMENT_STATE_DIALOG)
            }
        }
    }

    /**
     * Delete a backup record
     */
    private fun deleteBackupRecord(backupRecord: BackupRecordBean?) {
        // Deletes all three parts for the record's name and refreshes the list only when all three
        // deletions succeed.
        lifecycleScope.launch {
            try {
                dialogManager.showDialog(DATA_MANAGEMENT_STATE_DIALOG)
                val dialog = dialogManager.getDialog(DATA_MANAGEMENT_STATE_DIALOG) as StateDialog
                dialog.setCurrentState(DialogState.DATA_MANAGEMENT_DELETING, false)

                // Reached when no record was stored before confirmation.
                if (backupRecord == null) {
                    Toaster.show(com.valledor.rtksurvey.R.string.data_management_delete_backup_failed)
                    return@launch
                }

                val backupName = backupRecord.backupName

                // All three deletions run even if one fails. The list is not refreshed on failure,
                // so rows for partly deleted backups remain until the next refresh.
                val objectBoxDeleteSuccess = objectBoxBackupManager.deleteBackup(backupName)
                val terrainDeleteSuccess = terrainBackupManager.deleteBackup(backupName)
                val mmkvDeleteSuccess = mmkvBackupManager.deleteBackup(backupName)
                val allSuccess = objectBoxDeleteSuccess && terrainDeleteSuccess && mmkvDeleteSuccess

                if (allSuccess) {
                    Toaster.show(com.valledor.rtksurvey.R.string.data_management_delete_backup_success)
                    refreshBackupRecords()
                } else {
                    Toaster.show(com.valledor.rtksurvey.R.string.data_management_delete_backup_failed)
                }
            } finally {
                dialogManager.dismissDialog(DATA_MANAGEMENT_STATE_DIALOG)
            }
        }
    }

    /**
     * 点击副标题：进入编辑 -> 全选 -> 取消全选
     */
    override fun loadFeatures() {
        // The subtitle text doubles as state: select_all means not editing, select_all_text means
        // editing with "select all" offered, and deselect_all_text means everything is selected.
        super.loadFeatures()

        val feature = ToolbarFeature(
            rootView = binding.root,
            title = getString(R.string.data_management_title),
            subtitle = getString(R.string.data_management_select_all),
            onSubtitleClick = {
                val tvSubtitle = toolbarFeature?.binding?.tvSubtitle

                tvSubtitle?.let { tv ->
                    val currentText = tv.text

                    // The cycle is select_all, then select_all_text, then deselect_all_text, and
                    // back to select_all_text; only the upload bar's navigation action returns it
                    // to select_all and leaves edit mode.
                    when (currentText) {
                        getString(R.string.data_management_select_all) -> {
                            // 点击全选 -> 切换到编辑状态
                            setEditMode(true)
                            tv.text = getString(R.string.data_management_select_all_text)
                        }

                        getString(R.string.data_management_select_all_text) -> {
                            // 点击全选 -> 执行全选操作
                            backupRecordAdapter.selectAll()
                            tv.text = getString(R.string.data_management_deselect_all_text)
                        }

                        getString(R.string.data_management_deselect_all_text) -> {
                            // 点击取消全选 -> 执行取消全选操作
                            backupRecordAdapter.deselectAll()
                            tv.text = getString(R.string.data_management_select_all_text)
                        }
                    }
                }
            },
            onBindingReady = { rootView ->
                ImmersionBarFeature(rootView).onAttach(this)
            }
        )

        addFeature(feature)
        toolbarFeature = feature
    }

    /**
     * Manager setup must come before the first refresh because the managers are lateinit. That
     * refresh fills the adapter, and sync then compares against it.
     */
    override fun initData() {
        initObjectBoxBackupManager()
        initTerrainBackupManager()
        initMMKVBackupManager()
        refreshBackupRecords()
        // Silent sync: no dialog, no downloads, no result toast. It runs the comparison and then
        // refreshes the list again.
        sync()
    }

    /**
     * Dialogs are registered before the listeners that show them, and the RecyclerView is bound to
     * the adapter here.
     */
    override fun initView() {
        initDialogs()
        initListeners()
        initRvBackupRecords()
    }
}
