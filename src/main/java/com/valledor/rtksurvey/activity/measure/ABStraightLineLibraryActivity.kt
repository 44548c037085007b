/*
 * Shows the stored AB straight-line measurements as a sortable list where the user can select,
 * delete, import, export or upload records, or tap one to open the stakeout screen. initView
 * registers tagged dialogs in dialogManager and wires buttons and the list. initData builds the
 * GPX and CSV file managers and subscribes to the measurement list and to position updates, which
 * feed distance values into the adapter. In edit mode the adapter's selected items become the
 * input for deletion, export and upload. Exports finish in onActivityResult, and a CSV write uses
 * whatever csvFormat the format dialog last set.
 */
package com.valledor.rtksurvey.activity.measure

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.google.gson.Gson
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.bean.StakeoutStatusEnum
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.appmodule.uiwidgets.setOnBottomActionClickListener
import com.valledor.common.base.CommonApp
import com.valledor.common.base.createViewModel
import com.valledor.common.listener.DialogActionListener
import com.valledor.common.manager.DialogManager
import com.valledor.common.utils.TimeUtils
import com.valledor.network.api.UploadGeoJsonApi
import com.valledor.network.exception.ResultException
import com.valledor.network.model.HttpData
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.activity.my.LoginActivity
import com.valledor.rtksurvey.adapter.ABStraightLineLibraryAdapter
import com.valledor.rtksurvey.bean.ABStraightLineLibrarySortOption
import com.valledor.rtksurvey.bean.ExportFormat
import com.valledor.rtksurvey.databinding.ActivityAbStraightLineLibraryBinding
import com.valledor.rtksurvey.dialog.DialogState
import com.valledor.rtksurvey.dialog.OptionDialog
import com.valledor.rtksurvey.dialog.StateDialog
import com.valledor.rtksurvey.dialog.TipsDialog
import com.valledor.rtksurvey.manager.BaseFileManager
import com.valledor.rtksurvey.manager.CsvFileManager
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.rtksurvey.manager.GpxFileManager
import com.valledor.rtksurvey.manager.SortPopupManager
import com.valledor.rtksurvey.utils.GeoJsonConverter
import com.valledor.rtksurvey.viewmodel.ABStraightLineMeasurementBoxViewModel
import com.valledor.rtksurvey.viewmodel.LoginViewModel
import com.valledor.rtksurvey.viewmodel.ProjectBoxViewModel
import java.time.Instant
import java.util.Date
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class ABStraightLineLibraryActivity : BaseActivity<ActivityAbStraightLineLibraryBinding>() {

    /**
     * Created on first use. initDialogs registers every tagged dialog here, and all later
     * showDialog, getDialog and dismissDialog calls look dialogs up by those tags, so they rely on
     * initDialogs having run.
     */
    private val dialogManager by lazy {
        DialogManager.create(
            lifecycleOwner = lifecycleOwner
        )
    }

    private val loginViewModel by createViewModel(LoginViewModel::class.java)
    private val projectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)
    private val abStraightLineMeasurementBoxViewModel by createViewModel(ABStraightLineMeasurementBoxViewModel::class.java)

    /**
     * Enabling the state view lets an empty list show the no-data layout that
     * initRvABStraightLineLibrary assigns.
     */
    private val abStraightLineLibraryAdapter by lazy {
        ABStraightLineLibraryAdapter(lifecycleOwner).apply {
            isStateViewEnable = true
        }
    }

    /**
     * Both managers are null until initData creates them, and every call goes through ?., so file
     * actions before that do nothing.
     */
    private var gpxFileManager: GpxFileManager? = null
    private var csvFileManager: CsvFileManager? = null
    /**
     * Null until the user picks a CSV format. An out-of-range pick keeps the previous value, and
     * it is read again when the CSV export result arrives.
     */
    private var csvFormat: ExportFormat? = null

    companion object {
        // 删除测量数据的 TipsDialog 的 tag
        private const val DELETE_TIPS_DIALOG = "DELETE_TIPS_DIALOG"

        // 删除测量数据的 StateDialog 的 tag
        private const val DELETE_STATE_DIALOG = "DELETE_STATE_DIALOG"

        // 导入导出文件类型选择的 OptionDialog 的 tag
        private const val FILE_TYPE_OPTION_DIALOG = "FILE_TYPE_OPTION_DIALOG"

        // 导入和导出测量数据的 StateDialog 的 tag
        private const val IMPORT_STATE_DIALOG = "IMPORT_STATE_DIALOG"

        // 上传数据的 StateDialog 的 tag
        private const val UPLOAD_STATE_DIALOG = "UPLOAD_STATE_DIALOG"

        // CSV 导出格式选项 OptionDialog 的 tag
        private const val CSV_FORMAT_OPTION_DIALOG = "CSV_FORMAT_OPTION_DIALOG"

        // 重新放样 TipsDialog 的 tag
        private const val RESTART_STAKE_OUT_TIPS_DIALOG = "RESTART_STAKE_OUT_TIPS_DIALOG"
    }

    /**
     * Labels follow the enum's declaration order. The same strings are turned back into an option
     * by fromStringRes when one is picked.
     */
    private val sortOptions by lazy {
        ABStraightLineLibrarySortOption.entries.map { getString(it.stringResId) }
    }

    private val sortPopupManager by lazy {
        // The callback receives the chosen label string, not the enum entry.
        SortPopupManager.getInstance(this, sortOptions) { option ->
            handleSortOptionSelected(option)
        }
    }

    override fun loadFeatures() {
        super.loadFeatures()
        // The toolbar gets a back button and the screen title. ImmersionBarFeature is attached
        // inside the toolbar's callback, using the value that callback supplies.
        addFeature(
            ToolbarFeature(
                binding.root,
                showBackButton = true,
                title = getString(R.string.ab_straight_line_library)
            ) {
                ImmersionBarFeature(it).onAttach(this)
            }
        )
    }

    override fun initView() {
        // Dialogs are registered first so that later listeners and file managers can find them by
        // tag.
        initDialogs()
        initListeners()
        initRvABStraightLineLibrary()
    }

    override fun initData() {
        // Both file managers receive dialogManager and IMPORT_STATE_DIALOG, so they show progress
        // in the dialog registered in initDialogs.
        initGpxFileManager()
        initCsvFileManager()
        observeViewModel()
    }

    private fun initDialogs() {
        dialogManager.apply {
            addDialog(DELETE_TIPS_DIALOG, createDeleteTipsDialog())
            addDialog(FILE_TYPE_OPTION_DIALOG, createFileTypeOptionDialog())
            addDialog(CSV_FORMAT_OPTION_DIALOG, createCsvFormatOptionDialog())
            addDialog(RESTART_STAKE_OUT_TIPS_DIALOG, createRestartStakeoutTipsDialog())
            // Import, delete and upload each get their own StateDialog instance, so their states
            // never overwrite one another.
            addDialog(IMPORT_STATE_DIALOG, StateDialog(context, 0L))
            addDialog(DELETE_STATE_DIALOG, StateDialog(context, 0L))
            addDialog(UPLOAD_STATE_DIALOG, StateDialog(context, 0L))
        }
    }

    private fun initListeners() {
        binding.apply {
            tvSort.setOnClickListener { toggleSortPopup() }
            // The empty-selection check and the login check happen inside uploadData.
            ivUpload.setOnClickListener { uploadData() }
            ivImport.setOnClickListener { showFileTypeOptionDialog(true) }
            // With nothing selected, tapping export is silently ignored; no toast is shown.
            ivDerived.setOnClickListener {
                if (abStraightLineLibraryAdapter.getSelectedItems().isNotEmpty()) {
                    showFileTypeOptionDialog(false)
                }
            }
            ivAdd.setOnClickListener {
                startActivity(Intent(context, ABStraightLineMeasurementActivity::class.java))
            }
            ivEdit.setOnClickListener { setEditMode(true) }
            tvSelectAll.setOnClickListener { selectAll() }
            viewMask.setOnClickListener { dismissPopupWithAnimation() }
            // The navigation action leaves edit mode, and the positive action starts deletion of
            // the selection.
            babBtns.setOnBottomActionClickListener(
                onNavigationClick = { setEditMode(false) },
                onPositionClick = { deleteSelectedItems() }
            )
        }
    }

    private fun initRvABStraightLineLibrary() {
        binding.rvAbStraightLineLibrary.apply {
            adapter = abStraightLineLibraryAdapter
            layoutManager = LinearLayoutManager(context)
            // 滚动时通知适配器当前是否处于滚动状态
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Dragging and settling both count as scrolling; only SCROLL_STATE_IDLE
                    // reports false.
                    abStraightLineLibraryAdapter.setScrollState(newState != RecyclerView.SCROLL_STATE_IDLE)
                }
            })
        }

        abStraightLineLibraryAdapter.apply {
            setStateViewLayout(context, R.layout.view_no_data)
            // 设置全选状态变化回调
            setSelectionCallback(object : ABStraightLineLibraryAdapter.SelectionCallback {
                override fun onSelectionChanged(selectedCount: Int, totalCount: Int) {
                    // Keeps the select-all icon and the "selected of total" text in step with the
                    // adapter's selection.
                    updateSelectAllButton(selectedCount, totalCount)
                }
            })
            // Taps within 50 ms are debounced. In edit mode a tap only toggles selection.
            // Otherwise a STAKED record goes through the restart confirmation, and any other
            // status opens stakeout directly.
            setOnDebouncedItemClick(50L) { _, _, position ->
                if (getEditMode()) {
                    // 编辑模式下切换选中状态
                    switchItemSelectionState(position)
                } else {
                    val abStraightLine = items[position]
                    if (abStraightLine.stakeoutStatus == StakeoutStatusEnum.STAKED) {
                        // 已放样的记录需先确认是否重新放样
                        lastSelectedABStraightLine = abStraightLine
                        dialogManager.showDialog(RESTART_STAKE_OUT_TIPS_DIALOG)
                    } else {
                        jumpToStakeoutActivity(abStraightLine)
                    }
                }
            }
        }
    }

    private fun observeViewModel() {
        // Each new list from the view model replaces the adapter's contents, so deletes, imports
        // and refreshes appear without manual reloads.
        abStraightLineMeasurementBoxViewModel.abStraightLineMeasurementList.observe(this) { dataList ->
            abStraightLineLibraryAdapter.submitList(dataList)
        }

        // The collection is tied to the activity's lifecycleScope and is cancelled with it.
        // onStart seeds the flow with the current value so distances exist before the first
        // position change. sample then passes at most the latest coordinate per 500 ms tick and
        // drops the intermediate ones.
        lifecycleScope.launch {
            // 以当前坐标作为初始值，收集坐标变化
            GlobalCoordinateManager.currentGeodeticCoordinate
                .onStart { emit(GlobalCoordinateManager.currentGeodeticCoordinate.value) }
                // 每500ms最多更新一次UI
                .sample(500L)
                .collect { coordinate ->
                    // 更新适配器中的距离计算
                    abStraightLineLibraryAdapter.updateDistances(coordinate)
                }
        }
    }

    /**
     * 切换排序弹窗的显示状态
     */
    private fun toggleSortPopup() {
        // 如果正在动画中，不处理点击事件
        if (sortPopupManager.isAnimating()) return

        // A tap during an animation is ignored by the early return above. Otherwise the tap flips
        // between showing and hiding.
        if (sortPopupManager.isShowing()) {
            dismissPopupWithAnimation()
        } else {
            showPopupWithAnimation()
        }
    }

    /**
     * 显示排序弹窗并启动动画
     */
    private fun showPopupWithAnimation() {
        // The arrow turns upward while the popup is open; both dismiss paths set it back to down.
        binding.tvSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.triangle_up, 0)
        sortPopupManager.showPopupWithAnimation(binding.tvSort, binding.viewMask,
            Pair(0, resources.getDimensionPixelSize(R.dimen.dp_118)))
    }

    /**
     * 关闭排序弹窗并启动动画
     */
    private fun dismissPopupWithAnimation() {
        binding.tvSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.triangle_down, 0)
        sortPopupManager.dismissPopupWithAnimation()
    }

    /**
     * 处理排序选项选择
     */
    private fun handleSortOptionSelected(option: String) {
        binding.tvSort.apply {
            // Resets the arrow because choosing an option ends the open popup state shown by the
            // up arrow.
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.triangle_down, 0)
            text = option
        }
        // 应用排序
        abStraightLineLibraryAdapter.updateSortOption(ABStraightLineLibrarySortOption.fromStringRes(this, option))
        // 重新排序完成后滚动RecyclerView列表
        binding.rvAbStraightLineLibrary.apply {
            // Deferring with post runs the jump to the top after the reordered list is laid out,
            // not before.
            post { scrollToPosition(0) }
        }
    }

    private fun setEditMode(isEdit: Boolean) {
        binding.apply {
            // 记录切换前按钮栏是否可见
            val wasBtnsVisible = llBtns.visibility == View.VISIBLE

            // 统一设置所有相关UI元素的可见性
            llBtns.visibility = if (isEdit) View.VISIBLE else View.GONE
            // Upload, export and select-all appear only in edit mode. Import, add and edit appear
            // only outside it.
            ivUpload.visibility = if (isEdit) View.VISIBLE else View.GONE
            ivImport.visibility = if (!isEdit) View.VISIBLE else View.GONE
            ivDerived.visibility = if (isEdit) View.VISIBLE else View.GONE
            ivAdd.visibility = if (!isEdit) View.VISIBLE else View.GONE
            ivEdit.visibility = if (!isEdit) View.VISIBLE else View.GONE
            tvSelectAll.visibility = if (isEdit) View.VISIBLE else View.GONE

            // 延迟处理列表滚动，确保布局已更新
            if (isEdit && !wasBtnsVisible) {
                // On entry the bar has no measured height yet, so the scroll waits for its layout.
                // For example, a 120 px bar scrolls the list down 120 px on entry and back up 120
                // px on exit.
                llBtns.post {
                    rvAbStraightLineLibrary.scrollBy(0, llBtns.height)
                }
            } else if (!isEdit && wasBtnsVisible) {
                // On exit the height is still the last measured value, so no wait is needed.
                rvAbStraightLineLibrary.scrollBy(0, -llBtns.height)
            }
        }
        abStraightLineLibraryAdapter.setEditMode(isEdit)
        // 重置全选按钮状态
        if (isEdit) {
            // Entering edit mode shows "0 of N" right away. The count comes from the adapter's
            // current items.
            updateSelectAllButton(0, abStraightLineLibraryAdapter.items.size)
        }
    }

    /**
     * 更新全选按钮状态
     */
    private fun updateSelectAllButton(selectedCount: Int, totalCount: Int) {
        binding.apply {
            // The "all selected" icon needs a non-zero count equal to the total. An empty list (0
            // of 0) therefore shows the off icon.
            val image = if (selectedCount != 0 && (selectedCount == totalCount)) R.drawable.select_all_on else R.drawable.select_all_off
            tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(0, image, 0, 0)
            tvStatistics.text = getString(R.string.stakeout_library_select_tips, selectedCount, totalCount)
        }
    }

    /**
     * 选择/取消选择所有项目
     */
    private fun selectAll() {
        // The return value tells whether everything is now selected. The counter is set to all or
        // none, without asking the adapter for a count.
        val isSelect = abStraightLineLibraryAdapter.toggleAllSelection()
        updateSelectAllButton(if (isSelect) abStraightLineLibraryAdapter.items.size else 0, abStraightLineLibraryAdapter.items.size)
    }

    /**
     * 删除选中的放样数据
     * 如果没有选中任何数据，显示提示信息
     */
    private fun deleteSelectedItems() {
        // An empty selection only produces a toast; a non-empty one asks for confirmation before
        // anything is removed.
        when (abStraightLineLibraryAdapter.getSelectedItems().isEmpty()) {
            true -> {
                Toaster.show(R.string.measure_library_is_empty)
            }
            false -> {
                dialogManager.showDialog(DELETE_TIPS_DIALOG)
            }
        }
    }

    private fun createDeleteTipsDialog(): TipsDialog {
        return TipsDialog.Builder(this)
            .setTitle(getString(R.string.stakeout_library_delete_title))
            .setContent(getString(R.string.stakeout_library_delete_tips))
            .setNegativeButton(getString(R.string.dialog_no))
            .setPositiveButton(getString(R.string.dialog_yes))
            .setOnActionListener(object : DialogActionListener {
                // Shows the deleting state without waiting, then removes the selection as it
                // stands at confirmation time. The dialog is dismissed in the callback whatever
                // the result.
                override fun onPositiveAction() {
                    // 显示 StateDialog
                    dialogManager.showDialog(DELETE_STATE_DIALOG)
                    val stateDialog = dialogManager.getDialog(DELETE_STATE_DIALOG) as StateDialog
                    stateDialog.setCurrentState(DialogState.DELETE_DELETING, false)

                    // 调用 removeABStraightLineMeasurements 方法删除记录
                    this@ABStraightLineLibraryActivity.abStraightLineMeasurementBoxViewModel.removeABStraightLineMeasurements(
                        abStraightLineLibraryAdapter.getSelectedItems()
                    ) { success ->
                        // 删除完成后关闭 StateDialog
                        dialogManager.dismissDialog(DELETE_STATE_DIALOG)

                        // 根据删除结果显示不同的 Toast 提示
                        if (success) {
                            // On success, the project list and current project are reloaded so
                            // they match the store after the removal.
                            this@ABStraightLineLibraryActivity.projectBoxViewModel.apply {
                                // 直接刷新项目列表和当前项目数据
                                refreshProjects()
                                updateCurrentProject()
                            }
                            Toaster.show(getString(R.string.stakeout_library_delete_success))
                        } else {
                            Toaster.show(getString(R.string.stakeout_library_delete_failure))
                        }
                    }
                }
            })
            .build()
    }

    private fun createFileTypeOptionDialog(): OptionDialog {
        // Option order matters: showFileTypeOptionDialog treats index 0 as GPX and index 1 as CSV.
        return OptionDialog.Builder(this)
            .setTitle(getString(R.string.stakeout_library_file_type_title))
            .setOptions(listOf(getString(R.string.gpx), getString(R.string.csv)))
            .build()
    }

    /**
     * 初始化GPX文件管理器
     */
    private fun initGpxFileManager() {
        // Accepted data types are limited to ABStraightLineMeasurementEntity. initCsvFileManager
        // builds an identical config for the CSV manager.
        val viewModelProvider = CommonApp.instance.getViewModelProvider()
        val viewModelClasses = setOf(ABStraightLineMeasurementEntity::class.java)

        gpxFileManager = GpxFileManager.create(
            BaseFileManager.Config(
                context = this,
                lifecycleScope = lifecycleScope,
                contentResolver = contentResolver,
                dialogManager = dialogManager,
                importDialogTag = IMPORT_STATE_DIALOG,
                viewModelProvider = viewModelProvider,
                allowedDataTypes = viewModelClasses
            )
        )
    }

    private fun initCsvFileManager() {
        val viewModelProvider = CommonApp.instance.getViewModelProvider()
        val viewModelClasses = setOf(ABStraightLineMeasurementEntity::class.java)

        csvFileManager = CsvFileManager.create(
            BaseFileManager.Config(
                context = this,
                lifecycleScope = lifecycleScope,
                contentResolver = contentResolver,
                dialogManager = dialogManager,
                importDialogTag = IMPORT_STATE_DIALOG,
                viewModelProvider = viewModelProvider,
                allowedDataTypes = viewModelClasses
            )
        )
    }

    private fun handleGpxAction(isImport: Boolean) {
        if (isImport) {
            // Import only opens the picker; the picked file comes back through onActivityResult.
            gpxFileManager?.openFileSelector(this)
        } else {
            // The file name is the project name, "_ABL_", a compact timestamp and ".gpx". With no
            // current project the name part is empty, so the file name starts with "_ABL_".
            gpxFileManager?.exportFile(
                this,
                "${projectBoxViewModel.currentProject.value?.name ?: ""}_ABL_${
                    TimeUtils.convertDateToString(
                        Date(),
                        TimeUtils.compactDateTimeFormatter
                    )
                }.gpx"
            )
        }
    }

    private fun handleCsvAction(isImport: Boolean) {
        if (isImport) {
            // CSV import needs no format choice; only export asks for one.
            csvFileManager?.openFileSelector(this)
        } else {
            // 导出前先选择CSV格式
            showCsvFormatOptionDialog()
        }
    }

    private fun showFileTypeOptionDialog(isImport: Boolean) {
        (dialogManager.getDialog(FILE_TYPE_OPTION_DIALOG) as? OptionDialog)?.apply {
            // The single dialog instance is shared by import and export, so the listener is
            // replaced on every call to capture the latest isImport.
            setOnOptionDialogActionListener(object : OptionDialog.OnOptionDialogActionListener {
                override fun onPositiveAction(selectedIndex: Int, selectedOption: String) {
                    when (selectedIndex) {
                        0 -> {
                            handleGpxAction(isImport)
                        }
                        1 -> {
                            handleCsvAction(isImport)
                        }
                    }
                }
            })
            show()
        }
    }

    private fun showCsvFormatOptionDialog() {
        (dialogManager.getDialog(CSV_FORMAT_OPTION_DIALOG) as? OptionDialog)?.apply {
            setOnOptionDialogActionListener(object : OptionDialog.OnOptionDialogActionListener {
                override fun onPositiveAction(selectedIndex: Int, selectedOption: String) {
                    // Index 0 maps to STANDARD, 1 to CUSTOM and 2 to BLH, matching the option
                    // order in createCsvFormatOptionDialog. Any other index keeps the earlier
                    // value, which may be null.
                    csvFormat = when (selectedIndex) {
                        0 -> ExportFormat.CSV.STANDARD
                        1 -> ExportFormat.CSV.CUSTOM
                        2 -> ExportFormat.CSV.BLH
                        else -> csvFormat
                    }
                    // Only starts the export. The rows are written in onActivityResult, which
                    // reads csvFormat again at that point.
                    csvFileManager?.exportFile(
                        this@ABStraightLineLibraryActivity,
                        "${projectBoxViewModel.currentProject.value?.name ?: ""}_ABL_${
                            TimeUtils.convertDateToString(
                                Date(),
                                TimeUtils.compactDateTimeFormatter
                            )
                        }.csv"
                    )
                }
            })
            show()
        }
    }

    private fun createCsvFormatOptionDialog(): OptionDialog {
        return OptionDialog.Builder(this)
            .setTitle(getString(R.string.stakeout_library_csv_format_title))
            .setOptions(
                listOf(
                    getString(R.string.standard_format),
                    getString(R.string.customize),
                    getString(R.string.blh_format)
                )
            )
            .build()
    }

    private fun createRestartStakeoutTipsDialog(): TipsDialog {
        return TipsDialog.Builder(this)
            .setTitle(getString(R.string.stakeout_library_restart_stakeout_title))
            .setContent(getString(R.string.stakeout_library_restart_stakeout_tips_1))
            .setNegativeButton(getString(R.string.dialog_no))
            .setPositiveButton(getString(R.string.dialog_yes))
            .setOnActionListener(object : DialogActionListener {
                // Confirming resets the remembered record to UNSTAKED, stamps it with the current
                // time and saves it. Only a successful save continues to the project update and
                // navigation.
                override fun onPositiveAction() {
                    // 将当前选中的 ABStraightLineMeasurementEntity 的放样状态标记为 UNSTAKED
                    lastSelectedABStraightLine?.let { updatedABStraightLineMeasurementData ->
                        updatedABStraightLineMeasurementData.stakeoutStatus = StakeoutStatusEnum.UNSTAKED
                        updatedABStraightLineMeasurementData.updateTime = Instant.now().toEpochMilli()

                        this@ABStraightLineLibraryActivity.abStraightLineMeasurementBoxViewModel.putABStraightLineMeasurement(
                            updatedABStraightLineMeasurementData
                        ) { success ->
                            if (success) {
                                updateProjectWithABStraightLineMeasurement(updatedABStraightLineMeasurementData)
                            } else {
                                Toaster.show(getString(R.string.common_operation_failure))
                            }
                        }
                    }
                    // 清空最后选中的记录
                    lastSelectedABStraightLine = null
                }
            })
            .build()
    }

    private fun updateProjectWithABStraightLineMeasurement(updatedABStraightLineMeasurementData: ABStraightLineMeasurementEntity) {
        // With no current project nothing happens: nothing is saved to a project and stakeout is
        // never opened.
        this@ABStraightLineLibraryActivity.projectBoxViewModel.currentProject.value?.let {
            it.abStraightLineMeasurements.apply {
                // Appends the record to the project's list unconditionally, then bumps the
                // project's update time before saving.
                add(updatedABStraightLineMeasurementData)
            }
            it.updateTime = Instant.now().toEpochMilli()
            this@ABStraightLineLibraryActivity.projectBoxViewModel.putProject(it) { success ->
                if (success) {
                    // 更新完成后，重新加载ABStraightLineMeasurementBoxViewModel的数据，以确保界面上的数据是最新的
                    this@ABStraightLineLibraryActivity.abStraightLineMeasurementBoxViewModel.refreshABStraightLineMeasurements()
                    jumpToStakeoutActivity(updatedABStraightLineMeasurementData)
                } else {
                    Toaster.show(getString(R.string.common_operation_failure))
                }
            }
        }
    }

    private fun jumpToStakeoutActivity(abStraightLineMeasurement: ABStraightLineMeasurementEntity) {
        val intent = Intent(context, ABStraightLineStakeoutActivity::class.java)
        intent.apply {
            // The stakeout screen receives the whole entity under this key, so the receiving
            // screen must read the same key.
            putExtra("extra_stakeout_ab_straight_line_measurement_data", abStraightLineMeasurement)
        }
        startActivity(intent)
    }

    // 最后一次选中的已放样 ABStraightLineMeasurementEntity
    private var lastSelectedABStraightLine: ABStraightLineMeasurementEntity? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> {
                // Codes 1 and 3 hand picker results to each manager's file selector. Codes 2 and 4
                // write the current selection to the returned URI.
                gpxFileManager?.fileSelector?.obtainResult(requestCode, resultCode, data)
            }
            2 -> {
                // A cancelled picker or a missing URI writes nothing.
                if (resultCode == RESULT_OK) {
                    data?.data?.let { uri ->
                        val selectedStakeoutMeasurementData = abStraightLineLibraryAdapter.getSelectedItems()
                        gpxFileManager?.writeFile(uri = uri, data = selectedStakeoutMeasurementData) { success ->
                            if (success) {
                                refreshMediaStore(uri = uri)
                            }
                        }
                    }
                }
            }
            3 -> {
                csvFileManager?.fileSelector?.obtainResult(requestCode, resultCode, data)
            }
            4 -> {
                if (resultCode == RESULT_OK) {
                    data?.data?.let { uri ->
                        val selectedStakeoutMeasurementData = abStraightLineLibraryAdapter.getSelectedItems()
                        // csvFormat may still be null here if no format was ever chosen.
                        csvFileManager?.writeFile(uri = uri, data = selectedStakeoutMeasurementData, format = csvFormat) { success ->
                            if (success) {
                                refreshMediaStore(uri = uri)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun refreshMediaStore(uri: Uri) {
        // Only successful writes reach this broadcast, which asks the media scanner to index the
        // new file.
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
            data = uri
        }
        sendBroadcast(intent)
    }

    /**
     * 创建测量项目的 GeoJSON 对象
     */
    private fun createABStraightLineFeatures(selectedData: List<ABStraightLineMeasurementEntity>): List<GeoJsonConverter.Feature> {
        // Uses the first point typed 'A' and the first typed 'B'. Records missing either are
        // dropped, so there can be fewer features than selected records. Coordinates go in
        // longitude, latitude, height order.
        return selectedData.mapNotNull { abStraightLine ->
            val pointA = abStraightLine.points.find { it.pointType == 'A' }
            val pointB = abStraightLine.points.find { it.pointType == 'B' }

            // 如果没有找到 A 点或 B 点，跳过
            if (pointA == null || pointB == null) {
                return@mapNotNull null
            }

            val lineString = GeoJsonConverter.LineString(
                points = listOf(
                    GeoJsonConverter.Point(pointA.currentGeodeticLongitude, pointA.currentGeodeticLatitude, pointA.currentGeodeticHeight),
                    GeoJsonConverter.Point(pointB.currentGeodeticLongitude, pointB.currentGeodeticLatitude, pointB.currentGeodeticHeight)
                )
            )
            lineString.withProperties(
                mapOf(
                    "name" to abStraightLine.name,
                    "horizontalStraightDistance" to abStraightLine.horizontalStraightDistance,
                    "spatialStraightDistance" to abStraightLine.spatialStraightDistance,
                    "heightDifference" to abStraightLine.heightDifference,
                    "azimuth" to abStraightLine.azimuth,
                    "stakeoutStatus" to abStraightLine.stakeoutStatus.toString(),
                    "measurementType" to (abStraightLine.measurementType?.toString() ?: "")
                )
            )
        }
    }

    /**
     * 上传数据
     */
    private fun uploadData() {
        val selectedABStraightLines = abStraightLineLibraryAdapter.getSelectedItems()
        // The empty-selection check runs before the coroutine starts, so no dialog or login screen
        // appears for an empty selection.
        if (selectedABStraightLines.isEmpty()) {
            Toaster.show(R.string.measure_library_is_empty)
            return
        }

        // 在LifecycleScope中执行网络请求，但在主线程中操作UI
        lifecycleScope.launch {
            // 检查是否登录
            if (!loginViewModel.isLoggedIn()) {
                // A logged-out user is sent to login and nothing is uploaded; the upload must be
                // started again afterwards.
                startActivity(Intent(context, LoginActivity::class.java))
                Toaster.show(R.string.error_login_required)
                return@launch
            }

            try {
                // 显示 StateDialog
                dialogManager.showDialog(UPLOAD_STATE_DIALOG)
                val stateDialog = dialogManager.getDialog(UPLOAD_STATE_DIALOG) as StateDialog
                // Set before any work begins, so the dialog stays up through GeoJSON building and
                // the request.
                stateDialog.setCurrentState(DialogState.UPLOAD_UPLOADING, false)

                // Falls back to an empty string when no user info is loaded.
                val sn = loginViewModel.userInfo.value?.sn ?: ""
                // Only records with both an A and a B point end up in the FeatureCollection sent
                // as lineData.
                val features = createABStraightLineFeatures(selectedABStraightLines)
                val geoJson = GeoJsonConverter.toFeatureCollection(features)
                val geoJsonString = Gson().toJson(geoJson)

                // Bridges the callback request into the coroutine: success resumes with true and
                // any failure with false. The launch waits here before showing a result.
                val success = suspendCancellableCoroutine<Boolean> { continuation ->
                    EasyHttp.post(context as LifecycleOwner)
                        .api(
                            UploadGeoJsonApi().apply {
                                this.sn = sn
                                this.type = "ABStraightLine"
                                this.lineData = geoJsonString
                            }
                        )
                        .request(object : HttpCallbackProxy<HttpData<*>>(null) {
                            override fun onHttpSuccess(data: HttpData<*>) {
                                continuation.resume(true)
                            }

                            override fun onHttpFail(error: Throwable) {
                                if (error is ResultException) {
                                    // A ResultException also shows the server's message, followed
                                    // by the generic failure toast.
                                    Toaster.show(error.httpData.msg)
                                }
                                continuation.resume(false)
                            }
                        })
                }

                // 显示上传结果
                if (success) {
                    Toaster.show(R.string.upload_success)
                } else {
                    Toaster.show(R.string.upload_failure)
                }
            } catch (e: CancellationException) {
                // Rethrown so coroutine cancellation propagates instead of being reported as an
                // upload failure. The finally block still dismisses the dialog.
                throw e
            } catch (e: Exception) {
                // 显示错误信息
                Toaster.show(R.string.upload_failure)
                // Any other exception, such as during serialization, counts as a failed upload.
                // The dialog is always dismissed in finally.
                e.printStackTrace()
            } finally {
                // 关闭 StateDialog
                dialogManager.dismissDialog(UPLOAD_STATE_DIALOG)
            }
        }
    }

}
