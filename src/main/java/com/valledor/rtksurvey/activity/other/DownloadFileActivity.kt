/*
 * Lets the user browse a remote listing of resource files for one resource type, download files
 * into a local folder, and return a downloaded file's absolute path as the activity result.
 * getFileList fetches the listing page and parses it line by line into FileListItem entries, and
 * loadFileList hands them to the adapter. currentPath holds the relative folder being shown:
 * tapping a directory appends a segment, navigateUp removes one, and each change reloads the list.
 * downloadFile runs a coroutine kept in currentDownloadJob that streams the body to disk and
 * reports progress; stopDownload cancels it from the dialog callback or onDestroy. Loading and
 * downloading share one dialog key.
 */
package com.valledor.rtksurvey.activity.other

import android.content.Intent
import android.os.Environment
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.manager.DialogManager
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.adapter.FileListAdapter
import com.valledor.rtksurvey.bean.FileListItem
import com.valledor.rtksurvey.bean.ResourceFileTypeEnum
import com.valledor.rtksurvey.databinding.ActivityDownloadFileBinding
import com.valledor.rtksurvey.dialog.DialogState
import com.valledor.rtksurvey.dialog.StateDialog
import com.valledor.rtksurvey.modules.EasyHttpModule
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request

class DownloadFileActivity: BaseActivity<ActivityDownloadFileBinding>() {
    companion object {
        /**
         * Key for the ResourceFileTypeEnum the caller must pass as a serializable extra; a missing
         * extra makes the cast in resourceFileType fail.
         */
        const val EXTRA_RESOURCE_FILE_TYPE = "extra_resource_file_type"
        /**
         * returnSelectedFile stores the absolute local path under this key with RESULT_OK.
         */
        const val RESULT_SELECTED_FILE_PATH = "result_selected_file_path"

        /**
         * The only dialog key, used for the loading, downloading and progress states alike.
         */
        private const val DOWNLOAD_STATE_DIALOG = "DOWNLOAD_STATE_DIALOG"

        // 基础URL
        private const val BASE_URL = "https://files.example:28080/rtksurvey/assets"
    }

    private val dialogManager by lazy { DialogManager.create(lifecycleOwner)}
    /**
     * Lazy, so the intent is read on first use rather than at construction.
     */
    private val resourceFileType by lazy { intent.getSerializableExtra(EXTRA_RESOURCE_FILE_TYPE) as ResourceFileTypeEnum}
    private val fileListAdapter by lazy { FileListAdapter().apply { isStateViewEnable = true } }

    /**
     * Relative folder below the type's remote directory: "" at the root, otherwise segments joined
     * by "/", e.g. "a/b".
     */
    private var currentPath = ""
    /**
     * Holds only the latest download; stopDownload cancels just this job.
     */
    private var currentDownloadJob: Job? = null
    /**
     * Local target folder per type, created with mkdirs when the activity is constructed.
     * getFileList and downloadFile throw IllegalStateException for any type missing from this map.
     */
    private val downloadDirectories: Map<ResourceFileTypeEnum, File> = mapOf(
        ResourceFileTypeEnum.GEOID to File(Environment.getExternalStorageDirectory(), "RTKSurvey/Geoid").apply { mkdirs() },
        ResourceFileTypeEnum.GRID to File(Environment.getExternalStorageDirectory(), "RTKSurvey/Grid").apply { mkdirs() }
    )

