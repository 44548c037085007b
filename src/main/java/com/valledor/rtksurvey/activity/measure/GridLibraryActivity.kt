/*
 * Shows the stored grid measurements as a sortable list, and runs the actions on them: selecting,
 * deleting, stakeout, import and export as GPX or CSV, and upload as GeoJSON. Each action starts
 * from a click listener or from an item click handled in the adapter. It then goes through a
 * dialog registered in dialogManager under a tag from the companion, and ends in a view-model call
 * whose callback shows a toast or refreshes data. The adapter's current selection is the working
 * set for delete, upload and export. Export and import finish asynchronously in onActivityResult,
 * which reads the selection and csvFormat again at that later time. lastSelectedGrid carries the
 * grid that was clicked into the restart-stakeout dialog.
 */
package com.valledor.rtksurvey.activity.measure

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.bean.StakeoutStatusEnum
import com.valledor.appmodule.entity.GridMeasurementEntity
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
import com.valledor.rtksurvey.adapter.GridLibraryAdapter
import com.valledor.rtksurvey.bean.ExportFormat
import com.valledor.rtksurvey.bean.GridLibrarySortOption
import com.valledor.rtksurvey.databinding.ActivityGridLibraryBinding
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
import com.valledor.rtksurvey.viewmodel.GridMeasurementBoxViewModel
import com.valledor.rtksurvey.viewmodel.LoginViewModel
import com.valledor.rtksurvey.viewmodel.ProjectBoxViewModel
import java.time.Instant
import java.util.Date
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * 功能描述：格网库界面
 */
class GridLibraryActivity : BaseActivity<ActivityGridLibraryBinding>() {

    // 获取应用级别的 ViewModelProvider
    private val viewModelProvider: ViewModelProvider by lazy {
        // The provider comes from CommonApp.instance rather than from this activity, and it is
        // passed to both file managers through BaseFileManager.Config.
        CommonApp.instance.getViewModelProvider()
    }

