/*
 * Shows the stored waypoints in a list and lets the user sort them, open one in detail, select
 * some to delete, and import or export them as GPX or CSV files. The list comes from the waypoint
 * view model's LiveData, and position updates from the global coordinate flow refresh each row's
 * distance at most every 500 ms. One DialogManager holds all dialogs by tag and is also handed to
 * both file managers with the tag of the import state dialog registered here. Edit mode swaps the
 * header icons and shows the bottom buttons, and export and delete act on the adapter's current
 * selection. File picks and export destinations return through onActivityResult, where the request
 * code chooses the manager.
 */
package com.valledor.rtksurvey.activity.map

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.entity.WaypointEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.appmodule.uiwidgets.setOnBottomActionClickListener
import com.valledor.common.base.CommonApp
import com.valledor.common.base.createViewModel
import com.valledor.common.listener.DialogActionListener
import com.valledor.common.manager.DialogManager
import com.valledor.common.utils.TimeUtils
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.adapter.WaypointLibraryAdapter
import com.valledor.rtksurvey.bean.ExportFormat
import com.valledor.rtksurvey.bean.WaypointLibrarySortOption
import com.valledor.rtksurvey.databinding.ActivityWaypointLibraryBinding
import com.valledor.rtksurvey.dialog.DialogState
import com.valledor.rtksurvey.dialog.OptionDialog
import com.valledor.rtksurvey.dialog.StateDialog
import com.valledor.rtksurvey.dialog.TipsDialog
import com.valledor.rtksurvey.manager.BaseFileManager
import com.valledor.rtksurvey.manager.CsvFileManager
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.rtksurvey.manager.GpxFileManager
import com.valledor.rtksurvey.manager.SortPopupManager
import com.valledor.rtksurvey.viewmodel.ProjectBoxViewModel
import com.valledor.rtksurvey.viewmodel.WaypointBoxViewModel
import java.util.Date
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.launch

/**
 * Activity for displaying and managing a list of waypoints.
 */
class WaypointLibraryActivity : BaseActivity<ActivityWaypointLibraryBinding>() {

    /**
     * Tags under which initDialogs registers each dialog; every later show, get or dismiss call
     * must use the same tag.
     */
    companion object {
        private const val DELETE_TIPS_DIALOG = "DELETE_TIPS_DIALOG"
        private const val DELETE_STATE_DIALOG = "DELETE_STATE_DIALOG"
        private const val IMPORT_STATE_DIALOG = "IMPORT_STATE_DIALOG"
        private const val CSV_FORMAT_OPTION_DIALOG = "CSV_FORMAT_OPTION_DIALOG"
        private const val FILE_TYPE_OPTION_DIALOG = "FILE_TYPE_OPTION_DIALOG"
    }

