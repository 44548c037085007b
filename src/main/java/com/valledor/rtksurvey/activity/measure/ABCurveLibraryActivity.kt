/*
 * Lists AB curve measurements in a sortable list with a distance column that follows the live
 * geodetic position. From this list the user can delete, import, export, upload or stake out
 * curves. The list data comes from ABCurveMeasurementBoxViewModel, while the adapter owns edit
 * mode, selection and sort order, and every action reads these. Dialogs are registered once under
 * string tags in initView and are later fetched, shown and dismissed through the shared
 * DialogManager. Export first asks for a file type and sometimes a CSV format, then hands off to a
 * file manager, and onActivityResult writes the adapter's current selection to the returned URI.
 * Upload turns the selection into a GeoJSON FeatureCollection and wraps the HTTP callback in a
 * coroutine, with a progress dialog that is always dismissed.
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
import com.valledor.appmodule.entity.ABCurveMeasurementEntity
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
import com.valledor.rtksurvey.adapter.ABCurveLibraryAdapter
import com.valledor.rtksurvey.bean.ABCurveLibrarySortOption
import com.valledor.rtksurvey.bean.ExportFormat
import com.valledor.rtksurvey.databinding.ActivityAbCurveLibraryBinding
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
import com.valledor.rtksurvey.viewmodel.ABCurveMeasurementBoxViewModel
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

/**
 * Library screen for AB curve measurements, built like ABStraightLineLibraryActivity: sorted list
 * with live distances, multi-select delete, GPX/CSV import and export, GeoJSON upload, stakeout.
 */
class ABCurveLibraryActivity : BaseActivity<ActivityAbCurveLibraryBinding>() {

    /**
     * Each tag is the only link between registering a dialog in initView and later showing,
     * fetching or dismissing it, so the same string must be used in every call.
     */
    companion object {
        private const val DELETE_TIPS_DIALOG = "DELETE_TIPS_DIALOG"
        private const val DELETE_STATE_DIALOG = "DELETE_STATE_DIALOG"
        private const val FILE_TYPE_OPTION_DIALOG = "FILE_TYPE_OPTION_DIALOG"
        private const val IMPORT_STATE_DIALOG = "IMPORT_STATE_DIALOG"
        private const val UPLOAD_STATE_DIALOG = "UPLOAD_STATE_DIALOG"
        private const val CSV_FORMAT_OPTION_DIALOG = "CSV_FORMAT_OPTION_DIALOG"
        private const val RESTART_STAKE_OUT_TIPS_DIALOG = "RESTART_STAKE_OUT_TIPS_DIALOG"
    }

    /**
     * Created lazily on first access, which is the dialog registration at the top of initView. The
     * same instance is passed to both file managers through createFileManagerConfig.
     */
    private val dialogManager by lazy { DialogManager.create(lifecycleOwner) }