    // 从网络获取文件列表
    private suspend fun getFileList(resourceType: ResourceFileTypeEnum, path: String): List<FileListItem> = withContext(Dispatchers.IO) {
        // At the root, path is "", so the URL ends in a slash after the type's directory name.
        val url = "$BASE_URL/${resourceType.directoryName}/$path"
        val request = Request.Builder().url(url).build()

        try {
            // execute blocks, which is why this runs on Dispatchers.IO; a null client or a null
            // body ends in an empty list.
            val response = EasyHttpModule.okHttpClient?.newCall(request)?.execute()
            response?.body?.string()?.let { html ->
                val fileList = mutableListOf<FileListItem>()
                // Only lines starting with "<a href=" are parsed, and any line containing "../" is
                // skipped, which drops the parent-folder link.
                val lines = html.split("\n")
                val downloadDirectory = downloadDirectories[resourceType] ?: throw IllegalStateException("Invalid resource type")
                for (line in lines) {
                    if (line.startsWith("<a href=") && !line.contains("../")) {
                        // Example: `<a href="x.bin">x.bin</a>   1.5M` splits into two parts.
                        // linkName becomes "x.bin" (text after `">`) and fileSizeText becomes
                        // "1.5M" (last space-separated token). Lines with any other number of
                        // "</a>" are ignored.
                        val parts = line.split("</a>")
                        if (parts.size == 2) {
                            val linkName = parts[0].substringAfter("\">")
                            val fileSizeText = parts[1].trim().substringAfterLast(" ")

                            // 目录以 "/" 结尾
                            val isDirectory = linkName.endsWith("/")
                            val fileName = if (isDirectory) linkName.removeSuffix("/") else linkName
                            // Example: path "a" and name "b" give "a/b"; updateFileDownloadStatus
                            // matches items by this value.
                            val filePath = if (path.isEmpty()) fileName else "$path/$fileName"

                            // 检查文件是否已下载
                            val isDownloaded = if (!isDirectory) {
                                val localFile = File(downloadDirectory, fileName)
                                localFile.exists()
                            } else {
                                false
                            }

                            fileList.add(
                                FileListItem(
                                    fileName = fileName,
                                    filePath = filePath,
                                    fileSize = if (isDirectory) 0L else parseFileSize(fileSizeText),
                                    isDirectory = isDirectory,
                                    isDownloaded = isDownloaded
                                )
                            )
                        }
                    }
                }
                return@withContext fileList
            }
            emptyList()
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    /**
     * Takes the first number followed by an uppercase B, K, M or G and scales it by powers of
     * 1024. "1.5M" gives 1.5 × 1048576 = 1572864. Text without a unit, such as "512" or "-", gives
     * 0.
     */
    private fun parseFileSize(sizeStr: String): Long {
        val sizeUnits = mapOf("B" to 1L, "K" to 1024L, "M" to 1024L * 1024, "G" to 1024L * 1024 * 1024)
        val regex = "(\\d+(\\.\\d+)?)([BKMG])".toRegex()
        val matchResult = regex.find(sizeStr)
        if (matchResult != null) {
            // The groups are the whole number, its fractional part (ignored) and the unit letter.
            val (value, _, unit) = matchResult.destructured
            val number = value.toDoubleOrNull() ?: return 0L
            val multiplier = sizeUnits[unit] ?: return 0L
            return (number * multiplier).toLong()
        }
        return 0L
    }

    // 下载文件
    private fun downloadFile(fileListItem: FileListItem) {
        // Starting a second download replaces this reference without cancelling the earlier job.
        currentDownloadJob = lifecycleScope.launch {
            var file: File? = null
            try {
                // Uses currentPath as it is at launch. Example: "a" and "x.bin" give the type's
                // directory followed by "a/x.bin".
                val url = "$BASE_URL/${resourceFileType.directoryName}/${if (currentPath.isEmpty()) "" else "$currentPath/"}${fileListItem.fileName}"
                // file is assigned before any network call, so both catch blocks can delete a
                // partly written file. resolveInDirectory rejects names that would land outside
                // the folder.
                file = downloadDirectories[resourceFileType]?.let { resolveInDirectory(it, fileListItem.fileName) } ?: throw IllegalStateException("Invalid resource type")

                // Shown before the IO work starts, in a cancellable state, so the user can stop
                // the download.
                showDownloadDialog()

                withContext(Dispatchers.IO) {
                    val request = Request.Builder().url(url).build()
                    val response = EasyHttpModule.okHttpClient?.newCall(request)?.execute()
                    // A non-2xx response is closed and turned into an IOException, which leads to
                    // deletion and the failure toast below.
                    if (response != null && !response.isSuccessful) {
                        response.close()
                        throw IOException("HTTP ${response.code}")
                    }
                    val body = response?.body ?: throw IOException("Empty response body")
                    // contentLength is -1 when the server gives no length.
                    val totalBytes = body.contentLength()
                    var downloadedBytes = 0L
                    val buffer = ByteArray(8192)
                    var bytesRead: Int

                    body.byteStream().use { inputStream ->
                        FileOutputStream(file).use { outputStream ->
                            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                                // Throws CancellationException once the job is cancelled, which
                                // ends the copy loop.
                                ensureActive() // 在循环中检查是否活跃，以便在取消时提前退出
                                outputStream.write(buffer, 0, bytesRead)
                                downloadedBytes += bytesRead
                                // Example: 524288 of 1048576 bytes gives 50; with an unknown
                                // length the value is -1 and shows as "-1%".
                                val progress = if (totalBytes > 0) {
                                    (downloadedBytes * 100 / totalBytes).toInt()
                                } else {
                                    -1 // 如果无法获取文件总长度，无法计算进度
                                }
                                // 需要在UI线程更新进度
                                withContext(Dispatchers.Main) {
                                    updateDownloadProgress(progress)
                                }
                            }
                        }
                    }
                }

                // 下载完成，更新状态
                updateFileDownloadStatus(fileListItem, true) // 更新单个文件的下载状态
                Toaster.show(R.string.msg_operate_x_success)

            } catch (e: CancellationException) {
                file?.delete()
            } catch (e: Exception) {
                file?.delete()
                Toaster.show(R.string.msg_operate_x_fail)
                e.printStackTrace()
            } finally {
                // Runs on success, failure and cancellation alike.
                hideDownloadDialog()
            }
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks before the prefix check. "../x" resolves outside
     * and throws, and "" or "." resolves to the base itself, which also fails because the check
     * requires a trailing separator.
     */
    private fun resolveInDirectory(baseDir: File, name: String): File {
        val base = baseDir.canonicalFile
        val target = File(base, name).canonicalFile
        if (!target.path.startsWith(base.path + File.separator)) {
            throw IOException("Invalid file name: $name")
        }
        return target
    }

    /**
     * Replaces the item whose filePath matches with a copy and submits a new list; if nothing
     * matches, the list is left unchanged.
     */
    private fun updateFileDownloadStatus(fileListItem: FileListItem, isDownloaded: Boolean) {
        val updatedList = fileListAdapter.items.toMutableList()
        val index = updatedList.indexOfFirst { it.filePath == fileListItem.filePath }

        if (index != -1) {
            updatedList[index] = fileListItem.copy(isDownloaded = isDownloaded)
            fileListAdapter.submitList(updatedList)
        }

    }

    /**
     * Dialogs are registered first because listeners and loading may show them.
     */
    override fun initView() {
        initDialogs()
        initListeners()
        initRvFileList()
    }

    private fun initRvFileList() {
        binding.rvFileList.apply {
            adapter = fileListAdapter
            layoutManager = LinearLayoutManager(context)
            fileListAdapter.setStateViewLayout(fileListAdapter.context, R.layout.layout_adapter_state_view_for_download_file)
            // Debounced to 50 ms. A directory descends one level; a downloaded file returns its
            // path. A file that is not downloaded does nothing here, since downloads start from
            // the adapter's download click.
            fileListAdapter.setOnDebouncedItemClick(50) { _, _, position ->
                val file = fileListAdapter.items[position]
                if (file.isDirectory) {
                    // 进入文件夹时，重新定位基路径
                    currentPath = if (currentPath.isEmpty()) {
                        file.fileName
                    } else {
                        "$currentPath/${file.fileName}"
                    }
                    loadFileList()
                } else if (file.isDownloaded) {
                    // 文件，尝试打开
                    downloadDirectories[resourceFileType]?.let {
                        // Looks up the name in the flat local folder, as the isDownloaded check
                        // does.
                        val localFile = File(it, fileListAdapter.items[position].fileName)
                        if (localFile.exists()) {
                            returnSelectedFile(localFile.absolutePath) // 直接返回文件路径
                        }
                    }
                }
            }
        }
    }

    private fun returnSelectedFile(filePath: String) {
        val resultIntent = Intent()
        resultIntent.putExtra(RESULT_SELECTED_FILE_PATH, filePath)
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    private fun initListeners() = with(binding) {
        // Steps up one folder, or finishes at the root.
        ivBack.setOnClickListener { navigateUp() }

        fileListAdapter.setOnDownloadClickListener { fileListItem ->
            downloadFile(fileListItem)
        }
    }

    /**
     * Fetches the list for currentPath, then updates the path label (e.g. "/a/b") and shows the
     * back icon only below the root.
     */
    private fun loadFileList() {
        lifecycleScope.launch {
            try {
                showGettingDialog()
                val files = getFileList(resourceFileType, currentPath)
                fileListAdapter.submitList(files)

                binding.tvCurrentPath.text = if (currentPath.isNotEmpty()) "/$currentPath" else "/"

                binding.ivBack.visibility = if (currentPath.isNotEmpty()) View.VISIBLE else View.GONE

            } catch (e: Exception) {
                e.printStackTrace()
                Toaster.show(R.string.msg_failed_to_load_x)
            } finally {
                hideGettingDialog()
            }
        }
    }

    private fun initDialogs()  = dialogManager.addDialog(
        DOWNLOAD_STATE_DIALOG, StateDialog(context, dismissDelayTime = 0L) {
            stopDownload()
        }
    )

    private fun hideDownloadDialog() = dialogManager.dismissDialog(DOWNLOAD_STATE_DIALOG)

    /**
     * Dismisses the same dialog as hideDownloadDialog, since loading and downloading share one
     * key.
     */
    private fun hideGettingDialog() = dialogManager.dismissDialog(DOWNLOAD_STATE_DIALOG)

    private fun showDownloadDialog() {
        dialogManager.showDialog(DOWNLOAD_STATE_DIALOG)
        (dialogManager.getDialog(DOWNLOAD_STATE_DIALOG) as StateDialog).setCurrentState(
            DialogState.DOWNLOAD_FILE_PLEASE_WAIT,
            isNeedDismiss = false,
            isCanCancel = true
        )
    }

    private fun showGettingDialog() {
        dialogManager.showDialog(DOWNLOAD_STATE_DIALOG)
        (dialogManager.getDialog(DOWNLOAD_STATE_DIALOG) as StateDialog).setCurrentState(DialogState.DOWNLOAD_FILE_GETTING, isNeedDismiss = false)
    }

    private fun stopDownload()  {
        currentDownloadJob?.cancel()
    }

    private fun updateDownloadProgress(progress: Int) {
        // Resets the downloading state for every chunk, then appends the percentage text.
        val dialog = (dialogManager.getDialog(DOWNLOAD_STATE_DIALOG) as StateDialog)
        dialog.setCurrentState(DialogState.DOWNLOAD_FILE_DOWNLOADING, isNeedDismiss = false, isCanCancel = true)
        dialog.extendCurrentStateText("$progress%")
    }

    override fun onBackPressed() {
        // Leaves the screen only at the root; otherwise goes up one level.
        if (currentPath.isEmpty()) {
            super.onBackPressed()
        } else {
            navigateUp()
        }
    }

    private fun navigateUp() {
        if (currentPath.isNotEmpty()) {
            // "a/b" becomes "a", and "a" becomes "" because there is no "/" and the default is
            // used.
            currentPath = currentPath.substringBeforeLast("/", "")
            loadFileList()
        } else {
            finish()
        }
    }

    override fun initData() {
        // The first load starts at the root, since currentPath starts as "".
        loadFileList()
    }

    override fun loadFeatures() {
        super.loadFeatures()
        addFeature(
            feature = ToolbarFeature(
                rootView = binding.root,
                title = getString(R.string.txt_nav_bar_browse_resources),
                subtitle = getString(R.string.menu_refresh),
                onSubtitleClick = { loadFileList() },
                onBindingReady = { ImmersionBarFeature(it).onAttach(this) }
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any download still running.
        stopDownload()
    }
}
