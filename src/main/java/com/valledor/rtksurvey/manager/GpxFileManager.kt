/*
 * Imports GPX files into the current project and writes project data out as GPX. On import, the
 * files picked with FileSelector go to handleFileSelectResults, which reads and parses each one on
 * the IO dispatcher. handleGpxData then converts the parsed data against the current coordinate
 * system and project and keeps only the allowed data types, and the combined result goes to
 * saveImportedData. Export takes two calls: exportFile opens the system save dialog, and writeFile
 * is then called with the chosen Uri to write the GPX text.
 */
package com.valledor.rtksurvey.manager

import ando.file.selector.FileSelectCallBack
import ando.file.selector.FileSelectCondition
import ando.file.selector.FileSelectOptions
import ando.file.selector.FileSelectResult
import ando.file.selector.FileSelector
import ando.file.selector.IFileType

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract

import com.hjq.toast.Toaster
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.ExportFormat
import com.valledor.rtksurvey.utils.GpxExporter
import com.valledor.rtksurvey.utils.GpxImporter
import com.valledor.rtksurvey.utils.GpxParser

import java.io.OutputStreamWriter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch

/**
 * GPX File Manager
 * 负责处理GPX格式文件的导入导出功能
 */
class GpxFileManager private constructor(
    private val config: Config
) : BaseFileManager(config) {

    companion object {
        private const val TAG = "GpxFileManager"

        /**
         * The constructor is private, so this factory is the only way to build an instance.
         */
        fun create(config: Config): GpxFileManager {
            return GpxFileManager(config)
        }
    }

    override fun handleFileSelectResults(fileResults: MutableList<FileSelectResult>) {
        config.lifecycleScope.launch {
            log.d("Starting to process ${fileResults.size} selected files")
            // flatMapMerge collects the per-file flows concurrently, so the merged list follows
            // completion order, not selection order. Each file emits exactly one list: its data,
            // or an empty list when the Uri is null, the stream is null or reading fails.
            // flowOn(Dispatchers.IO) moves reading and parsing off the launching context, and
            // toList().flatten() joins the lists.
            val importedData = fileResults.asFlow()
                .flatMapMerge { result ->
                    flow<List<Any>> {
                        result.uri?.let { uri ->
                            try {
                                config.contentResolver.openInputStream(uri)?.use { inputStream ->
                                    val content = inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
                                    // The whole file is read into memory as UTF-8 text. The
                                    // selector caps a single file at 50 MiB.
                                    val gpxData = GpxParser.parse(content)
                                    log.d("Successfully parsed file: $uri")
                                    emit(handleGpxData(gpxData))
                                }
                            } catch (e: Exception) {
                                log.e("Failed to import file: $uri", e)
                                // A failing file only logs and contributes nothing, so the other
                                // files still import.
                                emit(emptyList())
                            }
                        } ?: emit(emptyList())
                    }
                }
                .flowOn(Dispatchers.IO)
                .toList()
                .flatten()

            // This branch is also taken when every file parsed but all items were filtered out.
            if (importedData.isNotEmpty()) {
                log.d("Successfully imported ${importedData.size} data items")
                saveImportedData(importedData)
            } else {
                log.w("No valid data found")
                Toaster.show(config.context.getString(R.string.rtksurvey_no_data_imported))
            }
        }
    }

    private fun handleGpxData(gpxData: GpxParser.GpxData): List<Any> {
        // Both values are read when each file is handled. If either is null, that file yields an
        // empty list rather than an error.
        val coordinateSystem = coordinateSystemBoxViewModel.currentCoordinateSystem.value
        val projectInfo = projectBoxViewModel.currentProject.value
        return if (coordinateSystem != null && projectInfo != null) {
            // 使用GpxImporter处理GPX数据
            val allData = GpxImporter.handleGpxData(
                gpxData,
                coordinateSystem, // currentCoordinateSystem
                projectInfo // currentProject
            )
            
            // 根据配置的允许数据类型过滤数据
            val filteredData = allData.filter { item ->
                config.allowedDataTypes.any { it.isInstance(item) }
            }
            
            log.d("Filtered ${filteredData.size} data items from GPX data")
            filteredData
        } else {
            log.e("Current coordinate system or project is null")
            emptyList<Any>()
        }
    }

    override fun openFileSelector(activity: Activity) {
        val options = arrayOf(FileSelectOptions().apply {
            fileType = FileTypeGpx.GPX
        })
        getImportDirectory()

        // Request code 1 sets selection apart from the export request code 2. The limits are 50 ×
        // 1024 × 1024 = 52,428,800 bytes per file and 100 MiB in total.
        fileSelector = FileSelector.with(activity)
            .setRequestCode(1)
            .setMultiSelect()
            .setTypeMismatchTip(config.context.getString(R.string.rtksurvey_type_mismatch_tip))
            .setMinCount(1, config.context.getString(R.string.rtksurvey_min_count_tip))
            .setMaxCount(Int.MAX_VALUE, config.context.getString(R.string.rtksurvey_max_count_tip))
            .setOverLimitStrategy(2)
            .setSingleFileMaxSize(50L * 1024 * 1024, config.context.getString(R.string.rtksurvey_single_file_size_limit_tip))
            .setAllFilesMaxSize(100L * 1024 * 1024, config.context.getString(R.string.rtksurvey_size_limit_tip))
            .setExtraMimeTypes("*/*")
            .setInitialUri(createInitialUri("RTKSurvey/Import"))
            .applyOptions(options)
            .filter(object : FileSelectCondition {
                // Accepts only items classified as GPX whose Uri has a non-blank path.
                override fun accept(fileType: IFileType, uri: Uri?): Boolean {
                    return fileType == FileTypeGpx.GPX &&
                           !uri?.path.isNullOrBlank()
                }
            })
            .callback(object : FileSelectCallBack {
                override fun onError(e: Throwable?) {
                    log.e("File selection error", e)
                    Toaster.show(e?.message)
                }

                // A null result list is ignored without any message.
                override fun onSuccess(results: MutableList<FileSelectResult>?) {
                    results?.also {
                        log.d("File selection successful, ${it.size} files selected")
                        handleFileSelectResults(it)
                    }
                }
            })
            .choose()
    }

    /**
     * The chosen document arrives in the activity's onActivityResult under request code 2. That
     * Uri must then be passed to writeFile.
     */
    override fun exportFile(activity: Activity, fileName: String) {
        getExportDirectory()

        // ACTION_CREATE_DOCUMENT with CATEGORY_OPENABLE asks for a new document that can be opened
        // as a stream. The title and initial folder are only hints to the picker.
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            type = "application/gpx+xml"
            putExtra(Intent.EXTRA_TITLE, fileName)
            putExtra(DocumentsContract.EXTRA_INITIAL_URI, createInitialUri("RTKSurvey/Export"))
            addCategory(Intent.CATEGORY_OPENABLE)
        }

        // 使用传入的Activity启动ActivityForResult
        activity.startActivityForResult(intent, 2)
    }

    override fun writeFile(uri: Uri, data: Any?, format: ExportFormat?, onComplete: (Boolean) -> Unit) {
        // Null data fails at once, without opening the Uri.
        if (data == null) {
            Toaster.show(config.context.getString(R.string.rtksurvey_file_export_failed))
            onComplete(false)
            return
        }

        config.lifecycleScope.launch {
            try {
                // Both use blocks close the writer before success is reported, so the text is
                // flushed to the stream first.
                config.contentResolver.openOutputStream(uri)?.use { outputStream ->
                    OutputStreamWriter(outputStream, Charsets.UTF_8).use { writer ->
                        writer.write(GpxExporter.generateGpxContent(data))
                    }
                }
                log.d("GPX file exported successfully")
                Toaster.show(config.context.getString(R.string.rtksurvey_file_export_success))
                onComplete(true)
            } catch (e: Exception) {
                // Any exception from generating the GPX content or from writing it ends here and
                // reports false to the caller.
                log.e("Failed to export GPX file", e)
                Toaster.show(config.context.getString(R.string.rtksurvey_file_export_failed))
                onComplete(false)
            }
        }
    }
}
