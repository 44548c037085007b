/*
 * Lists stakeout points and lets the user sort them, select several to delete or export, import
 * points from GPX or CSV files, and open a point for stakeout. Points reach the adapter from the
 * measurement view model's LiveData. Azimuth and geodetic position flows keep each row's direction
 * and distance up to date. Each dialog is registered once under a string tag and fetched by that
 * tag later. Export takes two steps: a file manager is asked to export under a generated name,
 * then the uri returned in onActivityResult receives the adapter's selected items, so the
 * selection must stay in place until then.
 */
package com.valledor.rtksurvey.activity.measure

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.bean.StakeoutStatusEnum
import com.valledor.appmodule.entity.PointMeasurementEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.appmodule.uiwidgets.setOnBottomActionClickListener
import com.valledor.common.base.CommonApp
import com.valledor.common.base.createViewModel
import com.valledor.common.listener.DialogActionListener
import com.valledor.common.manager.DialogManager
import com.valledor.common.utils.TimeUtils
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.adapter.StakeoutPointLibraryAdapter
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.bean.ExportFormat
import com.valledor.rtksurvey.bean.StakeoutPointLibrarySortOption
import com.valledor.rtksurvey.databinding.ActivityStakeoutPointLibraryBinding
import com.valledor.rtksurvey.dialog.DialogState
import com.valledor.rtksurvey.dialog.OptionDialog
import com.valledor.rtksurvey.dialog.StateDialog
import com.valledor.rtksurvey.dialog.TipsDialog
import com.valledor.rtksurvey.manager.BaseFileManager
import com.valledor.rtksurvey.manager.CsvFileManager
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.rtksurvey.manager.GpxFileManager
import com.valledor.rtksurvey.manager.SortPopupManager
import com.valledor.rtksurvey.viewmodel.PointMeasurementBoxViewModel
import com.valledor.rtksurvey.viewmodel.ProjectBoxViewModel
import java.time.Instant
import java.util.Date
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.launch

 /**
  * Works in one of two modes set by the launching intent. Normally a tapped point opens
  * PointStakeoutActivity; when the activity is started to pick a point, it returns that point as
  * its result and closes.
  */
 class StakeoutPointLibraryActivity : BaseActivity<ActivityStakeoutPointLibraryBinding>() {

     /**
      * Built on first use from this activity's lifecycle owner. Both file managers receive this
      * same instance, so import progress appears through a dialog registered here.
      */
     private val dialogManager by lazy {
         DialogManager.create(lifecycleOwner)
     }

     private val projectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)
     private val pointMeasurementBoxViewModel by createViewModel(PointMeasurementBoxViewModel::class.java)

     /**
      * Null until initGpxFileManager runs. Every use goes through a safe call, so an unset manager
      * turns the matching action into a no-op.
      */
     private var gpxFileManager: GpxFileManager? = null
     private var csvFileManager: CsvFileManager? = null
     /**
      * Holds the CSV layout chosen in the format dialog. It is kept here because the file is
      * written later, when the destination uri arrives under request code 4.
      */
     private var csvFormat: ExportFormat? = null
     /**
      * Holds a staked point between the tap that opens the restart prompt and the user's
      * confirmation. The confirm handler clears it.
      */
     private var lastSelectedPointMeasurement: PointMeasurementEntity? = null

     /**
      * The state view is enabled so the layout set in initRvStakeoutPointLibrary can stand in for
      * rows.
      */
     internal val stakeoutPointLibraryAdapter by lazy {
         StakeoutPointLibraryAdapter(lifecycleOwner).apply {
             isStateViewEnable = true
         }
     }

     /**
      * Labels follow the enum's declaration order. handleSortOptionSelected maps the chosen label
      * back to an option with fromStringRes, so the labels must be distinct.
      */
     private val sortOptions: List<String> by lazy {
         StakeoutPointLibrarySortOption.entries.map { getString(it.stringResId) }
     }

     /**
      * Takes the labels above and reports the tapped label back through handleSortOptionSelected.
      */
     private val sortPopupManager: SortPopupManager by lazy {
         SortPopupManager.getInstance(this, sortOptions) { option ->
             handleSortOptionSelected(option)
         }
     }

     /**
      * Builds both file managers before observation starts. Each one takes dialogManager and the
      * import dialog tag, which initDialogs registers.
      */
     override fun initData() {
         initGpxFileManager()

         initCsvFileManager()

         observeViewModel()
     }

     /**
      * Registers dialogs, wires the toolbar and bottom bar buttons, then sets up the list and its
      * item clicks.
      */
     override fun initView() {
         initDialogs()

         initListeners()

         initRvStakeoutPointLibrary()
     }

     override fun loadFeatures() {
         super.loadFeatures()

         // The toolbar's callback attaches an immersive status bar to this activity.
         addFeature(ToolbarFeature(binding.root, false, true, getString(R.string.title_stakeout_point_library)) {
             ImmersionBarFeature(it).onAttach(this@StakeoutPointLibraryActivity)
         })
     }

     /**
      * Request codes 1 and 3 hand a picker result to the GPX or CSV file selector for import.
      * Codes 2 and 4 carry an export destination, into which the adapter's current selection is
      * written. The media store is notified only when the write reports success, and export
      * results that are not OK or carry no data are ignored.
      */
     override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
         super.onActivityResult(requestCode, resultCode, data)

         when (requestCode) {
             1 -> {
                 gpxFileManager?.fileSelector?.obtainResult(requestCode, resultCode, data)
             }

             2 -> {
                 if (resultCode == RESULT_OK && data != null) {
                     data.data?.let { uri ->
                         gpxFileManager?.writeFile(uri, stakeoutPointLibraryAdapter.selectedItems) { status ->
                             if (status) refreshMediaStore(uri)
                         }
                     }
                 }
             }

             3 -> {
                 csvFileManager?.fileSelector?.obtainResult(requestCode, resultCode, data)
             }

             4 -> {
                 if (resultCode == RESULT_OK && data != null) {
                     data.data?.let { uri ->
                         csvFileManager?.writeFile(uri, stakeoutPointLibraryAdapter.selectedItems, csvFormat) { status ->
                             if (status) refreshMediaStore(uri)
                         }
                     }
                 }
             }
         }
     }

     //region private

     private var onViewMaskClick = View.OnClickListener {
         // Tapping the dim mask behind the sort popup closes it, just as the sort button does.
         dismissPopupWithAnimation()
     }

     private var onSelectAllClick = View.OnClickListener {
         selectAll()
     }

     private val onDerivedClick = View.OnClickListener {
         // Export with nothing selected silently does nothing, while delete with nothing selected
         // shows a toast.
         if (stakeoutPointLibraryAdapter.selectedItems.isEmpty()) return@OnClickListener

         // Passing false means export: the file type choice then calls handleGpxAction or
         // handleCsvAction with isImport false.
         showFileTypeOptionDialog(false)
     }

     private val onSortClick = View.OnClickListener {
         toggleSortPopup()
     }

     private var onImportClick = View.OnClickListener {
         showFileTypeOptionDialog(true)
     }

     private val onAddClick = View.OnClickListener {
         val intent = Intent(context, NewStakeoutPointActivity::class.java)
         startActivity(intent)
     }

     private val onEditClick = View.OnClickListener {
         // Enters edit mode. Leaving it goes through the bottom bar's navigation action, wired in
         // initListeners.
         setEditMode(true)
     }

     //region Dialogs

     private fun initDialogs() {
         // Each tag maps to one dialog instance that is reused for every show. The option dialogs
         // get their listeners only at the moment they are shown.
         dialogManager.addDialog(DELETE_TIPS_DIALOG, createDeleteTipsDialog())
         dialogManager.addDialog(FILE_TYPE_OPTION_DIALOG, createFileTypeOptionDialog())
         dialogManager.addDialog(CSV_FORMAT_OPTION_DIALOG, createCsvFormatOptionDialog())
         dialogManager.addDialog(RESTART_STAKE_OUT_TIPS_DIALOG, createRestartStakeoutTipsDialog())
         // Two separate state dialogs keep import progress and delete progress apart. The import
         // tag is also handed to the file managers.
         dialogManager.addDialog(IMPORT_STATE_DIALOG, StateDialog(context, 0L))
         dialogManager.addDialog(DELETE_STATE_DIALOG, StateDialog(context, 0L))
     }

     //region Create Dialogs

     private fun createFileTypeOptionDialog(): OptionDialog {
         // The option order fixes the indices used in showFileTypeOptionDialog: 0 is GPX and 1 is
         // CSV.
         return OptionDialog.Builder(this)
             .setTitle(getString(R.string.title_file_type))
             .setOptions(listOf(getString(R.string.title_file_gpx), getString(R.string.title_file_csv)))
             .build()
     }

     private fun createCsvFormatOptionDialog(): OptionDialog {
         // The option order fixes the indices used in showCsvFormatOptionDialog: 0 is standard, 1
         // is custom and 2 is BLH.
         return OptionDialog.Builder(this)
             .setTitle(getString(R.string.title_csv_format))
             .setOptions(listOf(getString(R.string.text_format_standard_csv), getString(R.string.text_format_custom_csv), getString(R.string.text_format_blh_csv)))
             .build()
     }

     private fun createDeleteTipsDialog(): TipsDialog {
         return TipsDialog.Builder(this)
             .setTitle(getString(R.string.title_delete_dialog))
             .setContent(getString(R.string.desc_confirm_to_delete))
             .setNegativeButton(getString(R.string.action_cancel))
             .setPositiveButton(getString(R.string.action_confirm))
             .setOnActionListener(object : DialogActionListener {
                 override fun onPositiveAction() {

                     // The state dialog is shown in its deleting state before removal starts. The
                     // callback dismisses it whatever the outcome.
                     dialogManager.showDialog(DELETE_STATE_DIALOG)

                     val stateDialog = dialogManager.getDialog(DELETE_STATE_DIALOG) as StateDialog
                     stateDialog.setCurrentState(DialogState.DELETE_DELETING, false)

                     // Deletes whatever the adapter has selected at the moment of confirmation.
                     pointMeasurementBoxViewModel.removePointMeasurements(stakeoutPointLibraryAdapter.selectedItems) { success ->
                         dialogManager.dismissDialog(DELETE_STATE_DIALOG)

                         if (success) {
                             // On success the project list and the current project are refreshed
                             // before the success toast.
                             projectBoxViewModel.apply {
                                 refreshProjects()
                                 updateCurrentProject()
                             }

                             Toaster.show(getString(R.string.toast_delete_succeeded))
                         } else {
                             Toaster.show(getString(R.string.toast_delete_failed))
                         }
                     }
                 }
             })
             .build()
     }

     private fun createRestartStakeoutTipsDialog(): TipsDialog {
         return TipsDialog.Builder(this)
             .setTitle(getString(R.string.dialog_restart_stake_out_title))
             .setContent(getString(R.string.dialog_restart_stake_out_content))
             .setNegativeButton(getString(R.string.action_cancel))
             .setPositiveButton(getString(R.string.action_confirm))
             .setOnActionListener(object : DialogActionListener {
                 override fun onPositiveAction() {
                     // If the stored point was already cleared, confirming does nothing.
                     lastSelectedPointMeasurement?.let { pointMeasurementData ->
                         pointMeasurementData.stakeoutStatus = StakeoutStatusEnum.UNSTAKED
                         pointMeasurementData.updateTime = Instant.now().toEpochMilli()

                         pointMeasurementBoxViewModel.putPointMeasurement(pointMeasurementData) { success ->
                             if (success) {
                                 // After a successful save, the point is added to the current
                                 // project, which then opens it for stakeout.
                                 updateProjectWithPointMeasurement(pointMeasurementData)
                             } else {
                                 Toaster.show(getString(R.string.toast_error_failed_to_replace_point))
                             }
                         }
                     }

                     // Cleared at once. The save callback keeps its own reference, so clearing
                     // here does not affect it.
                     lastSelectedPointMeasurement = null
                 }
             })
             .build()
     }

     //endregion

     //region Set Dialog Listeners

     private fun showFileTypeOptionDialog(isImport: Boolean) {
         // One dialog serves both import and export, so its listener is replaced on each show to
         // capture the current isImport value.
         val optionDialog = dialogManager.getDialog(FILE_TYPE_OPTION_DIALOG) as? OptionDialog
         optionDialog?.apply {
             setOnOptionDialogActionListener(object : OptionDialog.OnOptionDialogActionListener {
                 override fun onPositiveAction(selectedIndex: Int, selectedOption: String) {
                     // Indices match the option order in createFileTypeOptionDialog; any other
                     // index is ignored.
                     when (selectedIndex) {
                         0 -> handleGpxAction(isImport)
                         1 -> handleCsvAction(isImport)
                     }
                 }
             })
             show()
         }
     }

     private fun showCsvFormatOptionDialog() {
         val optionDialog = dialogManager.getDialog(CSV_FORMAT_OPTION_DIALOG) as? OptionDialog
         optionDialog?.apply {
             setOnOptionDialogActionListener(object : OptionDialog.OnOptionDialogActionListener {
                 override fun onPositiveAction(selectedIndex: Int, selectedOption: String) {
                     // Any index outside 0..2 keeps the previous format.
                     csvFormat = when (selectedIndex) {
                         0 -> ExportFormat.CSV.STANDARD
                         1 -> ExportFormat.CSV.CUSTOM
                         2 -> ExportFormat.CSV.BLH
                         else -> csvFormat
                     }

                     // The file name is the project name, then _SP_, then a compact timestamp. For
                     // example, project Site1 gives Site1_SP_<timestamp>.csv; with no current
                     // project the name starts with _SP_.
                     csvFileManager?.let { manager ->
                         val currentProjectName = projectBoxViewModel.currentProject.value?.name ?: ""
                         val formattedDate = TimeUtils.convertDateToString(Date(), TimeUtils.compactDateTimeFormatter)
                         manager.exportFile(
                             this@StakeoutPointLibraryActivity, "${currentProjectName}_SP_${formattedDate}.csv"
                         )
                     }
                 }
             })
             show()
         }
     }

     private fun handleGpxAction(isImport: Boolean) {
         // Import only opens the file selector, and its result arrives in onActivityResult. Export
         // builds the same style of name as CSV, ending in .gpx.
         if (isImport) {
             gpxFileManager?.openFileSelector(this)
         } else {
             gpxFileManager?.let { manager ->
                 val currentProjectName = projectBoxViewModel.currentProject.value?.name ?: ""
                 val formattedDate = TimeUtils.convertDateToString(Date(), TimeUtils.compactDateTimeFormatter)
                 manager.exportFile(this@StakeoutPointLibraryActivity, "${currentProjectName}_SP_${formattedDate}.gpx")
             }
         }
     }

     private fun handleCsvAction(isImport: Boolean) {
         // CSV export first asks for a format; GPX export has no such step.
         if (isImport) {
             csvFileManager?.openFileSelector(this)
         } else {
             showCsvFormatOptionDialog()
         }
     }

   //endregion

     private fun deleteSelectedItems() {
         // Deletion needs a selection. Without one, a toast explains and no dialog opens.
         if (stakeoutPointLibraryAdapter.selectedItems.isEmpty()) {
             Toaster.show(R.string.toast_nothing_to_delete)
             return
         }

         dialogManager.showDialog(DELETE_TIPS_DIALOG)
     }

     //endregion

     //region Initialize Managers

     private fun initGpxFileManager() {
         // Both managers get the same config: this activity's scope and content resolver, the
         // shared dialog manager, the import state dialog tag and a view model provider.
         // allowedDataTypes lists only PointMeasurementEntity.
         gpxFileManager = GpxFileManager.create(
             BaseFileManager.Config(
                 context = this,
                 lifecycleScope = lifecycleScope,
                 contentResolver = contentResolver,
                 dialogManager = dialogManager,
                 importDialogTag = IMPORT_STATE_DIALOG,
                 viewModelProvider = CommonApp.instance.getViewModelProvider(),
                 allowedDataTypes = setOf(PointMeasurementEntity::class.java)
             )
         )
     }

     /**
      * Same config as the GPX manager; only the manager type differs.
      */
     private fun initCsvFileManager() {
         csvFileManager = CsvFileManager.create(
             BaseFileManager.Config(
                 context = this,
                 lifecycleScope = lifecycleScope,
                 contentResolver = contentResolver,
                 dialogManager = dialogManager,
                 importDialogTag = IMPORT_STATE_DIALOG,
                 viewModelProvider = CommonApp.instance.getViewModelProvider(),
                 allowedDataTypes = setOf(PointMeasurementEntity::class.java)
             )
         )
     }

     //endregion

     //region Initialize Views

     private fun initListeners() {
         binding.apply {
             tvSort.setOnClickListener(onSortClick)
             ivImport.setOnClickListener(onImportClick)
             ivDerived.setOnClickListener(onDerivedClick)
             ivAdd.setOnClickListener(onAddClick)
             ivEdit.setOnClickListener(onEditClick)
             tvSelectAll.setOnClickListener(onSelectAllClick)
             viewMask.setOnClickListener(onViewMaskClick)

             // The bottom bar's navigation action leaves edit mode, and its other action starts
             // deleting the selection.
             babBtns.setOnBottomActionClickListener(onNavigationClick = { setEditMode(false) }, onPositionClick = { deleteSelectedItems() })
         }
     }

     private fun initRvStakeoutPointLibrary() {
         binding.rvStakeoutPointLibrary.apply {
             adapter = stakeoutPointLibraryAdapter
             layoutManager = LinearLayoutManager(context)
             addOnScrollListener(object : RecyclerView.OnScrollListener() {
                 override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                     // Passes true while the list is being dragged or is settling, and false once
                     // it is idle.
                     stakeoutPointLibraryAdapter.setScrollState(newState != RecyclerView.SCROLL_STATE_IDLE)
                 }
             })
         }

         stakeoutPointLibraryAdapter.apply {
             setStateViewLayout(context, R.layout.list_item_state_recycler_view)
             // Each selection change in the adapter updates the select-all icon and the count
             // text.
             setSelectionCallback(object : StakeoutPointLibraryAdapter.SelectionCallback {
                 override fun onSelectionChanged(selectedCount: Int, totalCount: Int) {
                     updateSelectAllButton(selectedCount, totalCount)
                 }
             })

             // A click within 50 ms of the last one is dropped. In edit mode a click toggles the
             // row's selection. Otherwise a staked point first asks whether to restart stakeout,
             // and any other point opens at once.
             setOnDebouncedItemClick(50L) { _, _, position ->
                 if (stakeoutPointLibraryAdapter.editMode) stakeoutPointLibraryAdapter.switchItemSelectionState(position)
                 else {
                     val pointMeasurementData = stakeoutPointLibraryAdapter.items[position]

                     if (pointMeasurementData.stakeoutStatus == StakeoutStatusEnum.STAKED) {
                         lastSelectedPointMeasurement = pointMeasurementData
                         dialogManager.showDialog(RESTART_STAKE_OUT_TIPS_DIALOG)
                     } else {
                         jumpToStakeoutActivity(pointMeasurementData)
                     }
                 }
             }
         }
     }

     //endregion

     //region Sort Popup

     private fun toggleSortPopup() {
         // Taps during an animation are ignored so that show and dismiss cannot overlap.
         if (sortPopupManager.isAnimating()) return
         if (sortPopupManager.isShowing()) dismissPopupWithAnimation()
         else showPopupWithAnimation()
     }

     private fun showPopupWithAnimation() {
         // The arrow points up while the popup is open and turns back down on dismiss or on
         // selection.
         binding.tvSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_white, 0)

         sortPopupManager.showPopupWithAnimation(
             anchorView = binding.tvSort, mask = binding.viewMask, extraOffset = 0 to resources.getDimensionPixelSize(R.dimen.space_16dp)
         )
     }

     private fun dismissPopupWithAnimation() {
         binding.tvSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_white, 0)
         sortPopupManager.dismissPopupWithAnimation()
     }

     /**
      * Shows the chosen label on the sort button, resets its arrow, and re-sorts the adapter with
      * the option mapped back from that label.
      */
     internal fun handleSortOptionSelected(option: String) {
         binding.tvSort.apply {
             setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_white, 0)
             text = option
         }

         stakeoutPointLibraryAdapter.updateSortOption(StakeoutPointLibrarySortOption.fromStringRes(this, option))

         binding.rvStakeoutPointLibrary.apply {
             // Posted so the jump to the top runs after the current main-thread work, once the
             // re-sort has been handed to the list.
             post { scrollToPosition(0) }
         }
     }

     //endregion

     private fun observeViewModel() {
         // Each new list from the view model replaces the adapter's contents.
         pointMeasurementBoxViewModel.pointMeasurementList.observe(this@StakeoutPointLibraryActivity) { pointMeasurements ->
             stakeoutPointLibraryAdapter.submitList(pointMeasurements)
         }

         // combine emits only after both inputs have produced a value. onStart pushes each
         // source's current value first, and sample keeps at most the latest value per 500 ms
         // window, so rows refresh at most about twice a second.
         lifecycleScope.launch {
             combine(GlobalCoordinateManager.currentAzimuth.onStart {
                 emit(GlobalCoordinateManager.currentAzimuth.value)
             }.sample(500), GlobalCoordinateManager.currentGeodeticCoordinate.onStart {
                 emit(GlobalCoordinateManager.currentGeodeticCoordinate.value)
             }.sample(500)) { azimuth, geodeticCoordinate -> Pair(azimuth, geodeticCoordinate) }.collect { pair ->
                 stakeoutPointLibraryAdapter.updateDirectionsAndDistances(pair.first, pair.second)
             }
         }
     }

