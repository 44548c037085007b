/*
 * Imports and exports CSV survey data. Import starts in openFileSelector, which opens a
 * multi-select picker filtered by CsvFileSelectCondition. Its success callback passes the picks to
 * handleFileSelectResults, which reads every file on the IO dispatcher, parses each one through
 * handleCsvData and saves the combined entities. Export is two steps: exportFile opens the system
 * save dialog, and the Uri the user picks must then be given to writeFile, which writes a BOM
 * followed by the CsvExporter output. Import needs a current coordinate system and a current
 * project; without them every file yields no data.
 */
package com.valledor.rtksurvey.manager

import ando.file.selector.FileSelectCallBack
import ando.file.selector.FileSelectOptions
import ando.file.selector.FileSelectResult
import ando.file.selector.FileSelector
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract
import com.hjq.toast.Toaster
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.ExportFormat
import com.valledor.rtksurvey.utils.CsvExporter
import com.valledor.rtksurvey.utils.CsvImporter
import java.io.OutputStreamWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch

/**
 * CSV 文件管理器
 *
 * 统一管理 CSV 文件的导入/导出逻辑，包括文件选择、读取、解析。
 * 继承自 [BaseFileManager]。
 *
 * @param config 配置对象，包含必要依赖
 */
class CsvFileManager private constructor(private val config: BaseFileManager.Config) : BaseFileManager(config) {

    /**
     * The constructor is private, so instances come only from create.
     */
    companion object {
        private const val TAG = "CsvFileManager"

        /**
         * 工厂方法：创建 CsvFileManager 实例
         *
         * @param config 配置对象
         * @return CsvFileManager 实例
         */
        fun create(config: BaseFileManager.Config) = CsvFileManager(config)
    }

    /**
     * Returns an empty list, not an error, when there is no current coordinate system or project,
     * so a file that reads fine still adds nothing. An entity is kept if it is an instance of any
     * class in config.allowedDataTypes, so an empty allowed list drops everything.
     */
    private fun handleCsvData(csvData: String): List<Any> {
        val currentCS = coordinateSystemBoxViewModel.currentCoordinateSystem.value
        val currentProject = projectBoxViewModel.currentProject.value
        return if (currentCS == null || currentProject == null) {
            log.e("Current coordinate system or project is null")
            emptyList()
        } else {
            // 导入所有类型的数据
            val importRtkDataEntity =
                CsvImporter.importCsvData(csvData.byteInputStream(), currentCS, currentProject)

            // 根据配置中的允许类型过滤数据
            val filteredEntities = importRtkDataEntity.filter { entity ->
                config.allowedDataTypes.any { type ->
                    type.isInstance(entity)
                }
            }

            log.d("Filtered ${filteredEntities.size} data items from CSV data")

            filteredEntities
        }

    }

    /**
     * 打开文件选择器
     *
     * 支持多选。
     *
     * @param activity 用于启动选择器的Activity
     */
    override fun openFileSelector(activity: Activity) {
        // 使用CSV文件类型配置
        val options = arrayOf(
            FileSelectOptions().apply {
                // The CsvFileSelectCondition filter added below checks this same type again for
                // each picked file.
                fileType = FileTypeCsv.CSV
            }
        )

        getImportDirectory()

        val fileSelector = FileSelector.with(activity)
            .setRequestCode(3)
            .setMultiSelect() // 支持多选
            .setTypeMismatchTip(config.context.getString(R.string.please_select_the_correct_data_file))
            .setMinCount(1, config.context.getString(R.string.please_select_at_least_one_file))
            .setMaxCount(Int.MAX_VALUE, config.context.getString(R.string.maximum_selection_of_files))
            .setOverLimitStrategy(2)
            .setSingleFileMaxSize(50L * 1024 * 1024, config.context.getString(R.string.single_file_size_cannot_exceed_50mb))
            .setAllFilesMaxSize(100L * 1024 * 1024, config.context.getString(R.string.total_file_size_cannot_exceed_100mb))
            .setExtraMimeTypes("*/*")
            .setInitialUri(createInitialUri("RTKSurvey/Import"))
            .applyOptions(options)
            .filter(CsvFileSelectCondition())
            .callback(object : FileSelectCallBack {
                // A null result list is ignored silently, with no toast.
                override fun onSuccess(results: MutableList<FileSelectResult>?) {
                    results?.let {
                        log.d("File selection successful, ${it.size} files selected")
                        handleFileSelectResults(it)
                    }
                }

                override fun onError(e: Throwable?) {
                    log.e("File selection error", e)
                    // Shows the throwable's message as is, which may be null.
                    Toaster.show(e?.message)
                }
            })
            .choose()

        this.fileSelector = fileSelector
    }