    // 视图模型初始化
    private val loginViewModel by createViewModel(LoginViewModel::class.java)
    private val projectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)
    /**
     * This view model supplies the observed grid list and performs every delete and save of grids
     * and grid points made here.
     */
    private val gridMeasurementBoxViewModel by createViewModel(GridMeasurementBoxViewModel::class.java)

    // 弹窗管理器
    private val dialogManager by lazy { DialogManager.create(lifecycleOwner) }

    // GPX 文件管理器
    private var gpxFileManager: GpxFileManager? = null

    // CSV 文件管理器
    private var csvFileManager: CsvFileManager? = null
    /**
     * Holds the CSV layout chosen in the format dialog until the export result arrives in
     * onActivityResult under request code 4, where it is passed to writeFile; it is null until a
     * format has been picked.
     */
    private var csvFormat: ExportFormat? = null

    // 格网库适配器初始化
    private val gridLibraryAdapter: GridLibraryAdapter by lazy {
        // With isStateViewEnable set, the empty layout given in initRvGridLibrary can stand in for
        // the list when it has no items.
        GridLibraryAdapter(
            lifecycleOwner = lifecycleOwner,
        ).apply { isStateViewEnable = true }
    }

    // 排序弹窗管理器
    private val sortPopupManager: SortPopupManager by lazy {
        // Built lazily on first toggle; it reads sortOptions, so the option labels are resolved
        // then, and each pick is routed to handleSortOptionSelected.
        SortPopupManager.getInstance(
            context = this,
            sortOptions = sortOptions
        ) { handleSortOptionSelected(it) }
    }

    // 排序选项
    private val sortOptions: List<String> by lazy {
        // Labels follow the declaration order of GridLibrarySortOption, and
        // handleSortOptionSelected maps a picked label back to its entry with fromStringRes.
        GridLibrarySortOption.entries.map { getString(it.stringResId) }
    }

    // 最后一次点击的格网
    private var lastSelectedGrid: GridMeasurementEntity? = null

    /**
     * Tags under which initDialogs registers each dialog; showDialog, getDialog and dismissDialog
     * must use the same tag to reach the same instance.
     */
    companion object {
        private const val DELETE_TIPS_DIALOG = "DELETE_TIPS_DIALOG" // 删除提示弹窗
        private const val FILE_TYPE_OPTION_DIALOG = "FILE_TYPE_OPTION_DIALOG" // 文件类型选项弹窗
        private const val CSV_FORMAT_OPTION_DIALOG = "CSV_FORMAT_OPTION_DIALOG" // CSV格式选项弹窗
        private const val IMPORT_STATE_DIALOG = "IMPORT_STATE_DIALOG" // 导入状态提示弹窗
        private const val UPLOAD_STATE_DIALOG = "UPLOAD_STATE_DIALOG" // 上传状态提示弹窗
        private const val DELETE_STATE_DIALOG = "DELETE_STATE_DIALOG" // 删除状态提示弹窗
        private const val RESTART_STAKE_OUT_TIPS_DIALOG = "RESTART_STAKE_OUT_TIPS_DIALOG" // 重新开始放样提示弹窗
    }

    // Functions region
    /**
     * 创建删除提示对话框
     */
    private fun createDeleteTipsDialog(): TipsDialog {
        // Built once in initDialogs and reused, so the positive action always deletes whatever is
        // selected at the moment of confirmation rather than at creation time.
        return TipsDialog.Builder(this)
            .setTitle(getString(R.string.label_delete_alert)) // 设置标题
            .setContent(getString(R.string.label_delete_hint)) // 设置内容
            .setNegativeButton(getString(R.string.label_cancel)) // 设置“取消”按钮
            .setPositiveButton(getString(R.string.label_sure)) // 设置“确定”按钮
            .setOnActionListener(object: DialogActionListener {
                override fun onPositiveAction() {
                    // The progress dialog is shown before the delete starts and is dismissed in
                    // the callback whether or not the delete succeeded.
                    dialogManager.showDialog(DELETE_STATE_DIALOG)
                    val deleteStateDialog = dialogManager.getDialog(DELETE_STATE_DIALOG) as StateDialog
                    deleteStateDialog.setCurrentState(DialogState.DELETE_DELETING, false)
                    // On success both the project list and the current project are refreshed, so
                    // project-level data that includes these grids stays in step with the
                    // deletion.
                    gridMeasurementBoxViewModel.removeGridMeasurements(gridLibraryAdapter.getSelectedItems()) { isSuccess ->
                        dialogManager.dismissDialog(DELETE_STATE_DIALOG)
                        if (isSuccess) {
                            // 刷新项目数据
                            projectBoxViewModel.run {
                                refreshProjects()
                                updateCurrentProject()
                            }
                            Toaster.show(getString(R.string.label_delete_success))
                        } else
                            Toaster.show(getString(R.string.label_delete_failed))
                    }
                }
            }).build()
    }

    /**
     * 创建文件类型选项对话框
     */
    private fun createFileTypeOptionDialog(): OptionDialog {
        // Option order matters: showFileTypeOptionDialog treats index 0 as GPX and index 1 as CSV.
        return OptionDialog.Builder(this)
            .setTitle(getString(R.string.label_file_type)) // 设置标题
            .setOptions(listOf(
                getString(R.string.label_gpx),
                getString(R.string.label_csv)
            )).build()
    }

    /**
     * 创建 CSV 格式选项对话框
     */
    private fun createCsvFormatOptionDialog(): OptionDialog {
        // Indices 0, 1 and 2 map to ExportFormat.CSV.STANDARD, CUSTOM and BLH in
        // showCsvFormatOptionDialog, so reordering these labels changes which format is written.
        return OptionDialog.Builder(this)
            .setTitle(getString(R.string.label_export_format)) // 设置标题
            .setOptions(listOf(
                getString(R.string.label_type_csv_standard),
                getString(R.string.label_type_csv),
                getString(R.string.label_type_csv_blh)
            )).build()
    }

    /**
     * 创建重新开始放样提示对话框
     */
    private fun createRestartStakeoutTipsDialog(): TipsDialog {
        // Confirming resets the clicked grid and all of its points to UNSTAKED, saves them, and
        // then, through updateProjectWithGridMeasurement, opens the stakeout screen.
        return TipsDialog.Builder(this)
            .setTitle(getString(R.string.label_restaking_out_alert)) // 设置标题
            .setContent(getString(R.string.label_restaking_out_hint)) // 设置内容
            .setNegativeButton(getString(R.string.label_cancel)) // 设置“取消”按钮
            .setPositiveButton(getString(R.string.label_sure)) // 设置“确定”按钮
            .setOnActionListener(object: DialogActionListener {
                override fun onPositiveAction() {
                    // Does nothing if no staked grid was clicked first; the callbacks below keep
                    // the grid through the local gridMeasurement, so clearing the field afterwards
                    // does not affect them.
                    lastSelectedGrid?.let { gridMeasurement ->
                        val gridMeasurementPoints = gridMeasurement.points.map {
                            // 更新放样状态
                            it.apply {
                                // apply changes each point object in place and map returns those
                                // same objects, so the grid's own points list already holds the
                                // new status when the grid is saved.
                                stakeoutStatus = StakeoutStatusEnum.UNSTAKED
                                updateTime = Instant.now().toEpochMilli()
                            }
                        }
                        // 更新挂载的所有格网点坐标放样状态
                        gridMeasurementBoxViewModel.putGridMeasurementPoints(gridMeasurementPoints) {
                            // The grid record is written only after its points were saved; if the
                            // point save fails, the grid keeps its STAKED status and only a toast
                            // is shown.
                            when (it) {
                                true -> {
                                    // 更新放样状态
                                    gridMeasurement.apply {
                                        stakeoutStatus = StakeoutStatusEnum.UNSTAKED
                                        updateTime = Instant.now().toEpochMilli()
                                    }
                                    // 更新 GridMeasurement 信息
                                    gridMeasurementBoxViewModel.putGridMeasurement(gridMeasurement) {
                                        // 更新当前 Project 挂载的 GridMeasurement 信息
                                        when (it) {
                                            // Only a successful grid save goes on to update the
                                            // project and open the stakeout screen; a failed save
                                            // stops here with a toast.
                                            true -> updateProjectWithGridMeasurement(gridMeasurement)
                                            false -> Toaster.show(getString(R.string.label_save_failed)) // 保存失败
                                        }
                                    }
                                }
                                false -> Toaster.show(getString(R.string.label_save_failed)) // 保存失败
                            }
                        }
                    }
                    // Cleared right after the save is started rather than in its callback, so
                    // another click may set a new grid while the earlier save is still running.
                    lastSelectedGrid = null
                }
            }).build()
    }

    /**
     * 初始化弹窗
     */
    private fun initDialogs() {
        // Every dialog is created once and looked up by tag later; the casts in the delete and
        // upload flows assume the state tags hold StateDialog instances.
        dialogManager.run {
            addDialog(DELETE_TIPS_DIALOG, createDeleteTipsDialog())
            addDialog(FILE_TYPE_OPTION_DIALOG, createFileTypeOptionDialog())
            addDialog(CSV_FORMAT_OPTION_DIALOG, createCsvFormatOptionDialog())
            addDialog(RESTART_STAKE_OUT_TIPS_DIALOG, createRestartStakeoutTipsDialog())
            // One StateDialog per tag, so import, delete and upload progress each have their own
            // instance and dismissing one does not hide another.
            addDialog(IMPORT_STATE_DIALOG, StateDialog(context, 0L))
            addDialog(DELETE_STATE_DIALOG, StateDialog(context, 0L))
            addDialog(UPLOAD_STATE_DIALOG, StateDialog(context, 0L))
        }
    }

    /**
     * 初始化 GPX 文件管理器
     */
    private fun initGpxFileManager() {
        // The manager reuses dialogManager and the IMPORT_STATE_DIALOG tag for import progress and
        // only accepts GridMeasurementEntity data; until this runs the field is null and every
        // safe call on it does nothing.
        gpxFileManager = GpxFileManager.create(
            BaseFileManager.Config(
                context = this,
                lifecycleScope = lifecycleScope,
                contentResolver = contentResolver,
                dialogManager = dialogManager,
                importDialogTag = IMPORT_STATE_DIALOG,
                viewModelProvider = viewModelProvider,
                allowedDataTypes = setOf(GridMeasurementEntity::class.java)
            )
        )
    }

    /**
     * 初始化 CSV 文件管理器
     */
    private fun initCsvFileManager() {
        // Same configuration as the GPX manager, so both importers share the one import progress
        // dialog.
        csvFileManager = CsvFileManager.create(
            BaseFileManager.Config(
                context = this,
                lifecycleScope = lifecycleScope,
                contentResolver = contentResolver,
                dialogManager = dialogManager,
                importDialogTag = IMPORT_STATE_DIALOG,
                viewModelProvider = viewModelProvider,
                allowedDataTypes = setOf(GridMeasurementEntity::class.java)
            )
        )
    }

    /**
     * 初始化 RecyclerView
     */
    private fun initRvGridLibrary() {
        binding.rvGridLibrary.run {
            adapter = this@GridLibraryActivity.gridLibraryAdapter
            layoutManager = LinearLayoutManager(context)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Dragging and settling both count as scrolling; only SCROLL_STATE_IDLE
                    // reports false to the adapter.
                    gridLibraryAdapter.setScrollState(newState != RecyclerView.SCROLL_STATE_IDLE)
                }
            })
        }
        gridLibraryAdapter.run {
            // Selection changes made by tapping items come back through this callback, keeping the
            // select-all icon and counter in sync without the activity counting items itself.
            setStateViewLayout(context, R.layout.layout_grid_empty)
            setSelectionCallback(object : GridLibraryAdapter.SelectionCallback {
                override fun onSelectionChanged(selectedCount: Int, totalCount: Int) {
                    updateSelectAllButton(selectedCount, totalCount) // 更新全选按钮状态
                }
            })
            // Clicks closer together than 50 ms are dropped, so a double tap cannot open the
            // stakeout screen twice or toggle a selection back immediately.
            setOnDebouncedItemClick(50L) { _, _, position ->
                when (getEditMode()) { // 编辑模式
                    true -> switchItemSelectionState(position) // 切换选中状态
                    false -> {
                        // Outside edit mode the tapped grid's own stakeoutStatus decides the path:
                        // a STAKED grid asks for confirmation first, any other status opens
                        // stakeout directly.
                        val gridMeasurement = items[position] // 获取网格数据实体
                        val stakeoutStatus = gridMeasurement.stakeoutStatus // 获取格网放样状态
                        when (stakeoutStatus) {
                            // The grid is kept in lastSelectedGrid because the dialog's listener
                            // was built once in initDialogs and cannot receive it as an argument.
                            StakeoutStatusEnum.STAKED -> { // 已放样 弹出重新放样提示框
                                lastSelectedGrid = gridMeasurement
                                dialogManager.showDialog(RESTART_STAKE_OUT_TIPS_DIALOG)
                            }
                            else -> jumpToStakeoutActivity(gridMeasurement) // 跳转到放样页面
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化监听器
     */
    private fun initListeners() {
        binding.run {
            tvSort.setOnClickListener { toggleSortPopup() } // 点击排序
            ivUpload.setOnClickListener { uploadData() } // 点击上传
            ivImport.setOnClickListener { showFileTypeOptionDialog(true) } // 点击导入
            // Export does nothing when no item is selected; unlike upload and delete it shows no
            // toast in that case.
            ivDerived.setOnClickListener { // 点击导出
                if (gridLibraryAdapter.getSelectedItems().isNotEmpty())
                    showFileTypeOptionDialog(false) // 选择导出文件类型
            }
            ivAdd.setOnClickListener {
                // 跳转到格网测量页面
                val intent = Intent(context, GridMeasurementActivity::class.java)
                startActivity(intent)
            } // 点击添加
            ivEdit.setOnClickListener { setEditMode(true) } // 点击编辑
            tvSelectAll.setOnClickListener { selectAll() } // 点击全选
            // The mask covers the screen while the sort popup is open, so tapping outside the
            // popup closes it and resets the arrow.
            viewMask.setOnClickListener { dismissPopupWithAnimation() }  // 点击遮罩层关闭排序弹窗
            // 设置取消点击回调（退出编辑模式）和删除点击回调
            babBtns.setOnBottomActionClickListener(
                { setEditMode(false) },
                { deleteSelectedItems() }
            )
        }
    }

    /**
     * 初始化观察者
     */
    private fun observeViewModel() {
        gridMeasurementBoxViewModel.run {
            // Every new list from the view model replaces the adapter's items, which also drives
            // the empty state view and the selection totals.
            gridMeasurementList.observe(this@GridLibraryActivity) {
                gridLibraryAdapter.submitList(it) // 更新列表
            }
        }
        lifecycleScope.launch {
            // Runs for the activity's lifecycleScope; sample passes on at most the latest
            // coordinate per 500 ms window, so a receiver giving 10 fixes per second causes about
            // 2 distance recalculations per second.
            GlobalCoordinateManager.currentGeodeticCoordinate
                .onStart { // 初始时立即发射当前值
                    emit(GlobalCoordinateManager.currentGeodeticCoordinate.value)
                }
                .sample(500) // 每500ms取一次最新值
                .collect { geodeticCoordinate ->
                    gridLibraryAdapter.updateDistances(geodeticCoordinate)
                }
        }
    }

    /**
     * 从存储中刷新媒体
     */
    private fun refreshMediaStore(uri: Uri) {
        // The export target is handed to the media scanner as a broadcast so the newly written
        // file can be indexed.
        val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
            data = uri
        }
        sendBroadcast(scanIntent)
    }

    /**
     * 全选
     */
    private fun selectAll() {
        // 切换全选状态
        val areAllSelected = gridLibraryAdapter.toggleAllSelection()
        // 更新全选按钮状态
        updateSelectAllButton(
            selectedCount = if (areAllSelected) gridLibraryAdapter.items.size else 0,
            totalCount = gridLibraryAdapter.items.size
        )
    }

    /**
     * 设置编辑模式
     *
     * @param isEdit 是否为编辑模式
     */
    private fun setEditMode(isEdit: Boolean) {
        // llBtns visibility is read before it changes so the scroll compensation below runs only
        // on a real transition, not when the same mode is set twice.
        binding.run {
            val isLastBtnsVisible = llBtns.isVisible
            llBtns.isVisible = isEdit
            ivUpload.isVisible = isEdit
            ivImport.isVisible = !isEdit
            ivDerived.isVisible = isEdit
            ivAdd.isVisible = !isEdit
            ivEdit.isVisible = !isEdit
            tvSelectAll.isVisible = isEdit
            if (isEdit && !isLastBtnsVisible) {
                // Entering edit mode: the height is read in a posted block because the buttons
                // only have a measured height after the layout pass that follows making them
                // visible; e.g. a height of 120 px scrolls the list down 120 px so the last rows
                // are not hidden.
                llBtns.post {
                    val btnsHeight = llBtns.height // 底部按钮的高度
                    rvGridLibrary.scrollBy(0, btnsHeight)
                }
            } else if (!isEdit && isLastBtnsVisible) {
                // Leaving edit mode: the height from the previous layout is still available, so
                // the list is scrolled back by the same amount, e.g. 120 px up.
                val btnsHeight = llBtns.height // 底部按钮的高度
                rvGridLibrary.scrollBy(0, -btnsHeight)
            }
        }
        // Entering edit mode always starts the counter at 0 selected out of the current item
        // count.
        gridLibraryAdapter.setEditMode(isEdit) // 设置编辑模式
        if (isEdit)
            updateSelectAllButton(selectedCount = 0, totalCount = gridLibraryAdapter.items.size)
    }

    /**
     * 更新全选按钮状态
     */
    private fun updateSelectAllButton(selectedCount: Int, totalCount: Int) {
        binding.apply {
            // The filled icon needs at least one selection and all items selected: 5 of 5 shows
            // it, 3 of 5 does not, and 0 of 0 on an empty list also shows the empty icon.
            tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(
                0,
                if (selectedCount != 0 && selectedCount == totalCount) R.drawable.ic_check_fill else R.drawable.ic_check_empty,
                0,
                0
            )
            tvStatistics.text = getString(
                R.string.label_selected_statistics,
                selectedCount,
                totalCount
            )
        }
    }

    /**
     * 显示排序弹窗
     */
    private fun showPopupWithAnimation() {
        // The arrow points up while the popup is open, and both dismissPopupWithAnimation and
        // handleSortOptionSelected set it back to down.
        binding.tvSort.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_arrow_up,
            0
        )
        sortPopupManager.showPopupWithAnimation(
            binding.tvSort,
            binding.viewMask,
            Pair(0, resources.getDimensionPixelSize(R.dimen.offset))
        )
    }

    /**
     * 关闭排序弹窗
     */
    private fun dismissPopupWithAnimation() {
        binding.tvSort.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_arrow_down,
            0
        )
        sortPopupManager.dismissPopupWithAnimation()
    }

    /**
     * 切换排序弹窗显示
     *
     * 处理逻辑:
     * 1. 检查弹窗是否正在执行动画，如果正在执行动画则直接返回
     * 2. 检查弹窗当前显示状态，如果已显示则关闭，如果未显示则显示
     */
    private fun toggleSortPopup() {
        when {
            // Taps during a show or hide animation are ignored, so quick repeated taps cannot
            // start a second animation over the first.
            sortPopupManager.isAnimating() -> return
            sortPopupManager.isShowing() -> dismissPopupWithAnimation()
            else -> showPopupWithAnimation()
        }
    }

    /**
     * 处理排序选项选择
     *
     * @param option 选择的排序选项
     */
    private fun handleSortOptionSelected(option: String) {
        binding.tvSort.apply {
            setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_arrow_down,
                0
            ) // 重置排序箭头
            text = option
        }
        gridLibraryAdapter.run {
            // The label shown in the popup is turned back into its GridLibrarySortOption before
            // the adapter re-sorts, so labels must stay unique per option.
            val sortOption = GridLibrarySortOption.fromStringRes(this@GridLibraryActivity, option)
            updateSortOption(sortOption)
        }
        binding.rvGridLibrary.run {
            // The jump to the first row is posted to run after the current work on the main
            // thread, instead of during the re-sort call.
            post { scrollToPosition(0) }
        }
    }

    /**
     * 删除选中的项
     */
    private fun deleteSelectedItems() {
        // With nothing selected only a toast appears; the confirmation dialog opens only when
        // there is something to delete.
        when {
            gridLibraryAdapter.getSelectedItems().isEmpty() -> // 空列表提示
                Toaster.show(R.string.label_no_selected_items)
            else -> // 显示删除确认对话框
                dialogManager.showDialog(DELETE_TIPS_DIALOG)
        }
    }

    /**
     * 上传数据
     */
    private fun uploadData() {
        // The selection is captured before the coroutine starts, so changing the selection while
        // the login check runs does not change what is uploaded.
        val selectedItems = gridLibraryAdapter.getSelectedItems()
        when {
            selectedItems.isEmpty() -> // 未选择任何网格数据，直接返回
                Toaster.show(R.string.label_no_selected_items)
            else -> {
                lifecycleScope.launch {
                    // A user who is not logged in is sent to LoginActivity, and nothing is
                    // uploaded in that case.
                    when (loginViewModel.isLoggedIn()) {
                        true -> {
                            try {
                                // 开始上传网格数据
                                dialogManager.showDialog(UPLOAD_STATE_DIALOG)
                                // The progress dialog is shown before any conversion work, and the
                                // finally block below dismisses it on every path out of this try.
                                val uploadStateDialog = dialogManager.getDialog(UPLOAD_STATE_DIALOG) as StateDialog
                                uploadStateDialog.setCurrentState(DialogState.UPLOAD_UPLOADING, false)
                                // 获取用户信息中的 sn
                                val sn = loginViewModel.userInfo.value?.sn ?: ""

                                // 将每个格网点转换为独立的 Feature 对象
                                val features = selectedItems.flatMap { grid ->
                                    // 将 GridPoints 转换为 GeoPoints
                                    grid.points.sortedBy { it.sequenceNumber }.map { point ->
                                        val geoPoint = GeoJsonConverter.Point(
                                            point.currentGeodeticLongitude,
                                            point.currentGeodeticLatitude,
                                            point.currentGeodeticHeight
                                        )
                                        // Each grid point becomes its own feature, ordered by
                                        // sequenceNumber, and every feature repeats its grid's
                                        // metadata; e.g. two grids of 4 and 6 points give 10
                                        // features, each naming its own grid in measurementName.
                                        geoPoint.withProperties(
                                            mapOf(
                                                "measurementName" to grid.name, // 属于哪个格网
                                                "name" to point.name, // 名称
                                                "pointType" to point.pointType.toString(), // 点类型
                                                "sequenceNumber" to point.sequenceNumber, // 序号
                                                "rowIndex" to point.rowIndex, // 行索引
                                                "columnIndex" to point.columnIndex, // 列索引
                                                "stakeoutStatus" to point.stakeoutStatus.toString(), // 放样状态
                                                "rowCount" to grid.rowCount, // 行数
                                                "columnCount" to grid.columnCount, // 列数
                                                "rowSpacing" to grid.rowSpacing, // 行间距
                                                "columnSpacing" to grid.columnSpacing, // 列间距
                                                "perimeter" to grid.perimeter, // 周长
                                                "area" to grid.area, // 面积
                                                "totalPoints" to grid.totalPoints, // 总点数
                                                "measurementType" to (grid.measurementType?.toString() ?: "") // 测量类型
                                            )
                                        )
                                    }
                                }

                                // 将 Feature 列表转换为 FeatureCollection JSON 对象
                                val featureCollection: JsonObject = GeoJsonConverter.toFeatureCollection(features)

                                // 将 JSON 对象转换为字符串
                                val lineData: String = Gson().toJson(featureCollection)
                                // The callback-based EasyHttp request is wrapped so that the
                                // coroutine suspends until one of the two callbacks resumes it
                                // with true or false.
                                val isSuccess = suspendCancellableCoroutine { continuation ->
                                    EasyHttp.post(context as LifecycleOwner)
                                        .api(UploadGeoJsonApi().apply {
                                            this.sn = sn // 设置 sn
                                            type = "Grid" // 设置 type
                                            this.lineData = lineData // 设置 lineData
                                        })
                                        .request(object : HttpCallbackProxy<HttpData<*>>(null) {
                                            override fun onHttpSuccess(result: HttpData<*>) {
                                                continuation.resume(true)
                                            }

                                            // A ResultException carries the server's response, so
                                            // its message is shown first; the generic failure
                                            // toast below then follows, because the coroutine
                                            // resumes with false.
                                            override fun onHttpFail(throwable: Throwable) {
                                                if (throwable is ResultException)
                                                    Toaster.show(throwable.httpData.msg) // 返回异常信息
                                                continuation.resume(false)
                                            }
                                        })
                                }
                                // The outcome is reported only after the request has completed,
                                // and the finally block closes the progress dialog after this
                                // toast.
                                when (isSuccess) {
                                    true -> // 提示用户上传成功
                                        Toaster.show(R.string.label_upload_success)
                                    false -> // 提示用户上传失败
                                        Toaster.show(R.string.label_upload_failed)
                                }
                            } catch (e: Exception) {
                                // 提示用户上传失败
                                Toaster.show(R.string.label_upload_failed)
                                // Exceptions from building the GeoJSON or from the request end
                                // here with the failure toast instead of escaping the coroutine.
                                e.printStackTrace()
                            } finally {
                                dialogManager.dismissDialog(UPLOAD_STATE_DIALOG) // 关闭上传状态提示弹窗
                            }
                        }
                        false -> { // 未登录
                            startActivity(Intent(context, LoginActivity::class.java)) // 跳转到登录页面
                            Toaster.show(R.string.login_prompt)
                        }
                    }
                }
            }
        }
    }

    /**
     * 处理文件类型选择
     *
     * 根据用户选择的导入/导出和文件类型执行相应的操作
     *
     * @param isImport 是否为导入操作，true表示导入，false表示导出
     */
    private fun showFileTypeOptionDialog(isImport: Boolean) {
        // One OptionDialog instance serves both import and export; its listener is replaced on
        // each call so it captures the current isImport value.
        val optionDialog = dialogManager.getDialog(FILE_TYPE_OPTION_DIALOG) as? OptionDialog
        optionDialog?.let { dialog ->
            dialog.setOnOptionDialogActionListener(object : OptionDialog.OnOptionDialogActionListener {
                // Only indices 0 and 1 act; any other index closes the dialog without doing
                // anything.
                override fun onPositiveAction(selectedIndex: Int, selectedOption: String) {
                    when (selectedIndex) {
                        0 -> handleGpxAction(isImport) // 处理GPX文件操作
                        1 -> handleCsvAction(isImport) // 处理CSV文件操作
                    }
                }
            })
            dialog.show()
        }
    }

    /**
     * 处理GPX文件的导入或导出操作
     *
     * @param isImport true表示导入，false表示导出
     */
    private fun handleGpxAction(isImport: Boolean) {
        // Import opens a file picker whose result comes back through onActivityResult, while
        // export starts from the file name built below.
        if (isImport)
            gpxFileManager?.openFileSelector(this)
        else {
            // The file name is the current project's name, then "_G_", then the current time in
            // the compact format; with no current project the name starts with "_G_".
            gpxFileManager?.exportFile(
                this,
                "${projectBoxViewModel.currentProject.value?.name ?: ""}_G_${TimeUtils.convertDateToString(Date(), TimeUtils.compactDateTimeFormatter)}.gpx"
            )
        }
    }

    /**
     * 显示Csv格式选择对话框
     */
    private fun showCsvFormatOptionDialog() {
        // This step only asks for the CSV layout; the actual rows are written later in
        // onActivityResult, using csvFormat.
        val optionDialog = dialogManager.getDialog(CSV_FORMAT_OPTION_DIALOG) as? OptionDialog
        optionDialog?.let { dialog ->
            dialog.setOnOptionDialogActionListener(object : OptionDialog.OnOptionDialogActionListener {
                // If the index is outside 0 to 2, csvFormat keeps its earlier value, which is null
                // if no format was chosen before, and the export still starts.
                override fun onPositiveAction(selectedIndex: Int, selectedOption: String) {
                    when (selectedIndex) {
                        0 -> csvFormat = ExportFormat.CSV.STANDARD // 标准CSV
                        1 -> csvFormat = ExportFormat.CSV.CUSTOM // 自定义CSV
                        2 -> csvFormat = ExportFormat.CSV.BLH // BLH 格式 csv
                    }
                    // Uses the same naming scheme as the GPX export, with a .csv extension.
                    csvFileManager?.exportFile(
                        this@GridLibraryActivity,
                        "${projectBoxViewModel.currentProject.value?.name ?: ""}_G_${TimeUtils.convertDateToString(Date(), TimeUtils.compactDateTimeFormatter)}.csv"
                    )
                }
            })
            dialog.show()
        }
    }

    /**
     * 处理CSV文件的导入或导出操作
     *
     * @param isImport true表示导入，false表示导出
     */
    private fun handleCsvAction(isImport: Boolean) {
        // Import reads any CSV layout straight away, while export first has to ask which of the
        // three layouts to write.
        if (isImport) {
            csvFileManager?.openFileSelector(this)
        } else {
            showCsvFormatOptionDialog() // 展示出口格式对话框
        }
    }

    /**
     * 跳转到格网放样界面
     *
     * @param gridMeasurement 格网数据实体
     */
    private fun jumpToStakeoutActivity(gridMeasurement: GridMeasurementEntity) {
        // 跳转到格网放样页面
        val intent = Intent(context, GridStakeoutActivity::class.java)
        // The putExtra overload that accepts the entity means GridMeasurementEntity is Parcelable
        // or Serializable; the receiving screen has to read it under this same key.
        intent.putExtra("extra_stakeout_grid_measurement_data", gridMeasurement) // 传递格网数据实体
        startActivity(intent)
    }

    /**
     * 更新当前项目信息
     *
     * @param updatedGridMeasurementData 更新后的格网数据
     */
    private fun updateProjectWithGridMeasurement(updatedGridMeasurementData: GridMeasurementEntity) {
        // Without a current project nothing is saved and the stakeout screen is not opened, so the
        // reset grid stays on its own with no further feedback.
        when (val project = projectBoxViewModel.currentProject.value) {
            null -> {}
            else -> {
                // 获取当前项目信息
                // 添加新的格网测量数据
                project.gridMeasurements.add(updatedGridMeasurementData)
                // 更新修改时间
                project.updateTime = Instant.now().toEpochMilli()
                // 更新项目信息
                projectBoxViewModel.putProject(project) {
                    // The stakeout screen opens only after the project has been saved and the grid
                    // list refresh has been requested, so it starts from the reset UNSTAKED grid.
                    when (it) {
                        true -> {
                            // 更新格网列表
                            gridMeasurementBoxViewModel.refreshGridMeasurements()
                            // 跳转到格网放样页面
                            jumpToStakeoutActivity(updatedGridMeasurementData)
                        }
                        false -> Toaster.show(getString(R.string.label_save_failed)) // 保存失败
                    }
                }
            }
        }
    }

    // Override functions region
    override fun loadFeatures() {
        // The base class's features are loaded first; the toolbar is then added with a back button
        // and the library title, and its callback attaches the immersive status bar to this
        // activity.
        super.loadFeatures()
        addFeature(
            ToolbarFeature(
                binding.root,
                showBackButton = true,
                title = getString(R.string.label_grid_measurement_library) // 格网库
            ) { ImmersionBarFeature(it).onAttach(this@GridLibraryActivity) }
        )
    }

    /**
     * Both file managers must exist before any import or export tap, because every call on them is
     * a safe call that silently does nothing while they are null.
     */
    override fun initData() {
        initGpxFileManager() // 初始化 GPX 文件管理器
        initCsvFileManager() // 初始化 CSV 文件管理器
        observeViewModel() // 观察 ViewModel
    }

    /**
     * initDialogs registers the tags that the listeners, the adapter's item click and the file
     * managers look up later.
     */
    override fun initView() {
        initDialogs() // 初始化弹窗
        initListeners() // 初始化监听器
        initRvGridLibrary() // 初始化 RecyclerView
    }

    /**
     * Request codes are told apart only by number: 1 and 3 go to the GPX and CSV file selectors
     * for import, while 2 and 4 write GPX and CSV exports to the chosen URI.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> // GPX 导入
                gpxFileManager?.fileSelector?.obtainResult(requestCode, resultCode, data)
            2 -> { // GPX 导出
                // Only a confirmed result with a URI writes anything; the items written are the
                // selection at the time the result arrives, and the media scan runs only after a
                // successful write.
                if (resultCode == Activity.RESULT_OK) {
                    data?.data?.let { uri ->
                        gpxFileManager?.writeFile(uri, gridLibraryAdapter.getSelectedItems()) { isSuccess ->
                            if (isSuccess) refreshMediaStore(uri) // 刷新媒体库
                        }
                    }
                }
            }
            3 -> { // CSV 导入
                // The CSV manager's file selector gets the raw result, like the GPX import under
                // request code 1.
                csvFileManager?.fileSelector?.obtainResult(requestCode, resultCode, data)
            }
            4 -> { // CSV 导出
                // csvFormat is read here, after the picker returns, so the layout chosen in the
                // format dialog just before is the one written.
                if (resultCode == Activity.RESULT_OK) {
                    data?.data?.let { uri ->
                        csvFileManager?.writeFile(uri, gridLibraryAdapter.getSelectedItems(), csvFormat) { isSuccess ->
                            if (isSuccess) refreshMediaStore(uri) // 刷新媒体库
                        }
                    }
                }
            }
        }
    }
}