    /**
     * Lazy, so the activity and both file managers share one instance once it is first touched.
     */
    internal val dialogManager: DialogManager by lazy {
        DialogManager.create(lifecycleOwner)
    }
    private val projectBoxViewModel: ProjectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)
    private val waypointBoxViewModel: WaypointBoxViewModel by createViewModel(WaypointBoxViewModel::class.java)

    /**
     * The state view is enabled here, and initRvWaypointLibrary gives it the empty layout to show
     * when the list is empty.
     */
    internal val waypointLibraryAdapter: WaypointLibraryAdapter by lazy {
        WaypointLibraryAdapter(lifecycleOwner).apply { isStateViewEnable = true }
    }
    /**
     * Display strings in enum order; handleSortOptionSelected maps a chosen string back to its
     * enum through fromStringRes.
     */
    private val sortOptions by lazy {
        WaypointLibrarySortOption.entries.map { getString(it.stringResId) }
    }
    /**
     * Selecting an entry in the popup calls handleSortOptionSelected with that display string.
     */
    private val sortPopupManager: SortPopupManager by lazy {
        SortPopupManager.getInstance(this@WaypointLibraryActivity, sortOptions) { option ->
            handleSortOptionSelected(option)
        }
    }
    /**
     * Nullable and set in initData; every use goes through ?. so a call made before then does
     * nothing.
     */
    private var gpxFileManager: GpxFileManager? = null
    private var csvFileManager: CsvFileManager? = null
    /**
     * Last CSV layout picked in the format dialog; it is passed to the CSV writer when request
     * code 4 returns.
     */
    private var csvFormat: ExportFormat? = null

    override fun initData() {
        initGpxFileManager()
        initCsvFileManager()
        observeViewModel()
    }

    override fun initView() {
        initDialogs()
        initListeners()
        initRvWaypointLibrary()
    }

    override fun loadFeatures() {
        super.loadFeatures()
        addFeature(
            ToolbarFeature(
                rootView = binding.root,
                showBackButton = true,
                title = getString(R.string.waypoint_library),
                onBindingReady = { toolbarFeature ->
                    val immersionBarFeature = ImmersionBarFeature(toolbarFeature)
                    immersionBarFeature.onAttach(this)
                })
        )
    }

    /**
     * Both managers get the same config, which limits the data types they handle to WaypointEntity
     * and points them at IMPORT_STATE_DIALOG.
     */
    private fun initGpxFileManager() {
        gpxFileManager = GpxFileManager.create(
            BaseFileManager.Config(
                context = this@WaypointLibraryActivity,
                lifecycleScope = lifecycleScope,
                contentResolver = contentResolver,
                dialogManager = dialogManager,
                importDialogTag = IMPORT_STATE_DIALOG,
                viewModelProvider = CommonApp.instance.getViewModelProvider(),
                allowedDataTypes = setOf(WaypointEntity::class.java)
            )
        )
    }

    private fun initCsvFileManager() {
        csvFileManager = CsvFileManager.create(
            BaseFileManager.Config(
                context = this@WaypointLibraryActivity,
                lifecycleScope = lifecycleScope,
                contentResolver = contentResolver,
                dialogManager = dialogManager,
                importDialogTag = IMPORT_STATE_DIALOG,
                viewModelProvider = CommonApp.instance.getViewModelProvider(),
                allowedDataTypes = setOf(WaypointEntity::class.java)
            )
        )
    }

    /**
     * The LiveData observer replaces the whole adapter list on each change, while the coroutine
     * only updates distances in the rows already shown.
     */
    private fun observeViewModel() {
        waypointBoxViewModel.waypointList.observe(this) { waypoints ->
            waypointLibraryAdapter.submitList(waypoints)
        }
        lifecycleScope.launch {
            // onStart pushes the current value first so distances can appear without waiting for a
            // new fix, and sample(500) then passes on only the newest position in each 500 ms
            // window.
            GlobalCoordinateManager.currentGeodeticCoordinate
                .onStart { emit(GlobalCoordinateManager.currentGeodeticCoordinate.value) }
                .sample(500)
                .collect {
                    waypointLibraryAdapter.updateDistancesToCurrentPosition(it)
                }
        }
    }

    /**
     * The file type and CSV format dialogs are built without listeners; showFileTypeOptionDialog
     * and showCsvFormatOptionDialog attach them each time they are shown.
     */
    private fun initDialogs() {
        dialogManager.addDialog(DELETE_TIPS_DIALOG, createDeleteTipsDialog())
        dialogManager.addDialog(FILE_TYPE_OPTION_DIALOG, createFileTypeOptionDialog())
        dialogManager.addDialog(CSV_FORMAT_OPTION_DIALOG, createCsvFormatOptionDialog())
        dialogManager.addDialog(IMPORT_STATE_DIALOG, StateDialog(context, 0L))
        dialogManager.addDialog(DELETE_STATE_DIALOG, StateDialog(context, 0L))
    }

    private fun initListeners() {
        binding.apply {
            tvSort.setOnClickListener { toggleSortPopup() }
            ivImport.setOnClickListener { showFileTypeOptionDialog(true) }
            // Export opens the file type dialog only when at least one item is selected; import
            // opens it at any time.
            ivDerived.setOnClickListener {
                waypointLibraryAdapter.getSelectedItems().let { items ->
                    if (items.isEmpty()) return@setOnClickListener
                    showFileTypeOptionDialog(false)
                }
            }
            ivEdit.setOnClickListener { setEditMode(true) }
            tvSelectAll.setOnClickListener { selectAll() }
            viewMask.setOnClickListener { dismissPopupWithAnimation() }
            // The first bottom action leaves edit mode and the second starts the delete flow.
            babBtns.setOnBottomActionClickListener(
                { setEditMode(false) },
                { deleteSelectedItems() }
            )
        }
    }

    private fun initRvWaypointLibrary() {
        binding.rvWaypointLibrary.apply {
            adapter = waypointLibraryAdapter
            layoutManager = LinearLayoutManager(context)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Any state other than idle, dragging or settling, reports the list as
                    // scrolling to the adapter.
                    waypointLibraryAdapter.setScrollState(newState != RecyclerView.SCROLL_STATE_IDLE)
                }
            })
        }

        waypointLibraryAdapter.apply {
            setStateViewLayout(context, R.layout.base_state_empty)
            // Called when the adapter's selection changes, so the select-all icon and the count
            // stay in step with taps on rows.
            setSelectionCallback(object : WaypointLibraryAdapter.SelectionCallback {
                override fun onSelectionChanged(selectedCount: Int, totalCount: Int) {
                    updateSelectAllButton(selectedCount, totalCount)
                }
            })
            // Clicks are debounced at 50 ms; in edit mode a tap toggles that row's selection,
            // otherwise it opens the waypoint in detail mode.
            setOnDebouncedItemClick(50L) { _, _, position ->
                if (waypointLibraryAdapter.getEditMode()) {
                    waypointLibraryAdapter.switchItemSelectionState(position)
                } else {
                    Intent(context, WaypointDetailActivity::class.java).apply {
                        putExtra(
                            "extra_waypoint_data",
                            waypointLibraryAdapter.items[position] as Parcelable
                        )
                        putExtra(
                            "extra_mode",
                            WaypointDetailActivity.WaypointDetailMode.DETAIL
                        )
                        startActivity(this)
                    }
                }
            }
        }
    }

    /**
     * Codes 1 and 3 hand a picked file to the GPX or CSV selector, and codes 2 and 4 write the
     * current selection to the returned URI. A cancelled result or a missing URI on 2 or 4 writes
     * nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> {
                gpxFileManager?.fileSelector?.obtainResult(requestCode, resultCode, data)
            }

            2 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    data.data?.let { uri ->
                        gpxFileManager?.writeFile(
                            uri = uri,
                            data = waypointLibraryAdapter.getSelectedItems(),
                            onComplete = { success ->
                                if (success) refreshMediaStore(uri)
                            }
                        )
                    }
                }
            }

            3 -> {
                csvFileManager?.fileSelector?.obtainResult(requestCode, resultCode, data)
            }

            4 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    data.data?.let { uri ->
                        csvFileManager?.writeFile(
                            uri = uri,
                            data = waypointLibraryAdapter.getSelectedItems(),
                            format = csvFormat,
                            onComplete = { success ->
                                if (success) refreshMediaStore(uri)
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * 通知系统媒体库更新，使导出的文件在文件管理器等应用中可见
     */
    private fun refreshMediaStore(uri: Uri) {
        // Sent only after a write reports success, so the target URI is never scanned after a
        // failed export.
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
            data = uri
        }
        sendBroadcast(intent)
    }

    private fun selectAll() {
        // toggleAllSelection returns whether every item is selected afterwards, so the count is
        // either the full size or 0. For example, with 7 items the label becomes 7 of 7 or 0 of 7.
        val isAllSelected = waypointLibraryAdapter.toggleAllSelection()

        updateSelectAllButton(
            if (isAllSelected) waypointLibraryAdapter.items.size else 0,
            waypointLibraryAdapter.items.size
        )
    }

    /**
     * 更新"全选"按钮的图标和相关统计信息。
     *
     * @param selectedCount 已选中的项目数量
     * @param totalCount 项目总数
     */
    private fun updateSelectAllButton(selectedCount: Int, totalCount: Int) {
        // Full-selected icon only when the counts match and are non-zero. With 3 of 5 or 0 of 0
        // the not-all icon stays, and with 5 of 5 the full icon shows.
        val iconResId = if (selectedCount == 0 || selectedCount != totalCount) {
            R.drawable.ic_select_not_all // 部分选中或未选中图标
        } else {
            R.drawable.ic_select_all // 全部选中图标
        }
        binding.apply {
            tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(
                /* left = */ 0,
                /* top = */ iconResId,
                /* right = */ 0,
                /* bottom = */ 0
            )
            tvStatistics.text = getString(R.string.geo_model_loc_target_total_value, selectedCount, totalCount)
        }
    }

    /**
     * 删除选中的可点测量目标
     */
    private fun deleteSelectedItems() {
        // With nothing selected, a toast is shown and the confirmation dialog never opens.
        if (waypointLibraryAdapter.getSelectedItems().isEmpty()) {
            Toaster.show(R.string.select_items_to_delete)
            return
        }
        dialogManager.showDialog(DELETE_TIPS_DIALOG)
    }

    /**
     * 设置编辑模式，动态调整布局和视图的可见性。
     *
     * @param isEditMode true 表示进入编辑模式，false 表示退出编辑模式
     */
    private fun setEditMode(isEditMode: Boolean) {
        binding.apply {
            // Read before the visibilities change, so it reflects the mode being left and the
            // scroll below runs only on a real change.
            val wasEditMode = llBtns.isVisible

            llBtns.visibility = if (isEditMode) View.VISIBLE else View.GONE
            ivImport.visibility = if (isEditMode) View.GONE else View.VISIBLE
            ivDerived.visibility = if (isEditMode) View.VISIBLE else View.GONE
            ivEdit.visibility = if (isEditMode) View.GONE else View.VISIBLE
            tvSelectAll.visibility = if (isEditMode) View.VISIBLE else View.GONE

            // 状态变化时再处理滚动
            if (isEditMode && !wasEditMode) {
                // On entry the buttons have only just become visible, so their height is read in
                // post after layout. The list is then scrolled down by that height, for example
                // 120 px.
                llBtns.post {
                    val offset = llBtns.height
                    rvWaypointLibrary.scrollBy(0, offset)
                }
            } else if (!isEditMode && wasEditMode) {
                // On exit the height is read straight away, before the next layout of the now gone
                // buttons. The list is scrolled back by the same amount.
                val offset = llBtns.height
                rvWaypointLibrary.scrollBy(0, -offset)
            }
        }

        waypointLibraryAdapter.setEditMode(isEditMode)
        if (isEditMode) {
            // Entering edit mode resets the header to zero selected out of the current item count.
            updateSelectAllButton(0, waypointLibraryAdapter.items.size)
        }
    }

    private fun createDeleteTipsDialog(): TipsDialog =
        TipsDialog.Builder(this@WaypointLibraryActivity)
            .setTitle(getString(R.string.delete_the_selected_items))
            .setContent(getString(R.string.this_operation_is_irreversible))
            .setNegativeButton(getString(R.string.cancel))
            .setPositiveButton(getString(R.string.ok))
            .setOnActionListener(object : DialogActionListener {
                // The progress dialog is shown in the deleting state before the removal starts,
                // and the callback dismisses it whatever the result.
                override fun onPositiveAction() {
                    dialogManager.showDialog(DELETE_STATE_DIALOG)
                    (dialogManager.getDialog(DELETE_STATE_DIALOG) as StateDialog).setCurrentState(
                        DialogState.DELETE_DELETING,
                        false
                    )
                    // Deletes the items selected at the moment of confirmation.
                    waypointBoxViewModel.removeWaypoints(waypointLibraryAdapter.getSelectedItems()) { isSuccess ->
                        dialogManager.dismissDialog(DELETE_STATE_DIALOG)
                        // On success the project list and the current project are reloaded before
                        // the success toast.
                        if (isSuccess) projectBoxViewModel.apply {
                            refreshProjects()
                            updateCurrentProject()
                        }.also { Toaster.show(getString(R.string.deletion_success)) }
                        else Toaster.show(getString(R.string.deletion_failed))
                    }
                }
            }).build()

    /**
     * Option order must match the index mapping in showCsvFormatOptionDialog: 0 standard, 1
     * custom, 2 simple BLH.
     */
    private fun createCsvFormatOptionDialog(): OptionDialog =
        OptionDialog.Builder(this@WaypointLibraryActivity)
            .setTitle(getString(R.string.select_csv_format))
            .setOptions(
                listOf(
                    getString(R.string.standard_csv_format),
                    getString(R.string.custom_csv_format),
                    getString(R.string.simple_blh_format)
                )
            )
            .build()

    /**
     * Option order must match showFileTypeOptionDialog: 0 GPX, 1 CSV.
     */
    private fun createFileTypeOptionDialog(): OptionDialog =
        OptionDialog.Builder(this@WaypointLibraryActivity)
            .setTitle(getString(R.string.select_file_type))
            .setOptions(
                listOf(
                    getString(R.string.gpx),
                    getString(R.string.csv)
                )
            )
            .build()

    /**
     * 显示 CSV 格式选项对话框。
     */
    private fun showCsvFormatOptionDialog() {
        (dialogManager.getDialog(CSV_FORMAT_OPTION_DIALOG) as? OptionDialog)
            ?.apply {
                // Replaced on each show, so only the latest listener is active.
                setOnOptionDialogActionListener(object : OptionDialog.OnOptionDialogActionListener {
                    override fun onPositiveAction(selectedIndex: Int, selectedOption: String) {
                        // An index outside 0 to 2 keeps the previous format, which is null if none
                        // was ever chosen.
                        csvFormat = when (selectedIndex) {
                            0 -> ExportFormat.CSV.STANDARD
                            1 -> ExportFormat.CSV.CUSTOM
                            2 -> ExportFormat.CSV.BLH
                            else -> csvFormat
                        }
                        // The file name is built as project name, _WPT_, then the current time,
                        // with a .csv ending. With no current project it starts with _WPT_.
                        csvFileManager?.exportFile(
                            activity = this@WaypointLibraryActivity,
                            fileName = "${projectBoxViewModel.currentProject.value?.name.orEmpty()}_WPT_${
                                TimeUtils.convertDateToString(
                                    Date(),
                                    TimeUtils.compactDateTimeFormatter
                                )
                            }.csv"
                        )
                    }
                })
            }?.show()
    }

    /**
     * One shared dialog serves both import and export; the listener is replaced on every show, so
     * isImport is the value of the most recent call.
     */
    private fun showFileTypeOptionDialog(isImport: Boolean) {
        (dialogManager.getDialog(FILE_TYPE_OPTION_DIALOG) as? OptionDialog)
            ?.apply {
                setOnOptionDialogActionListener(object : OptionDialog.OnOptionDialogActionListener {
                    override fun onPositiveAction(selectedIndex: Int, selectedOption: String) {
                        // Any index other than 0 or 1 does nothing.
                        when (selectedIndex) {
                            0 -> handleGpxAction(isImport)
                            1 -> handleCsvAction(isImport)
                        }
                    }
                })
            }?.show()
    }

    /**
     * Import opens the manager's file picker, and export proposes a project-named, time-stamped
     * .gpx file built the same way as the CSV name.
     */
    private fun handleGpxAction(isImport: Boolean) {
        if (isImport) {
            gpxFileManager?.openFileSelector(this)
        } else {
            gpxFileManager?.exportFile(
                activity = this@WaypointLibraryActivity,
                fileName = "${projectBoxViewModel.currentProject.value?.name.orEmpty()}_WPT_${
                    TimeUtils.convertDateToString(
                        Date(),
                        TimeUtils.compactDateTimeFormatter
                    )
                }.gpx"
            )
        }
    }

    /**
     * CSV export goes through the format dialog first, because the writer needs csvFormat.
     */
    private fun handleCsvAction(isImport: Boolean) {
        if (isImport) {
            csvFileManager?.openFileSelector(this)
        } else {
            showCsvFormatOptionDialog()
        }
    }

    /**
     * 处理选定的排序选项。
     *
     * @param option 选择的排序选项。
     */
    private fun handleSortOptionSelected(option: String) {
        // Resets the arrow to its normal state, since picking an option closes the popup without
        // going through dismissPopupWithAnimation.
        binding.tvSort.apply {
            setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_arrow_drop_down_normal,
                0
            )
            text = option
        }

        WaypointLibrarySortOption.fromStringRes(context = this, stringRes = option).let {
            waypointLibraryAdapter.updateSortOption(it)
        }

        binding.rvWaypointLibrary.apply {
            // Posted so the jump to the top happens after the adapter has applied the new order.
            post { scrollToPosition(0) }
        }
    }

    /**
     * 显示下拉弹窗和动画效果。
     */
    private fun showPopupWithAnimation() {
        // The pressed arrow marks the popup as open, and dismissPopupWithAnimation and
        // handleSortOptionSelected set it back to normal.
        binding.tvSort.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_arrow_drop_down_pressed,
            0
        )
        // The popup is placed 8 dp below the sort label, and the mask view covers the screen so a
        // tap outside closes it.
        sortPopupManager.showPopupWithAnimation(
            anchorView = binding.tvSort,
            mask = binding.viewMask,
            extraOffset = 0 to resources.getDimensionPixelSize(R.dimen.dp_8)
        )
    }

    /**
     * 隐藏下拉弹窗和动画效果。
     */
    private fun dismissPopupWithAnimation() {
        binding.tvSort.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_arrow_drop_down_normal,
            0
        )
        sortPopupManager.dismissPopupWithAnimation()
    }

    /**
     * 切换可点测量目标下拉弹窗的显示/隐藏状态。
     */
    private fun toggleSortPopup() {
        // Taps during a show or hide animation are ignored so the popup cannot be toggled halfway
        // through.
        if (sortPopupManager.isAnimating()) return
        if (sortPopupManager.isShowing()) {
            dismissPopupWithAnimation()
        } else {
            showPopupWithAnimation()
        }
    }
}