    /**
     * 处理文件选择结果
     *
     * @param fileResults 文件选择结果列表
     */
    override fun handleFileSelectResults(fileResults: MutableList<FileSelectResult>) {
        // One coroutine covers the whole batch, so the save or the failure toast happens only
        // after every file has finished.
        config.lifecycleScope.launch {
            log.d("Starting to process ${fileResults.size} selected files")

            // 使用Flow的flatMapMerge并行处理所有文件
            val allEntities = fileResults.asFlow()
                .flatMapMerge { result ->
                    flow {
                        // A missing Uri adds an empty list instead of stopping the other files.
                        val uri = result.uri
                        if (uri == null) {
                            emit(emptyList<Any>())
                            return@flow
                        }

                        try {
                            // The whole file is read into memory as UTF-8. If openInputStream
                            // returns null, the file adds an empty list.
                            val text = config.contentResolver.openInputStream(uri)?.use { inputStream ->
                                inputStream.bufferedReader(Charsets.UTF_8)
                                    .use { it.readText() }
                            } ?: run {
                                emit(emptyList<Any>())
                                return@flow
                            }

                            // 处理BOM并解析CSV数据
                            val cleanedText = if (text.startsWith("\uFEFF")) text.substring(1) else text
                            log.d("Successfully read file: $uri")
                            emit(handleCsvData(cleanedText))

                        } catch (e: Exception) {
                            // Any failure while reading or parsing is confined to this file, so
                            // the other files still import.
                            log.e("Failed to import file: $uri", e)
                            emit(emptyList<Any>())
                        }
                    }
                }
                .flowOn(Dispatchers.IO)
                .toList()
                .flatten()

            // 保存扁平化后的数据
            if (allEntities.isNotEmpty()) {
                // Files are merged concurrently, so the saved list follows completion order, not
                // selection order.
                log.d("Successfully imported ${allEntities.size} data items")
                saveImportedData(allEntities)
            } else {
                log.w("No valid data found")
                // Also shown when files were read but every entity was filtered out.
                Toaster.show(config.context.getString(R.string.import_failed_please_check_the_file_format))
            }
        }
    }

    /**
     * 写入内容到指定的Uri
     *
     * 统一管理CSV文件的生成和写入逻辑。
     *
     * @param uri 要写入的文件Uri
     * @param data 要导出的数据
     * @param format 导出格式
     * @param onComplete 完成回调，参数为是否成功
     */
    override fun writeFile(uri: Uri, data: Any?, format: ExportFormat?, onComplete: (Boolean) -> Unit) {
        // Null data fails at once without opening the Uri.
        if (data == null) {
            Toaster.show(config.context.getString(R.string.failed_to_export_file))
            onComplete(false)
            return
        }

        // No dispatcher is given, so the write runs on the scope's own dispatcher, unlike import,
        // which uses IO.
        config.lifecycleScope.launch {
            try {
                // 写入文件
                config.contentResolver.openOutputStream(uri)?.use { outputStream ->
                    OutputStreamWriter(outputStream, Charsets.UTF_8).use { writer ->
                        // 添加BOM
                        writer.write("\uFEFF")
                        // The BOM is written first so readers detect UTF-8. A null format falls
                        // back to ExportFormat.CSV.STANDARD.
                        writer.write(CsvExporter.generateCsvContent(data, format ?: ExportFormat.CSV.STANDARD))
                    }
                }

                log.d("CSV file exported successfully")
                Toaster.show(config.context.getString(R.string.file_exported_successfully))
                onComplete(true)
            } catch (e: Exception) {
                log.e("Failed to export CSV file", e)
                Toaster.show(config.context.getString(R.string.failed_to_export_file))
                onComplete(false)
            }
        }
    }

    /**
     * 导出文件
     *
     * 打开系统文件保存对话框。
     *
     * @param activity 用于启动选择器的Activity
     * @param fileName 文件名
     */
    override fun exportFile(activity: Activity, fileName: String) {
        getExportDirectory()

        // The file name is only a suggested title that the user can change in the dialog.
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            type = "text/csv"
            putExtra(Intent.EXTRA_TITLE, fileName)
            putExtra(DocumentsContract.EXTRA_INITIAL_URI, createInitialUri("RTKSurvey/Export"))
            addCategory(Intent.CATEGORY_OPENABLE)
        }

        // Nothing is written here. The chosen Uri comes back through the activity's result
        // callback.
        activity.startActivityForResult(intent, 4)
    }


}