/**
      * 处理编辑模式的切换。
      * 当开启编辑模式时，显示选择所有按钮；否则隐藏它。
      * @param isEditing 是否进入编辑模式。
      */

     private fun setEditMode(isEditing: Boolean) {
         // Read before the change below, so the scroll knows whether the bar is really appearing
         // or disappearing. Repeated calls with the same mode scroll nothing.
         var isShowBottomBar = binding.llBtns.visibility == View.VISIBLE
         binding.llBtns.visibility = if (isEditing) View.VISIBLE else View.GONE

         binding.ivImport.visibility = if (isEditing) View.GONE else View.VISIBLE
         binding.ivDerived.visibility = if (isEditing) View.VISIBLE else View.GONE
         binding.ivAdd.visibility = if (isEditing) View.GONE else View.VISIBLE
         binding.ivEdit.visibility = if (isEditing) View.GONE else View.VISIBLE
         binding.tvSelectAll.visibility = if (isEditing) View.VISIBLE else View.GONE

         // Scroll the list by the button bar's height as the bar appears or disappears
         when {
             // On entry the bar may not be measured yet, so the scroll waits for a post on the
             // bar. On exit the height is read at once and still holds the last laid-out value.
             isEditing && !isShowBottomBar -> binding.llBtns.post {
                 binding.rvStakeoutPointLibrary.scrollBy(0, binding.llBtns.height)
             }
             !isEditing && isShowBottomBar -> binding.rvStakeoutPointLibrary.scrollBy(0, -binding.llBtns.height)
         }

         stakeoutPointLibraryAdapter.setEditMode(isEditing)

         // Entering edit mode shows zero selected against the full item count, for example 0 and
         // 12 for a list of twelve points.
         if (isEditing) {
             updateSelectAllButton(0, stakeoutPointLibraryAdapter.items.size)
         }
     }

     /**
      * 切换所有项目的选中状态，并更新相关UI元素。
      */

     private fun selectAll() {
         // toggleAllSelection reports whether every item is now selected. True gives a count equal
         // to the item total and false gives 0, so with 7 items the result is 7 of 7 or 0 of 7.
         updateSelectAllButton(
             if (stakeoutPointLibraryAdapter.toggleAllSelection()) {
                 stakeoutPointLibraryAdapter.items.size
             } else 0, stakeoutPointLibraryAdapter.items.size
         )
     }

     /**
      * 刷新媒体存储，扫描指定的文件并更新媒体数据库。
      *
      * @param uri 文件的 URI，用于指定需要扫描的文件。
      */

     private fun refreshMediaStore(uri: Uri) {
         sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply { data = uri })
     }

     /**
      * 跳转到StakeoutActivity页面
      * 如果用户处于选择模式，则不进行跳转而是返回选中的测量点数据
      */

     private fun jumpToStakeoutActivity(pointMeasurement: PointMeasurementEntity) {
         // Picking mode returns the tapped point under a fixed extra key and closes, so each
         // launch returns one point.
         if (isSelectingForResult()) {
             val resultIntent = Intent().apply {
                 putExtra("result_selected_stakeout_point_measurement_data", pointMeasurement)
             }
             setResult(RESULT_OK, resultIntent)
             finish()
         } else {
             val stakeoutIntent = Intent(context, PointStakeoutActivity::class.java).apply {
                 // If PointStakeoutActivity is already running, REORDER_TO_FRONT brings that
                 // instance forward instead of stacking a new one. The point still travels in the
                 // intent extra.
                 if (App.instance.isActivityRunning(PointStakeoutActivity::class.java)) {
                     flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                 }

                 putExtra("extra_stakeout_point_measurement_data", pointMeasurement)
             }

             startActivity(stakeoutIntent)
         }
     }

     private fun isSelectingForResult(): Boolean {
         return intent.getBooleanExtra("extra_is_selecting_for_result", false)
     }

     /**
      * 更新选择状态按钮的显示，根据选择和总数动态改变按钮图标和统计信息文本。
      *
      * @param selected 当前选择的项目数量。
      * @param total 总项目数量。
      */

     private fun updateSelectAllButton(selected: Int, total: Int) {
         // A selection of zero never counts as all selected. So 0 of 0 shows the unchecked icon, 4
         // of 4 shows checked, and 3 of 4 shows unchecked.
         val isAllSelected = selected != 0 && selected == total

         binding.tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(
             0, if (isAllSelected) R.drawable.ic_checkbox_24dp_white else R.drawable.ic_square_unchecked, 0, 0
         )

         // The statistics string takes the selected and total counts as its format arguments.
         binding.tvStatistics.text = getString(R.string.title_statistics_info, selected, total)
     }

     /**
      * 更新指定测量点数据所属的项目。
      *
      * @param updatedPointMeasurementData 需要更新的测量点数据
      */

     internal fun updateProjectWithPointMeasurement(updatedPointMeasurementData: PointMeasurementEntity) {
         // With no current project, nothing is saved and no stakeout opens.
         val currentProject = projectBoxViewModel.currentProject.value

         currentProject?.apply {
             // Adds the updated point to the project's list and updates the project's time before
             // saving.
             pointMeasurements.add(updatedPointMeasurementData)
             updateTime = Instant.now().toEpochMilli()

             projectBoxViewModel.putProject(this) { success ->
                 if (success) {
                     // The point list is reloaded and stakeout opened only after the project save
                     // succeeds. In picking mode that step returns the point and closes instead.
                     pointMeasurementBoxViewModel.refreshPointMeasurements()
                     jumpToStakeoutActivity(updatedPointMeasurementData)
                 } else {
                     Toaster.show(getString(R.string.toast_error_failed_to_replace_point))
                 }
             }
         }
     }

     //endregion

     companion object {
         /**
          * Tags under which dialogs are stored in dialogManager. IMPORT_STATE_DIALOG is also
          * handed to both file managers.
          */
         private const val IMPORT_STATE_DIALOG = "IMPORT_STATE_DIALOG"
         private const val DELETE_STATE_DIALOG = "DELETE_STATE_DIALOG"
         private const val DELETE_TIPS_DIALOG = "DELETE_TIPS_DIALOG"
         private const val FILE_TYPE_OPTION_DIALOG = "FILE_TYPE_OPTION_DIALOG"
         private const val CSV_FORMAT_OPTION_DIALOG = "CSV_FORMAT_OPTION_DIALOG"
         private const val RESTART_STAKE_OUT_TIPS_DIALOG = "RESTART_STAKE_OUT_TIPS_DIALOG"
     }
 }