    private val loginViewModel by createViewModel(LoginViewModel::class.java)
    private val projectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)
    private val abCurveMeasurementBoxViewModel by createViewModel(ABCurveMeasurementBoxViewModel::class.java)

    /**
     * isStateViewEnable lets the adapter show the no-data layout set in initRvABCurveLibrary when
     * the list is empty.
     */
    private val abCurveLibraryAdapter by lazy {
        ABCurveLibraryAdapter(lifecycleOwner).apply { isStateViewEnable = true }
    }

    /**
     * Both file managers stay null until initData builds them, so every call goes through ?. and
     * does nothing before then.
     */
    private var gpxFileManager: GpxFileManager? = null
    private var csvFileManager: CsvFileManager? = null
    /**
     * Set by the CSV format dialog just before export starts. It is read again in onActivityResult
     * for request code 4, so its value must survive until the file chooser returns.
     */
    private var csvFormat: ExportFormat? = null
    /**
     * Holds the staked curve from the item click that opens the restart dialog until that dialog's
     * Yes action, which clears it.
     */
    private var lastSelectedABCurve: ABCurveMeasurementEntity? = null

    /**
     * Display strings in enum entry order. onSortOptionSelected maps the chosen string back with
     * fromStringRes, so each string must resolve to exactly one entry.
     */
    private val sortOptions by lazy {
        ABCurveLibrarySortOption.entries.map { getString(it.stringResId) }
    }

    private val sortPopupManager by lazy {
        SortPopupManager.getInstance(this, sortOptions) { option -> onSortOptionSelected(option) }
    }

    /**
     * Taps are ignored while the popup is animating, so a show and a dismiss never overlap.
     * Otherwise each tap toggles the popup.
     */
    private val onSortClick = View.OnClickListener {
        if (sortPopupManager.isAnimating()) return@OnClickListener
        if (sortPopupManager.isShowing()) dismissPopupWithAnimation() else showPopupWithAnimation()
    }

    private val onUploadClick = View.OnClickListener { uploadData() }

    private val onImportClick = View.OnClickListener { showFileTypeOptionDialog(true) }

    /**
     * Export opens the file type choice only when something is selected, and silently does nothing
     * otherwise.
     */
    private val onDerivedClick = View.OnClickListener {
        if (abCurveLibraryAdapter.selectedItems.isNotEmpty()) showFileTypeOptionDialog(false)
    }

    private val onAddClick = View.OnClickListener {
        startActivity(Intent(context, ABCurveMeasurementActivity::class.java))
    }

    private val onEditClick = View.OnClickListener { setEditMode(true) }

    /**
     * toggleAllSelection reports whether everything is now selected. With 5 items the counter
     * therefore becomes 5 of 5 or 0 of 5 without waiting for the selection callback.
     */
    private val onSelectAllClick = View.OnClickListener {
        val isSelect = abCurveLibraryAdapter.toggleAllSelection()
        val total = abCurveLibraryAdapter.items.size
        updateSelectAllButton(if (isSelect) total else 0, total)
    }

    private val onViewMaskClick = View.OnClickListener { dismissPopupWithAnimation() }

    override fun loadFeatures() {
        super.loadFeatures()
        addFeature(
            ToolbarFeature(binding.root, showBackButton = true, title = getString(R.string.ab_curve_measurement)) {
                ImmersionBarFeature(it).onAttach(this)
            }
        )
    }

    /**
     * The option dialogs are built once and reused; their listeners are replaced each time they
     * are shown. The three state dialogs are shared by delete, import and upload under separate
     * tags.
     */
    override fun initView() {
        dialogManager.apply {
            addDialog(DELETE_TIPS_DIALOG, createDeleteTipsDialog())
            // Option order fixes the indices used in showFileTypeOptionDialog: 0 is GPX and 1 is
            // CSV.
            addDialog(FILE_TYPE_OPTION_DIALOG, createOptionDialog(R.string.stakeout_library_file_type_title, R.string.gpx, R.string.csv))
            // Index 0 is standard, 1 is custom and 2 is BLH, matching the when in
            // showCsvFormatOptionDialog.
            addDialog(
                CSV_FORMAT_OPTION_DIALOG,
                createOptionDialog(R.string.stakeout_library_csv_format_title, R.string.standard_format, R.string.customize, R.string.blh_format)
            )
            addDialog(RESTART_STAKE_OUT_TIPS_DIALOG, createRestartStakeoutTipsDialog())
            addDialog(IMPORT_STATE_DIALOG, StateDialog(context, 0L))
            addDialog(DELETE_STATE_DIALOG, StateDialog(context, 0L))
            addDialog(UPLOAD_STATE_DIALOG, StateDialog(context, 0L))
        }
        binding.apply {
            tvSort.setOnClickListener(onSortClick)
            ivUpload.setOnClickListener(onUploadClick)
            ivImport.setOnClickListener(onImportClick)
            ivDerived.setOnClickListener(onDerivedClick)
            ivAdd.setOnClickListener(onAddClick)
            ivEdit.setOnClickListener(onEditClick)
            tvSelectAll.setOnClickListener(onSelectAllClick)
            viewMask.setOnClickListener(onViewMaskClick)
            // The bar's navigation action leaves edit mode, and its position action starts
            // deletion of the selection.
            babBtns.setOnBottomActionClickListener(
                onNavigationClick = { setEditMode(false) },
                onPositionClick = { deleteSelectedItems() }
            )
        }
        initRvABCurveLibrary()
    }

    override fun initData() {
        val viewModelProvider = CommonApp.instance.getViewModelProvider()
        // Each manager gets its own config instance. Both configs are built with the
        // ViewModelProvider from CommonApp and share this activity's dialogManager and
        // lifecycleScope.
        gpxFileManager = GpxFileManager.create(createFileManagerConfig(viewModelProvider))
        csvFileManager = CsvFileManager.create(createFileManagerConfig(viewModelProvider))

        // Each emission replaces the adapter's whole list, so any re-sort or distance refresh
        // works on the newest data.
        abCurveMeasurementBoxViewModel.abCurveMeasurementList.observe(this) { dataList ->
            abCurveLibraryAdapter.submitList(dataList)
        }
        // onStart emits the current coordinate first, so distances are filled in even if the
        // position never changes. sample(500L) then passes on at most the latest coordinate in
        // each 500 ms window. The collector lives in lifecycleScope and ends with the activity.
        lifecycleScope.launch {
            GlobalCoordinateManager.currentGeodeticCoordinate
                .onStart { emit(GlobalCoordinateManager.currentGeodeticCoordinate.value) }
                .sample(500L)
                .collect { coordinate -> abCurveLibraryAdapter.updateDistances(coordinate) }
        }
    }

    /**
     * allowedDataTypes limits the managers to ABCurveMeasurementEntity. importDialogTag names the
     * state dialog they show through the shared dialogManager while importing.
     */
    private fun createFileManagerConfig(viewModelProvider: androidx.lifecycle.ViewModelProvider) = BaseFileManager.Config(
        context = this,
        lifecycleScope = lifecycleScope,
        contentResolver = contentResolver,
        dialogManager = dialogManager,
        importDialogTag = IMPORT_STATE_DIALOG,
        viewModelProvider = viewModelProvider,
        allowedDataTypes = setOf(ABCurveMeasurementEntity::class.java)
    )

    private fun initRvABCurveLibrary() {
        binding.rvAbCurveLibrary.apply {
            adapter = abCurveLibraryAdapter
            layoutManager = LinearLayoutManager(context)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Dragging and settling both count as scrolling; only SCROLL_STATE_IDLE
                    // reports false to the adapter.
                    abCurveLibraryAdapter.setScrollState(newState != RecyclerView.SCROLL_STATE_IDLE)
                }
            })
        }
        abCurveLibraryAdapter.apply {
            setStateViewLayout(context, R.layout.view_no_data)
            setSelectionCallback(object : ABCurveLibraryAdapter.SelectionCallback {
                override fun onSelectionChanged(selectedCount: Int, totalCount: Int) {
                    updateSelectAllButton(selectedCount, totalCount)
                }
            })
            // Clicks arriving within 50 ms of the previous one are dropped before onItemClick
            // runs.
            setOnDebouncedItemClick(50L) { _, _, position -> onItemClick(position) }
        }
    }

    /**
     * In edit mode a click toggles selection; otherwise a curve already staked needs confirmation
     * before it is staked out again.
     */
    private fun onItemClick(position: Int) {
        if (abCurveLibraryAdapter.getEditMode()) {
            abCurveLibraryAdapter.switchItemSelectionState(position)
            return
        }
        // Only curves whose status is STAKED need the confirmation dialog; any other status goes
        // straight to stakeout.
        val abCurve = abCurveLibraryAdapter.items[position]
        if (abCurve.stakeoutStatus == StakeoutStatusEnum.STAKED) {
            lastSelectedABCurve = abCurve
            dialogManager.showDialog(RESTART_STAKE_OUT_TIPS_DIALOG)
        } else {
            jumpToStakeoutActivity(abCurve)
        }
    }

    private fun showPopupWithAnimation() {
        // The arrow points up while the popup is open and down after it is dismissed or an option
        // is chosen.
        binding.tvSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.triangle_up, 0)
        sortPopupManager.showPopupWithAnimation(
            binding.tvSort, binding.viewMask, Pair(0, resources.getDimensionPixelSize(R.dimen.dp_118))
        )
    }

    private fun dismissPopupWithAnimation() {
        binding.tvSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.triangle_down, 0)
        sortPopupManager.dismissPopupWithAnimation()
    }

    /**
     * The chosen display string is converted back to an enum entry before the adapter re-sorts.
     * The scroll to the top is posted, so it runs after work already queued on the main thread.
     */
    private fun onSortOptionSelected(option: String) {
        binding.tvSort.apply {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.triangle_down, 0)
            text = option
        }
        abCurveLibraryAdapter.updateSortOption(ABCurveLibrarySortOption.fromStringRes(this, option))
        binding.rvAbCurveLibrary.apply { post { scrollToPosition(0) } }
    }

    /**
     * Scrolling happens only when the button bar actually changes visibility, so repeated calls
     * with the same value do not shift the list twice.
     */
    private fun setEditMode(isEdit: Boolean) {
        binding.apply {
            val wasBtnsVisible = llBtns.visibility == View.VISIBLE
            llBtns.visibility = if (isEdit) View.VISIBLE else View.GONE
            ivUpload.visibility = if (isEdit) View.VISIBLE else View.GONE
            ivImport.visibility = if (!isEdit) View.VISIBLE else View.GONE
            ivDerived.visibility = if (isEdit) View.VISIBLE else View.GONE
            ivAdd.visibility = if (!isEdit) View.VISIBLE else View.GONE
            ivEdit.visibility = if (!isEdit) View.VISIBLE else View.GONE
            tvSelectAll.visibility = if (isEdit) View.VISIBLE else View.GONE
            if (isEdit && !wasBtnsVisible) {
                // On entry the scroll is posted, because llBtns has just become visible and its
                // height is only known after layout. If the bar is 120 px tall, the list moves 120
                // px so it is not hidden under the bar. Leaving scrolls back by the bar's last
                // height straight away.
                llBtns.post { rvAbCurveLibrary.scrollBy(0, llBtns.height) }
            } else if (!isEdit && wasBtnsVisible) {
                rvAbCurveLibrary.scrollBy(0, -llBtns.height)
            }
        }
        abCurveLibraryAdapter.setEditMode(isEdit)
        // On entry the counter starts at 0 of the current item count; leaving edit mode does not
        // update it.
        if (isEdit) updateSelectAllButton(0, abCurveLibraryAdapter.items.size)
    }

    private fun updateSelectAllButton(selectedCount: Int, totalCount: Int) {
        // The all-selected icon needs at least one item. For example, 0 of 0 and 2 of 3 show it
        // off, while 3 of 3 shows it on.
        val image = if (selectedCount != 0 && selectedCount == totalCount) R.drawable.select_all_on else R.drawable.select_all_off
        binding.tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(0, image, 0, 0)
        binding.tvStatistics.text = getString(R.string.stakeout_library_select_tips, selectedCount, totalCount)
    }

    private fun deleteSelectedItems() {
        if (abCurveLibraryAdapter.selectedItems.isEmpty()) {
            Toaster.show(R.string.measure_library_is_empty)
        } else {
            dialogManager.showDialog(DELETE_TIPS_DIALOG)
        }
    }

    private fun createDeleteTipsDialog(): TipsDialog = TipsDialog.Builder(this)
        .setTitle(getString(R.string.stakeout_library_delete_title))
        .setContent(getString(R.string.stakeout_library_delete_tips))
        .setNegativeButton(getString(R.string.dialog_no))
        .setPositiveButton(getString(R.string.dialog_yes))
        .setOnActionListener(object : DialogActionListener {
            // The deleting state is shown before the view model call, and the callback dismisses
            // it whatever the outcome. Only a successful delete refreshes the project list and the
            // current project.
            override fun onPositiveAction() {
                dialogManager.showDialog(DELETE_STATE_DIALOG)
                (dialogManager.getDialog(DELETE_STATE_DIALOG) as StateDialog)
                    .setCurrentState(DialogState.DELETE_DELETING, false)
                abCurveMeasurementBoxViewModel.removeABCurveMeasurements(abCurveLibraryAdapter.selectedItems) { success ->
                    dialogManager.dismissDialog(DELETE_STATE_DIALOG)
                    if (success) {
                        projectBoxViewModel.refreshProjects()
                        projectBoxViewModel.updateCurrentProject()
                        Toaster.show(getString(R.string.stakeout_library_delete_success))
                    } else {
                        Toaster.show(getString(R.string.stakeout_library_delete_failure))
                    }
                }
            }
        })
        .build()

    /**
     * Options appear in vararg order, so a listener's selectedIndex equals that argument's
     * position.
     */
    private fun createOptionDialog(titleResId: Int, vararg optionResIds: Int): OptionDialog = OptionDialog.Builder(this)
        .setTitle(getString(titleResId))
        .setOptions(optionResIds.map { getString(it) })
        .build()

    /**
     * The name is the current project's name, "_ABC_" and a compact timestamp, then the extension.
     * Without a current project the name starts directly with the underscore.
     */
    private fun exportFileName(extension: String) =
        "${projectBoxViewModel.currentProject.value?.name ?: ""}_ABC_${
            TimeUtils.convertDateToString(Date(), TimeUtils.compactDateTimeFormatter)
        }.$extension"

    /**
     * One dialog serves both import and export. Its listener is replaced on every call, so
     * isImport from the latest call decides what happens. For GPX, import opens the picker and
     * export starts at once. For CSV, import opens the picker and export first asks for a format.
     * Other indices do nothing.
     */
    private fun showFileTypeOptionDialog(isImport: Boolean) {
        (dialogManager.getDialog(FILE_TYPE_OPTION_DIALOG) as? OptionDialog)?.apply {
            setOnOptionDialogActionListener(object : OptionDialog.OnOptionDialogActionListener {
                override fun onPositiveAction(selectedIndex: Int, selectedOption: String) {
                    when {
                        selectedIndex == 0 && isImport -> gpxFileManager?.openFileSelector(this@ABCurveLibraryActivity)
                        selectedIndex == 0 -> gpxFileManager?.exportFile(this@ABCurveLibraryActivity, exportFileName("gpx"))
                        selectedIndex == 1 && isImport -> csvFileManager?.openFileSelector(this@ABCurveLibraryActivity)
                        selectedIndex == 1 -> showCsvFormatOptionDialog()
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
                    // An unexpected index keeps the previously chosen format, which may still be
                    // null.
                    csvFormat = when (selectedIndex) {
                        0 -> ExportFormat.CSV.STANDARD
                        1 -> ExportFormat.CSV.CUSTOM
                        2 -> ExportFormat.CSV.BLH
                        else -> csvFormat
                    }
                    // csvFormat is stored before export starts because onActivityResult reads it
                    // later for request code 4.
                    csvFileManager?.exportFile(this@ABCurveLibraryActivity, exportFileName("csv"))
                }
            })
            show()
        }
    }

    private fun createRestartStakeoutTipsDialog(): TipsDialog = TipsDialog.Builder(this)
        .setTitle(getString(R.string.stakeout_library_restart_stakeout_title))
        .setContent(getString(R.string.stakeout_library_restart_stakeout_tips_1))
        .setNegativeButton(getString(R.string.dialog_no))
        .setPositiveButton(getString(R.string.dialog_yes))
        .setOnActionListener(object : DialogActionListener {
            // Yes resets the curve to UNSTAKED with a new updateTime and saves it; only a
            // successful save continues to the project update. lastSelectedABCurve is cleared at
            // once, while the save callback keeps its own reference to the curve.
            override fun onPositiveAction() {
                lastSelectedABCurve?.let { abCurve ->
                    abCurve.stakeoutStatus = StakeoutStatusEnum.UNSTAKED
                    abCurve.updateTime = Instant.now().toEpochMilli()
                    abCurveMeasurementBoxViewModel.putABCurveMeasurement(abCurve) { success ->
                        if (success) updateProjectWithABCurveMeasurement(abCurve)
                        else Toaster.show(getString(R.string.common_operation_failure))
                    }
                }
                lastSelectedABCurve = null
            }
        })
        .build()

    /**
     * Adds the curve to the current project and saves the project. The list is refreshed and
     * stakeout opened only after that save succeeds. With no current project nothing happens,
     * including no navigation.
     */
    private fun updateProjectWithABCurveMeasurement(abCurve: ABCurveMeasurementEntity) {
        projectBoxViewModel.currentProject.value?.let { project ->
            project.abCurveMeasurements.add(abCurve)
            project.updateTime = Instant.now().toEpochMilli()
            projectBoxViewModel.putProject(project) { success ->
                if (success) {
                    abCurveMeasurementBoxViewModel.refreshABCurveMeasurements()
                    jumpToStakeoutActivity(abCurve)
                } else {
                    Toaster.show(getString(R.string.common_operation_failure))
                }
            }
        }
    }

    private fun jumpToStakeoutActivity(abCurve: ABCurveMeasurementEntity) {
        // The whole entity travels in the intent under ABCurveStakeoutActivity's key.
        startActivity(
            Intent(context, ABCurveStakeoutActivity::class.java)
                .putExtra(ABCurveStakeoutActivity.EXTRA_STAKEOUT_AB_CURVE_MEASUREMENT_DATA, abCurve)
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1 and 3 go to the GPX and CSV pickers; 2 and 4 bring the files to write the selection to.
        when (requestCode) {
            // Picker results are handed to the matching manager's fileSelector, which receives the
            // request and result codes unchanged.
            1 -> gpxFileManager?.fileSelector?.obtainResult(requestCode, resultCode, data)
            3 -> csvFileManager?.fileSelector?.obtainResult(requestCode, resultCode, data)
            // A cancelled or failed create-document result writes nothing.
            2, 4 -> if (resultCode == RESULT_OK) {
                data?.data?.let { uri ->
                    val manager = if (requestCode == 2) gpxFileManager else csvFileManager
                    val format = if (requestCode == 2) null else csvFormat
                    manager?.writeFile(uri = uri, data = abCurveLibraryAdapter.selectedItems, format = format) { success ->
                        if (success) refreshMediaStore(uri)
                    }
                }
            }
        }
    }

    private fun refreshMediaStore(uri: Uri) {
        // Asks the media scanner to index the written URI, and does so only after a successful
        // write.
        sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply { data = uri })
    }

    private fun uploadData() {
        // The selection is captured before the coroutine starts, so later selection changes do not
        // affect this upload.
        val selectedABCurves = abCurveLibraryAdapter.selectedItems
        if (selectedABCurves.isEmpty()) {
            Toaster.show(R.string.measure_library_is_empty)
            return
        }
        lifecycleScope.launch {
            // A user who is not logged in is sent to LoginActivity and nothing is uploaded; no
            // progress dialog is shown.
            if (!loginViewModel.isLoggedIn()) {
                startActivity(Intent(context, LoginActivity::class.java))
                Toaster.show(R.string.error_login_required)
                return@launch
            }
            try {
                // The dialog is shown inside try, so the finally block dismisses it on success,
                // failure and cancellation alike.
                dialogManager.showDialog(UPLOAD_STATE_DIALOG)
                (dialogManager.getDialog(UPLOAD_STATE_DIALOG) as StateDialog)
                    .setCurrentState(DialogState.UPLOAD_UPLOADING, false)
                // Falls back to an empty value when userInfo has not been loaded.
                val sn = loginViewModel.userInfo.value?.sn ?: ""
                val features = selectedABCurves.filter { it.points.isNotEmpty() }.map { abCurve ->
                    GeoJsonConverter.LineString(
                        abCurve.points.sortedBy { it.sequenceNumber }.map {
                            GeoJsonConverter.Point(it.currentGeodeticLongitude, it.currentGeodeticLatitude, it.currentGeodeticHeight)
                        }
                    ).withProperties(
                        mapOf(
                            "name" to abCurve.name,
                            "horizontalStraightDistance" to abCurve.horizontalStraightDistance,
                            "horizontalCurveDistance" to abCurve.horizontalCurveDistance,
                            "spatialStraightDistance" to abCurve.spatialStraightDistance,
                            "heightDifference" to abCurve.heightDifference,
                            "azimuth" to abCurve.azimuth,
                            "curvature" to abCurve.curvature,
                            "totalPoints" to abCurve.totalPoints,
                            "stakeoutStatus" to abCurve.stakeoutStatus.toString(),
                            "measurementType" to (abCurve.measurementType?.toString() ?: "")
                        )
                    )
                }
                val geoJsonString = Gson().toJson(GeoJsonConverter.toFeatureCollection(features))
                // Turns the callback request into a suspending Boolean: true on HTTP success,
                // false on any failure. Each path resumes exactly once, and the request is bound
                // to this activity as its LifecycleOwner.
                val success = suspendCancellableCoroutine<Boolean> { continuation ->
                    EasyHttp.post(context as LifecycleOwner)
                        .api(UploadGeoJsonApi().apply {
                            this.sn = sn
                            this.type = "ABCurve"
                            this.lineData = geoJsonString
                        })
                        .request(object : HttpCallbackProxy<HttpData<*>>(null) {
                            override fun onHttpSuccess(result: HttpData<*>) {
                                continuation.resume(true)
                            }

                            override fun onHttpFail(throwable: Throwable) {
                                if (throwable is ResultException) {
                                    // A server-side ResultException shows the server's message
                                    // first; the generic failure toast follows after
                                    // resume(false).
                                    Toaster.show(throwable.httpData.msg)
                                }
                                continuation.resume(false)
                            }
                        })
                }
                Toaster.show(if (success) R.string.upload_success else R.string.upload_failure)
            } catch (e: CancellationException) {
                // Cancellation is rethrown, so a closed activity ends the coroutine instead of
                // showing an upload failure.
                throw e
            } catch (e: Exception) {
                Toaster.show(R.string.upload_failure)
                e.printStackTrace()
            } finally {
                dialogManager.dismissDialog(UPLOAD_STATE_DIALOG)
            }
        }
    }
}
