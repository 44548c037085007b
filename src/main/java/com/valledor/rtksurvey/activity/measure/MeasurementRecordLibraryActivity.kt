/*
 * Shows measurement records of five kinds (terrain analysis, surround area, point area, length and
 * point) in one sortable list, and lets the user open, select, delete, import and export them.
 * Five box ViewModels supply LiveData lists. These are merged with combine into MeasurementRecord
 * items for the adapter, while a second collector feeds the sampled current coordinate to the
 * adapter. Dialogs are registered by tag in one shared DialogManager and looked up by tag later.
 * An export choice made in a dialog goes through a file manager and is finished in
 * onActivityResult, using the adapter's selection at that moment. Deletion groups the selected
 * records by class, runs one suspending delete per kind in parallel, and reports success only if
 * every kind succeeds.
 */
package com.valledor.rtksurvey.activity.measure

import android.content.Intent
import android.net.Uri
import androidx.core.view.isVisible
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.appmodule.uiwidgets.setOnBottomActionClickListener
import com.valledor.common.base.CommonApp
import com.valledor.common.base.createViewModel
import com.valledor.common.listener.DialogActionListener
import com.valledor.common.manager.DialogManager
import com.valledor.common.utils.TimeUtils
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.adapter.MeasurementRecord
import com.valledor.rtksurvey.adapter.MeasurementRecordLibraryAdapter
import com.valledor.rtksurvey.bean.ExportFormat
import com.valledor.rtksurvey.bean.MeasurementRecordLibrarySortOption
import com.valledor.rtksurvey.databinding.ActivityMeasurementRecordLibraryBinding
import com.valledor.rtksurvey.dialog.DialogState
import com.valledor.rtksurvey.dialog.OptionDialog
import com.valledor.rtksurvey.dialog.StateDialog
import com.valledor.rtksurvey.dialog.TipsDialog
import com.valledor.rtksurvey.manager.CsvFileManager
import com.valledor.rtksurvey.manager.BaseFileManager
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.rtksurvey.manager.GpxFileManager
import com.valledor.rtksurvey.manager.SortPopupManager
import com.valledor.rtksurvey.viewmodel.LengthMeasurementBoxViewModel
import com.valledor.rtksurvey.viewmodel.PointAreaMeasurementBoxViewModel
import com.valledor.rtksurvey.viewmodel.PointMeasurementBoxViewModel
import com.valledor.rtksurvey.viewmodel.ProjectBoxViewModel
import com.valledor.rtksurvey.viewmodel.SurroundAreaMeasurementBoxViewModel
import com.valledor.rtksurvey.viewmodel.TerrainAnalysisMeasurementBoxViewModel
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * In edit mode a list click toggles selection and the bottom bar offers leave-edit and delete;
 * outside edit mode a click opens the record's own screen.
 */
class MeasurementRecordLibraryActivity :
    BaseActivity<ActivityMeasurementRecordLibraryBinding>() {

    // 添加 DialogManager 实例（延迟初始化，仅在真正使用时创建）
    private val dialogManager: DialogManager by lazy {
        // The same manager instance is handed to both file managers, so the dialogs registered in
        // initDialogs are the ones they can reach by tag.
        DialogManager.create(lifecycleOwner)
    }
    /**
     * Supplies the current project, whose name starts each export file name; it is refreshed after
     * a successful delete.
     */
    private val projectBoxViewModel: ProjectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)
    private val pointMeasurementBoxViewModel: PointMeasurementBoxViewModel by createViewModel(
        PointMeasurementBoxViewModel::class.java
    )
    private val lengthMeasurementBoxViewModel: LengthMeasurementBoxViewModel by createViewModel(
        LengthMeasurementBoxViewModel::class.java
    )
    private val pointAreaMeasurementBoxViewModel: PointAreaMeasurementBoxViewModel by createViewModel(
        PointAreaMeasurementBoxViewModel::class.java
    )
    private val surroundAreaMeasurementBoxViewModel: SurroundAreaMeasurementBoxViewModel by createViewModel(
        SurroundAreaMeasurementBoxViewModel::class.java
    )
    /**
     * Its list is the only one passed through orEmpty() when the five lists are merged in
     * observeViewModel.
     */
    internal val terrainAnalysisMeasurementBoxViewModel: TerrainAnalysisMeasurementBoxViewModel by createViewModel(
        TerrainAnalysisMeasurementBoxViewModel::class.java
    )

    // FileManager 实例
    private var gpxFileManager: GpxFileManager? = null
    /**
     * Both managers stay null until initData runs, and every call goes through ?., so a call made
     * before that does nothing.
     */
    private var csvFileManager: CsvFileManager? = null
    /**
     * Set by the CSV format dialog and read later, when request code 4 returns. It carries the
     * chosen format across the system file picker and stays null until a format is picked.
     */
    private var csvFormat: ExportFormat? = null

    /**
     * The state view is enabled here; its layout, a progress bar, is set in
     * initRvMeasurementRecordLibrary.
     */
    val measurementRecordLibraryAdapter: MeasurementRecordLibraryAdapter by lazy {
        MeasurementRecordLibraryAdapter(lifecycleOwner).apply {
            isStateViewEnable = true
        }
    }

    /**
     * Display strings in enum declaration order. handleSortOptionSelected maps the chosen string
     * back to its option with fromStringRes, so each option's string has to be distinct.
     */
    private val sortOptions: List<String> by lazy {
        MeasurementRecordLibrarySortOption.entries.map { option ->
            getString(option.stringResId)
        }
    }

    /**
     * Built on first use; whichever display string the user picks comes back through
     * handleSortOptionSelected.
     */
    private val sortPopupManager: SortPopupManager by lazy {
        SortPopupManager.getInstance(
            context = this,
            sortOptions = sortOptions,
            onSortOptionSelected = { selectedOption -> handleSortOptionSelected(selectedOption) }
        )
    }

    // ==================================================================================
    // 初始化方法
    // ==================================================================================
    override fun initData() {
        // 初始化 GpxFileManager
        initGpxFileManager()
        // 初始化 CsvFileManager
        initCsvFileManager()
        // 观察数据源
        observeViewModel()
    }

    override fun initView() {
        // 初始化对话框
        initDialogs()
        // 初始化监听器
        initListeners()
        // 初始化列表组件
        initRvMeasurementRecordLibrary()
    }

    override fun loadFeatures() {
        super.loadFeatures()

        // 在附加的功能中添加 ToolbarFeature
        addFeature(ToolbarFeature(binding.root, false, true, getString(R.string.project_title)) {
            ImmersionBarFeature(it).onAttach(this)
        })
    }

    /**
     * 初始化 GpxFileManager
     */
    private fun initGpxFileManager() {
        // The manager gets the shared dialogManager and only the IMPORT_STATE_DIALOG tag, so its
        // import progress dialog is the StateDialog registered under that tag in initDialogs.
        gpxFileManager = GpxFileManager.create(
            BaseFileManager.Config(
                context = this,
                lifecycleScope = lifecycleScope,
                contentResolver = contentResolver,
                dialogManager = dialogManager,
                importDialogTag = IMPORT_STATE_DIALOG,
                viewModelProvider = CommonApp.instance.getViewModelProvider()
            )
        )
    }

    /**
     * 初始化 CsvFileManager
     */
    private fun initCsvFileManager() {
        // Built from the same config as the GPX manager, so both share one import progress dialog.
        csvFileManager = CsvFileManager.create(
            BaseFileManager.Config(
                context = this,
                lifecycleScope = lifecycleScope,
                contentResolver = contentResolver,
                dialogManager = dialogManager,
                importDialogTag = IMPORT_STATE_DIALOG,
                viewModelProvider = CommonApp.instance.getViewModelProvider()
            )
        )
    }

    /**
     * Registers each dialog once under its tag. Later code fetches them by tag and casts: the show
     * methods use safe casts that quietly do nothing on a mismatch, while deleteMeasurementsRecord
     * uses a hard cast to StateDialog.
     */
    private fun initDialogs() {
        dialogManager.addDialog(DELETE_TIPS_DIALOG, createDeleteTipsDialog())
        dialogManager.addDialog(FILE_TYPE_OPTION_DIALOG, createFileTypeOptionDialog())
        dialogManager.addDialog(CSV_FORMAT_OPTION_DIALOG, createCsvFormatOptionDialog())
        dialogManager.addDialog(IMPORT_STATE_DIALOG, StateDialog(context, 0L))
        dialogManager.addDialog(DELETE_STATE_DIALOG, StateDialog(context, 0L))
    }

    private fun initRvMeasurementRecordLibrary() {
        binding.rvMeasurementRecordLibrary.apply {
            adapter = measurementRecordLibraryAdapter
            layoutManager = LinearLayoutManager(context)

            // 设置滚动监听
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Any state other than idle, that is dragging or settling, counts as scrolling for
                // the adapter.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // 设置滑动状态
                    measurementRecordLibraryAdapter.setScrollState(newState != RecyclerView.SCROLL_STATE_IDLE)
                }
            })
        }
        measurementRecordLibraryAdapter.apply {
            setStateViewLayout(context, R.layout.layout_progress_bar)
            // Keeps the select-all icon and the selected/total text in step with every selection
            // change the adapter reports.
            setSelectionCallback(object : MeasurementRecordLibraryAdapter.SelectionCallback {
                override fun onSelectionChanged(selectedCount: Int, totalCount: Int) {
                    updateSelectAllButton(selectedCount, totalCount)
                }
            })

            // The first argument sets the debounce interval. In edit mode a click only toggles
            // that row's selection; otherwise the record's subtype picks the target screen.
            setOnDebouncedItemClick(50) { _, _, position ->
                // 编辑模式下切换选中状态，否则打开对应的详情页
                if (getEditMode()) {
                    switchItemSelectionState(position)
                } else {
                    // The list item carries only an id here. The full entity is looked up again in
                    // its ViewModel's current list value, so if that list no longer holds the id,
                    // null is put as the extra.
                    val record = items[position]
                    when (record) {
                        is MeasurementRecord.PointMeasurement -> {
                            // Only point measurements use a different extra key, and they also
                            // pass the DETAIL mode.
                            val intent = Intent(context, PointMeasurementDetailActivity::class.java)
                            val entity = pointMeasurementBoxViewModel.pointMeasurementList.value
                                ?.find { it.id == record.id }
                            intent.putExtra("extra_point_measurement_data", entity)
                            intent.putExtra(
                                "extra_mode",
                                PointMeasurementDetailActivity.PointMeasurementDetailMode.DETAIL
                            )
                            startActivity(intent)
                        }

                        is MeasurementRecord.LengthMeasurement -> {
                            val intent = Intent(context, LengthMeasurementPreviewActivity::class.java)
                            val entity = lengthMeasurementBoxViewModel.lengthMeasurementList.value
                                ?.find { it.id == record.id }
                            intent.putExtra("extra_measurement_data", entity)
                            startActivity(intent)
                        }

                        is MeasurementRecord.PointAreaMeasurement -> {
                            val intent = Intent(context, PointAreaMeasurementPreviewActivity::class.java)
                            val entity = pointAreaMeasurementBoxViewModel.pointAreaMeasurementList.value
                                ?.find { it.id == record.id }
                            intent.putExtra("extra_measurement_data", entity)
                            startActivity(intent)
                        }

                        is MeasurementRecord.SurroundAreaMeasurement -> {
                            val intent = Intent(context, SurroundAreaMeasurementPreviewActivity::class.java)
                            val entity = surroundAreaMeasurementBoxViewModel.surroundAreaMeasurementList.value
                                ?.find { it.id == record.id }
                            intent.putExtra("extra_measurement_data", entity)
                            startActivity(intent)
                        }

                        is MeasurementRecord.TerrainAnalysisMeasurement -> {
                            val intent = Intent(context, TerrainAnalysisMeasurementPreviewActivity::class.java)
                            val entity = terrainAnalysisMeasurementBoxViewModel.terrainAnalysisMeasurementList.value
                                ?.find { it.id == record.id }
                            intent.putExtra("extra_measurement_data", entity)
                            startActivity(intent)
                        }
                    }
                }
            }
        }
    }

    /**
     * 观察数据源
     */
    private fun observeViewModel() {
        // 观察测量数据
        lifecycleScope.launch {
            // combine waits until all five flows have emitted once, then rebuilds and submits the
            // whole merged list whenever any of them changes. The also block starts the coordinate
            // collector right after this launch, so the two collectors run side by side in
            // lifecycleScope.
            combine(
                terrainAnalysisMeasurementBoxViewModel.terrainAnalysisMeasurementList.asFlow(),
                surroundAreaMeasurementBoxViewModel.surroundAreaMeasurementList.asFlow(),
                pointAreaMeasurementBoxViewModel.pointAreaMeasurementList.asFlow(),
                lengthMeasurementBoxViewModel.lengthMeasurementList.asFlow(),
                pointMeasurementBoxViewModel.pointMeasurementList.asFlow()
            ) { terrainAnalysisMeasurements, surroundAreaMeasurements, pointAreaMeasurements,
                lengthMeasurements, pointMeasurements ->
                buildCombinedList(
                    terrainAnalysisMeasurements.orEmpty(),
                    surroundAreaMeasurements,
                    pointAreaMeasurements,
                    lengthMeasurements,
                    pointMeasurements
                )
            }.collect { records ->
                measurementRecordLibraryAdapter.submitList(records)
            }
        }.also {
            // 观察当前坐标
            lifecycleScope.launch {
                // The current value gives the adapter an initial coordinate before the next fix
                // arrives. sample(500) passes at most the latest value per 500 ms window.
                GlobalCoordinateManager.currentGeodeticCoordinate
                    .onStart { emit(GlobalCoordinateManager.currentGeodeticCoordinate.value) }
                    .sample(500)
                    .collect { coordinate ->
                        measurementRecordLibraryAdapter.updateDistancesToCurrentPosition(coordinate)
                    }
            }
        }
    }

    private fun initListeners() {
        binding.tvSort.setOnClickListener { toggleSortPopup() }
        binding.ivImport.setOnClickListener { showFileTypeOptionDialog(true) }
        // Export opens the file type dialog only when at least one record is selected; with
        // nothing selected the tap is ignored.
        binding.ivDerived.setOnClickListener {
            if (measurementRecordLibraryAdapter.getSelectedItems().isNotEmpty()) {
                showFileTypeOptionDialog(false)
            }
        }
        binding.ivEdit.setOnClickListener { setEditMode(true) }
        binding.tvSelectAll.setOnClickListener { selectAll() }
        // Tapping the mask behind the sort popup closes the popup.
        binding.viewMask.setOnClickListener { dismissPopupWithAnimation() }

        // The bar's navigation action leaves edit mode; its position action starts the delete
        // flow.
        binding.babBtns.setOnBottomActionClickListener(
            onNavigationClick = { setEditMode(false) },
            onPositionClick = { deleteSelectedItems() })
    }

    /**
     * Switches the sort label's end icon to the up arrow before the popup opens below it, offset
     * by 12 dp.
     */
    private fun showPopupWithAnimation() {
        // 更换图标为展开状态
        binding.tvSort.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_arrow_up,
            0
        )
        sortPopupManager.showPopupWithAnimation(
            anchorView = binding.tvSort,
            mask = binding.viewMask,
            extraOffset = Pair(0, resources.getDimensionPixelSize(R.dimen.dp_12))
        )
    }

    /**
     * 取消弹出窗口的动画显示
     */
    private fun dismissPopupWithAnimation() {
        // 恢复图标状态
        binding.tvSort.setCompoundDrawablesWithIntrinsicBounds(
            0, 0,
            R.drawable.ic_arrow_down,
            0
        )
        sortPopupManager.dismissPopupWithAnimation()
    }

    /**
     * Called by the sort popup with the chosen display string. It resets the arrow, shows the
     * string, and hands the matching enum option to the adapter.
     */
    fun handleSortOptionSelected(selectedOption: String) {
        binding.tvSort.apply {
            // 恢复图标状态
            setCompoundDrawablesWithIntrinsicBounds(
                0, 0,
                R.drawable.ic_arrow_down,
                0
            )
            // 更新文本
            text = selectedOption
        }
        // 更新排序方式并排序
        measurementRecordLibraryAdapter.updateSortOption(
            MeasurementRecordLibrarySortOption.fromStringRes(
                this,
                selectedOption
            )
        )
        // The scroll to the top is posted rather than run at once, so it happens after the current
        // main-thread work, including the sort request above, has finished.
        binding.rvMeasurementRecordLibrary.apply {
            post { scrollToPosition(0) }
        }
    }

    /**
     * 创建删除确认对话框
     */
    private fun createDeleteTipsDialog(): TipsDialog {
        // Only the positive action is handled: confirming starts deleteMeasurementsRecord.
        return TipsDialog.Builder(this)
            .setTitle(getString(R.string.delete_confirmation))
            .setContent(getString(R.string.measurement_record_library_delete_tips))
            .setNegativeButton(getString(R.string.cancel))
            .setPositiveButton(getString(R.string.delete))
            .setOnActionListener(object : DialogActionListener {
                override fun onPositiveAction() {
                    deleteMeasurementsRecord()
                }
            })
            .build()
    }

    /**
     * 创建文件类型选择对话框
     */
    private fun createFileTypeOptionDialog(): OptionDialog {
        // The option order sets the indices read in showFileTypeOptionDialog: 0 is GPX, 1 is CSV.
        return OptionDialog.Builder(this)
            .setTitle(getString(R.string.file_type_selection))
            .setOptions(
                listOf(
                    getString(R.string.gpx_file),
                    getString(R.string.csv_file)
                )
            )
            .build()
    }

    /**
     * 创建 CSV 格式选择对话框
     */
    private fun createCsvFormatOptionDialog(): OptionDialog {
        // Indices 0, 1 and 2 map to STANDARD, CUSTOM and BLH in showCsvFormatOptionDialog, so this
        // order and that mapping must change together.
        return OptionDialog.Builder(this)
            .setTitle(getString(R.string.measurement_record_library_csv_format))
            .setOptions(
                listOf(
                    getString(R.string.csv_standard_export),
                    getString(R.string.csv_custom_export),
                    getString(R.string.csv_blh_export)
                )
            )
            .build()
    }

    /**
     * 显示文件类型选择对话框
     * @param isImport true: 导入模式, false: 导出模式
     */
    private fun showFileTypeOptionDialog(isImport: Boolean) {
        // One dialog instance serves both import and export. Its listener is replaced on every
        // show, so the isImport value the listener captures is the current one.
        dialogManager.getDialog(FILE_TYPE_OPTION_DIALOG)?.let {
            (it as? OptionDialog)?.let { dialog ->
                // 设置监听器
                dialog.setOnOptionDialogActionListener(object :
                    OptionDialog.OnOptionDialogActionListener {
                    override fun onPositiveAction(selectedIndex: Int, selectedOption: String) {
                        when (selectedIndex) {
                            0 -> { // GPX 文件
                                handleGpxAction(isImport)
                            }

                            1 -> {
                                handleCsvAction(isImport)
                            }
                        }
                    }
                })
                dialog.show()
            }
        }
    }

    /**
     * 显示 CSV 选择对话框
     */
    private fun showCsvFormatOptionDialog() {
        dialogManager.getDialog(CSV_FORMAT_OPTION_DIALOG)?.let {
            (it as? OptionDialog)?.let { dialog ->
                // 设置监听器
                dialog.setOnOptionDialogActionListener(object :
                    OptionDialog.OnOptionDialogActionListener {
                    // The name is the project name (empty when there is no current project), then
                    // _MR_, the compact timestamp and .csv. For example, a project named Site
                    // gives Site_MR_ followed by the timestamp.
                    override fun onPositiveAction(selectedIndex: Int, selectedOption: String) {
                        // An index outside 0 to 2 leaves csvFormat as it was, possibly still null,
                        // when the export starts.
                        when (selectedIndex) {
                            0 -> {
                                csvFormat = ExportFormat.CSV.STANDARD
                            }
                            1 -> {
                                csvFormat = ExportFormat.CSV.CUSTOM
                            }
                            2 -> {
                                csvFormat = ExportFormat.CSV.BLH
                            }
                        }
                        // 使用 manager 进行导出
                        csvFileManager?.exportFile(
                            this@MeasurementRecordLibraryActivity,
                            "${projectBoxViewModel.currentProject.value?.name ?: ""}_MR_${TimeUtils.convertDateToString(Date(),TimeUtils.compactDateTimeFormatter)}.csv"
                        )
                    }
                })
                dialog.show()
            }
        }
    }

    /**
     * 处理 GPX 文件操作
     */
    private fun handleGpxAction(isImport: Boolean) {
        // GPX export needs no format choice. The file name follows the CSV pattern with .gpx, and
        // the write is finished in onActivityResult under request code 2.
        if (isImport) {
            // 打开文件选择器
            gpxFileManager?.openFileSelector(this)
        } else {
            // 使用 manager 进行导出
            gpxFileManager?.exportFile(
                this,
                "${projectBoxViewModel.currentProject.value?.name ?: ""}_MR_${
                    TimeUtils.convertDateToString(
                        Date(), TimeUtils.compactDateTimeFormatter
                    )
                }.gpx"
            )
        }
    }

    /**
     * 处理 CSV 文件操作
     */
    private fun handleCsvAction(isImport: Boolean) {
        if (isImport) {
            // 打开文件选择器
            csvFileManager?.openFileSelector(this)
        } else {
            // CSV export first asks for a format; the export starts only from that dialog's
            // positive action.
            showCsvFormatOptionDialog()
        }
    }

    private fun toggleSortPopup() {
        // Taps during an open or close animation are ignored, so the popup is never toggled
        // mid-animation.
        if (sortPopupManager.isAnimating()) return
        if (sortPopupManager.isShowing()) {
            dismissPopupWithAnimation()
        } else {
            showPopupWithAnimation()
        }
    }

    private fun deleteSelectedItems() {
        val selectedItems = measurementRecordLibraryAdapter.getSelectedItems()
        // With nothing selected, a toast replaces the confirmation dialog, so deletion is never
        // confirmed on an empty selection from here.
        if (selectedItems.isEmpty()) {
            Toaster.show(R.string.measurement_record_library_delete_empty)
            return
        }
        dialogManager.showDialog(DELETE_TIPS_DIALOG)
    }

    private fun deleteMeasurementsRecord() {
        // The selection is read when the user confirms, then grouped by Kotlin class: one list per
        // record kind, keyed by KClass and matched by equality in the when below.
        val items = measurementRecordLibraryAdapter.getSelectedItems()

        // 按类型分组
        val groupedItems = items.groupBy { it::class }

        // Runs in lifecycleScope, so the async children share its dispatcher and are cancelled
        // with it. The progress dialog is shown and set to deleting before any removal starts.
        lifecycleScope.launch {
            dialogManager.showDialog(DELETE_STATE_DIALOG)

            val dialog = dialogManager.getDialog(DELETE_STATE_DIALOG) as StateDialog
            dialog.setCurrentState(DialogState.DELETE_DELETING, false)

            // 使用 async 并行处理不同类型的删除
            val deferredResults = groupedItems.map { (type, typeItems) ->
                async {
                    // A kind with no branch yields true, so it can never turn the overall result
                    // false.
                    when (type) {
                        MeasurementRecord.TerrainAnalysisMeasurement::class -> {
                            deleteTerrainAnalysisMeasurements(typeItems)
                        }

                        MeasurementRecord.SurroundAreaMeasurement::class -> {
                            deleteSurroundAreaMeasurements(typeItems)
                        }

                        MeasurementRecord.PointAreaMeasurement::class -> {
                            deletePointAreaMeasurements(typeItems)
                        }

                        MeasurementRecord.LengthMeasurement::class -> {
                            deleteLengthMeasurements(typeItems)
                        }

                        MeasurementRecord.PointMeasurement::class -> {
                            deletePointMeasurements(typeItems)
                        }

                        else -> true
                    }
                }
            }

            // 等待所有删除操作完成
            val results = deferredResults.awaitAll()
            // True only when every kind reported success. For example, results [true, false] give
            // false, and with no groups there are no results and all returns true.
            val finalSuccess = results.all { it }

            // The progress dialog closes before the toast, whatever the outcome.
            dialogManager.dismissDialog(DELETE_STATE_DIALOG)

            if (finalSuccess) {
                // Project data is refreshed only on full success; on a partial failure the kinds
                // that did succeed are not followed by this refresh.
                projectBoxViewModel.refreshProjects()
                projectBoxViewModel.updateCurrentProject()
                Toaster.show(getString(R.string.project_delete_success))
            } else {
                Toaster.show(getString(R.string.project_delete_failed))
            }
        }
    }

    /**
     * Turns the ViewModel's callback-based removal into a suspend call. The filtering and removal
     * call run in a new CoroutineScope on Dispatchers.Default, and the callback's success flag
     * resumes the caller. The empty lambda given to resume is its cancellation handler.
     */
    internal suspend fun deleteTerrainAnalysisMeasurements(
        terrainAnalysisMeasurementItems: List<MeasurementRecord>
    ): Boolean = suspendCancellableCoroutine { continuation ->
        CoroutineScope(Dispatchers.Default).launch {
            val itemsToDelete = terrainAnalysisMeasurementItems
                .filterIsInstance<MeasurementRecord.TerrainAnalysisMeasurement>()
                .map { it.data }

            terrainAnalysisMeasurementBoxViewModel.removeTerrainAnalysisMeasurements(
                itemsToDelete
            ) { success ->
                continuation.resume(success) { }
            }
        }
    }

    /**
     * Same wrapping as the terrain version, except that filtering and the removal call run on the
     * caller's thread inside suspendCancellableCoroutine. filterIsInstance keeps only this kind,
     * so a mixed list is narrowed before removal.
     */
    internal suspend fun deleteSurroundAreaMeasurements(surroundAreaMeasurementItems: List<MeasurementRecord>): Boolean =
        suspendCancellableCoroutine { continuation ->
            val itemsToDelete = surroundAreaMeasurementItems
                .filterIsInstance<MeasurementRecord.SurroundAreaMeasurement>()
                .map { it.data }

            surroundAreaMeasurementBoxViewModel.removeSurroundAreaMeasurements(
                itemsToDelete
            ) { success ->
                continuation.resume(success) { }
            }
        }

    /**
     * Same pattern for point area records; the result is whatever flag the ViewModel callback
     * passes.
     */
    internal suspend fun deletePointAreaMeasurements(pointAreaMeasurementItems: List<MeasurementRecord>): Boolean =
        suspendCancellableCoroutine { continuation ->
            val itemsToDelete = pointAreaMeasurementItems
                .filterIsInstance<MeasurementRecord.PointAreaMeasurement>()
                .map { it.data }

            pointAreaMeasurementBoxViewModel.removePointAreaMeasurements(
                itemsToDelete
            ) { success ->
                continuation.resume(success) { }
            }
        }

    /**
     * Same pattern for length records, narrowed to LengthMeasurement before their data is removed.
     */
    internal suspend fun deleteLengthMeasurements(lengthMeasurementItems: List<MeasurementRecord>): Boolean =
        suspendCancellableCoroutine { continuation ->
            val itemsToDelete = lengthMeasurementItems
                .filterIsInstance<MeasurementRecord.LengthMeasurement>()
                .map { it.data }

            lengthMeasurementBoxViewModel.removeLengthMeasurements(
                itemsToDelete
            ) { success ->
                continuation.resume(success) { }
            }
        }

    /**
     * Same pattern for point records; the caller stays suspended until the ViewModel callback
     * fires.
     */
    internal suspend fun deletePointMeasurements(pointMeasurementItems: List<MeasurementRecord>): Boolean =
        suspendCancellableCoroutine { continuation ->
            val itemsToDelete = pointMeasurementItems
                .filterIsInstance<MeasurementRecord.PointMeasurement>()
                .map { it.data }

            pointMeasurementBoxViewModel.removePointMeasurements(
                itemsToDelete
            ) { success ->
                continuation.resume(success) { }
            }
        }

    /**
     * All-selected needs at least one selection: 0 of 0 shows the unselected icon, while 5 of 5
     * shows the selected one. The text is filled from the statistics format with the selected
     * count and then the total.
     */
    private fun updateSelectAllButton(selectedCount: Int, totalCount: Int) {
        val isAllSelected = selectedCount != 0 && selectedCount == totalCount
        binding.tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(
            0, // 左侧图标资源
            if (isAllSelected) R.drawable.ic_checkbox_selected else R.drawable.ic_checkbox_unselected, // 顶部图标资源
            0, // 右侧图标资源
            0  // 底部图标资源
        )
        binding.tvStatistics.text = getString(R.string.sidebar_geodetic_coordinates_statistics_format, selectedCount, totalCount)
    }

    private fun selectAll() {
        // The adapter reports whether everything is now selected, and the count follows from that.
        // For example, with 7 items the first tap gives 7 of 7 and a second tap gives 0 of 7.
        val allSelected = measurementRecordLibraryAdapter.toggleAllSelection()
        val selectedCount = if (allSelected) measurementRecordLibraryAdapter.items.size else 0
        updateSelectAllButton(
            selectedCount,
            measurementRecordLibraryAdapter.items.size
        )
    }

    private fun setEditMode(isEdit: Boolean) {
        // 记录切换前的状态
        val wasLlBtnsVisible = binding.llBtns.isVisible
        // The bar's visibility is captured before the change so its height is compensated only on
        // a real show or hide. When hiding, height still returns the last measured value because
        // no layout has run yet, so the list scrolls back by that amount.
        binding.llBtns.isVisible = isEdit
        binding.ivImport.isVisible = !isEdit
        binding.ivDerived.isVisible = isEdit
        binding.ivEdit.isVisible = !isEdit
        binding.tvSelectAll.isVisible = isEdit
        // 计算llBtns的高度变化
        if (isEdit && !wasLlBtnsVisible) {
            // 从隐藏到显示
            binding.llBtns.post {
                // Read in a post because the bar has only just been made visible and has no
                // measured height until layout. A bar measured at 120 px scrolls the list down by
                // 120 px.
                val height = binding.llBtns.height
                // 向下滚动
                binding.rvMeasurementRecordLibrary.scrollBy(0, height)
            }
        } else if (!isEdit && wasLlBtnsVisible) {
            // 从显示到隐藏
            val height = binding.llBtns.height
            // 向上滚动相同的高度
            binding.rvMeasurementRecordLibrary.scrollBy(0, -height);
        }
        // On entering edit mode the count restarts at 0 of the current item total.
        measurementRecordLibraryAdapter.setEditMode(isEdit)
        if (isEdit) {
            updateSelectAllButton(
                0,
                measurementRecordLibraryAdapter.items.size
            )
        }
    }

    /**
     * 刷新媒体库（让文件在文件管理器中可见）
     */
    private fun refreshMediaStore(uri: Uri) {
        // 通知系统媒体库更新
        val mediaIntent = Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        // The scan intent carries the written file's uri, and is sent only after a successful
        // write.
        mediaIntent.data = uri
        sendBroadcast(mediaIntent)
    }

    /**
     * 处理文件选择结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Requests 1 and 3 are import picks handed to the matching manager's file selector, which
        // reads the result itself. Requests 2 and 4 return an export destination.
        when (requestCode) {
            1 -> {
                gpxFileManager?.fileSelector?.obtainResult(requestCode, resultCode, data)
            }

            2 -> {
                // A write happens only on RESULT_OK with a uri. The adapter's selection at that
                // moment is mapped to origin entities and written, and the media scan runs only if
                // the write succeeds.
                if (resultCode == RESULT_OK && data != null) {
                    data.data?.let { uri ->
                        // 使用 manager 写入文件
                        gpxFileManager?.writeFile(
                            uri,
                            measurementRecordLibraryAdapter.getSelectedItems()
                                .map { it.originEntity }) { success ->
                            if (success) {
                                refreshMediaStore(uri)
                            }
                        }
                    }
                }
            }

            3 -> {
                csvFileManager?.fileSelector?.obtainResult(requestCode, resultCode, data)
            }
            4 -> {
                // Same as request 2, except the CSV write also receives csvFormat, saved when the
                // format dialog was confirmed.
                if (resultCode == RESULT_OK && data != null) {
                    data.data?.let { uri ->
                        // 使用 manager 写入文件
                        csvFileManager?.writeFile(
                            uri,
                            measurementRecordLibraryAdapter.getSelectedItems()
                                .map { it.originEntity },csvFormat) { success ->
                            if (success) {
                                refreshMediaStore(uri)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 构建合并后的列表
     */
    fun buildCombinedList(
        terrainAnalysisMeasurements: List<TerrainAnalysisMeasurementEntity>,
        surroundAreaMeasurements: List<SurroundAreaMeasurementEntity>,
        pointAreaMeasurements: List<PointAreaMeasurementEntity>,
        lengthMeasurements: List<LengthMeasurementEntity>,
        pointMeasurements: List<PointMeasurementEntity>
    ): List<MeasurementRecord> = buildList {
        // Kinds are appended in a fixed order: terrain, surround area, point area, length, then
        // point. For example, 2 terrain and 1 point entity give 3 records, with the terrain
        // records first.
        addAll(terrainAnalysisMeasurements.map { MeasurementRecord.TerrainAnalysisMeasurement(it) })
        addAll(surroundAreaMeasurements.map { MeasurementRecord.SurroundAreaMeasurement(it) })
        addAll(pointAreaMeasurements.map { MeasurementRecord.PointAreaMeasurement(it) })
        addAll(lengthMeasurements.map { MeasurementRecord.LengthMeasurement(it) })
        addAll(pointMeasurements.map { MeasurementRecord.PointMeasurement(it) })
    }

    /**
     * Keys into dialogManager. IMPORT_STATE_DIALOG is also given to both file managers, so it must
     * match the tag registered in initDialogs.
     */
    companion object {
        private const val DELETE_TIPS_DIALOG = "DELETE_TIPS_DIALOG"
        private const val DELETE_STATE_DIALOG = "DELETE_STATE_DIALOG"
        private const val FILE_TYPE_OPTION_DIALOG = "FILE_TYPE_OPTION_DIALOG"
        private const val CSV_FORMAT_OPTION_DIALOG = "CSV_FORMAT_OPTION_DIALOG"
        private const val IMPORT_STATE_DIALOG = "IMPORT_STATE_DIALOG"
    }
}
