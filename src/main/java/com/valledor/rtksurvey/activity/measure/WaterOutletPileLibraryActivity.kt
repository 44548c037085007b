/*
 * Shows the water outlet pile measurement library as a sortable list, with each row's distance
 * refreshed from the live geodetic coordinate. It lets the user delete, export (GPX or CSV),
 * import, or upload the selected measurements, or start a stakeout from a row. Data comes from
 * WaterOutletPileMeasurementBoxViewModel, goes to the adapter, and from there to the dialogs and
 * file managers, which act on the adapter's selectedItems. All dialogs live in one DialogManager
 * under the companion keys, so initDialogs must run before any showDialog or getDialog call.
 * Export results come back through onActivityResult, where the chosen URI is written.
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
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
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
import com.valledor.rtksurvey.adapter.WaterOutletPileLibraryAdapter
import com.valledor.rtksurvey.bean.ExportFormat
import com.valledor.rtksurvey.bean.WaterOutletPileLibrarySortOption
import com.valledor.rtksurvey.databinding.ActivityWaterOutletPileLibraryBinding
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
import com.valledor.rtksurvey.viewmodel.LoginViewModel
import com.valledor.rtksurvey.viewmodel.ProjectBoxViewModel
import com.valledor.rtksurvey.viewmodel.WaterOutletPileMeasurementBoxViewModel
import java.time.Instant
import java.util.Date
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class WaterOutletPileLibraryActivity : BaseActivity<ActivityWaterOutletPileLibraryBinding>() {

    /**
     * One manager owns every dialog, addressed by the companion string keys. The same instance
     * goes into both file managers' Config, so their import progress uses the dialog registered
     * here under IMPORT_STATE_DIALOG.
     */
    private val dialogManager by lazy { DialogManager.create(lifecycleOwner) }

    private val loginViewModel by createViewModel(LoginViewModel::class.java)
    /**
     * Supplies the current project name used in export file names. After a delete or a restarted
     * stakeout, it is asked to refresh and save projects.
     */
    internal val projectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)
    internal val waterOutletPileMeasurementBoxViewModel by createViewModel(WaterOutletPileMeasurementBoxViewModel::class.java)
    /**
     * The adapter holds the list, the selection, edit mode, sort order and distances.
     * isStateViewEnable lets the empty layout set in initRvWaterOutletPileLibrary show when the
     * list has no items.
     */
    internal val waterOutletPileLibraryAdapter by lazy {
        WaterOutletPileLibraryAdapter(lifecycleOwner).apply {
            isStateViewEnable = true
        }
    }

    /**
     * Assigned in initData. Every call goes through ?., so an import or export is silently skipped
     * while the manager is null.
     */
    private var gpxFileManager: GpxFileManager? = null
    private var csvFileManager: CsvFileManager? = null
    /**
     * Set by the CSV format dialog and read later in onActivityResult (request code 4). It stays
     * null until a format is picked, and an index outside 0..2 leaves the previous value
     * unchanged.
     */
    private var csvFormat: ExportFormat? = null

    /**
     * Holds the staked row the user tapped, so the restart dialog's confirm action knows which
     * measurement to reset. Cancelling leaves it set, but the next tap on a staked row overwrites
     * it.
     */
    private var lastSelectedWaterOutletPile: WaterOutletPileMeasurementEntity? = null

    /**
     * Localized labels in enum order. handleSortOptionSelected maps a label back to its enum
     * through fromStringRes, so the labels must stay distinct.
     */
    private val sortOptions by lazy {
        WaterOutletPileLibrarySortOption.entries.map { getString(it.stringResId) }
    }

    /**
     * The popup reports the chosen label back to handleSortOptionSelected.
     */
    private val sortPopupManager: SortPopupManager by lazy {
        SortPopupManager.getInstance(this, sortOptions) { option ->
            handleSortOptionSelected(option)
        }
    }

    /**
     * File managers are created before observation starts. Both depend on dialogManager, which
     * creates itself lazily on first use.
     */
    override fun initData() {
        initGpxFileManager()
        initCsvFileManager()

        observeViewModel()
    }

    /**
     * Dialogs are registered first, so that listeners and item clicks can look them up by key.
     */
    override fun initView() {
        initDialogs()
        initListeners()

        initRvWaterOutletPileLibrary()
    }

    /**
     * Adds a toolbar with a back button. The immersive status bar feature is attached only once
     * the toolbar container is bound, because it needs that container.
     */
    override fun loadFeatures() {
        super.loadFeatures()
        addFeature(
            ToolbarFeature(
                rootView = binding.root,
                showBackButton = true,
                onBindingReady = { container ->
                    ImmersionBarFeature(
                        toolbar = container,
                    ).apply {
                        onAttach(this@WaterOutletPileLibraryActivity)
                    }
                },
                title = getString(R.string.nav_library_water_outlet_pile)
            )
        )
    }

    /**
     * Option order matters: showCsvFormatOptionDialog maps index 0, 1 and 2 to STANDARD, CUSTOM
     * and BLH.
     */
    private fun createCsvFormatOptionDialog(): OptionDialog =
        OptionDialog.Builder(this)
            .setTitle(getString(R.string.csv_format_optional_title))
            .setOptions(
                listOf(
                    getString(R.string.standard),
                    getString(R.string.custom),
                    getString(R.string.blh)
                )
            )
            .build()

    /**
     * On confirm, shows a non-dismissing "deleting" state dialog, removes the adapter's current
     * selection through the view model, and hides the state dialog in the callback. On success it
     * refreshes the project list and the current project before toasting.
     */
    private fun createDeleteTipsDialog(): TipsDialog = TipsDialog.Builder(this)
        .setTitle(getString(R.string.common_tips))
        .setContent(getString(R.string.message_delete_tips))
        .setNegativeButton(getString(R.string.common_cancel))
        .setPositiveButton(getString(R.string.common_confirm))
        .setOnActionListener(object : DialogActionListener {
            override fun onPositiveAction() {
                // The dialog is shown before its state is set. The hard cast holds because
                // initDialogs registers a StateDialog under this key.
                dialogManager.showDialog(DELETE_STATE_DIALOG)
                (dialogManager.getDialog(DELETE_STATE_DIALOG) as StateDialog).setCurrentState(
                    DialogState.DELETE_DELETING,
                    isNeedDismiss = false
                )

                waterOutletPileMeasurementBoxViewModel.removeWaterOutletPileMeasurements(
                    waterOutletPileLibraryAdapter.selectedItems
                ) { isSuccess ->
                    dialogManager.dismissDialog(DELETE_STATE_DIALOG)

                    if (isSuccess) {
                        projectBoxViewModel.apply {
                            refreshProjects()
                            updateCurrentProject()
                        }

                        Toaster.show(getString(R.string.delete_successful))
                    } else {
                        Toaster.show(getString(R.string.delete_failed))
                    }
                }
            }
        })
        .build()

    /**
     * Option order matters: showFileTypeOptionDialog treats index 0 as GPX and 1 as CSV. The same
     * dialog serves both import and export.
     */
    private fun createFileTypeOptionDialog(): OptionDialog =
        OptionDialog.Builder(this@WaterOutletPileLibraryActivity)
            .setTitle(getString(R.string.file_type_optional_title))
            .setOptions(
                listOf(
                    getString(R.string.gpx_file),
                    getString(R.string.csv_file)
                )
            )
            .build()

    /**
     * On confirm, resets the remembered staked measurement in two saved steps. First every point
     * is marked UNSTAKED and stamped with the current epoch milliseconds, then the measurement
     * itself. Only after both saves succeed is the project updated and the stakeout opened; a
     * failure at either step shows update_library_failed.
     */
    private fun createRestartStakeoutTipsDialog() =
        TipsDialog.Builder(this)
            .setTitle(getString(R.string.restart_stake_out_dialog_title))
            .setContent(getString(R.string.restart_stake_out_dialog_content))
            .setNegativeButton(getString(R.string.common_cancel))
            .setPositiveButton(getString(R.string.common_confirm))
            .setOnActionListener(object : DialogActionListener {
                override fun onPositiveAction() {
                    lastSelectedWaterOutletPile?.let { waterOutletPileData ->
                        val stakedWaterOutletPilePoints =
                            ArrayList(waterOutletPileData.points)
                        stakedWaterOutletPilePoints.forEach { it ->
                            it.stakeoutStatus = StakeoutStatusEnum.UNSTAKED
                            it.updateTime = Instant.now().toEpochMilli()
                        }

                        waterOutletPileMeasurementBoxViewModel.putWaterOutletPileMeasurementPoints(
                            stakedWaterOutletPilePoints
                        ) { isSuccess ->
                            if (isSuccess) {
                                waterOutletPileData.stakeoutStatus = StakeoutStatusEnum.UNSTAKED
                                waterOutletPileData.updateTime = Instant.now().toEpochMilli()

                                waterOutletPileMeasurementBoxViewModel.putWaterOutletPileMeasurement(
                                    waterOutletPileData
                                ) { isSuccess ->
                                    if (isSuccess) {
                                        updateProjectWithWaterOutletPileMeasurement(
                                            waterOutletPileData
                                        )
                                    } else {
                                        Toaster.show(getString(R.string.update_library_failed))
                                    }
                                }
                            } else {
                                Toaster.show(getString(R.string.update_library_failed))
                            }
                        }
                    }

                    // Cleared right away, before the asynchronous saves finish. The callbacks
                    // captured waterOutletPileData, so they are not affected.
                    lastSelectedWaterOutletPile = null
                }
            })
            .build()

    /**
     * The confirm dialog opens only when something is selected. Otherwise the user gets a toast,
     * and no dialog is shown.
     */
    private fun deleteSelectedItems() {
        waterOutletPileLibraryAdapter.selectedItems.apply {
            if (isNotEmpty()) dialogManager.showDialog(DELETE_TIPS_DIALOG)
            else Toaster.show(R.string.library_no_data_delete_selected)
        }

    }

    /**
     * Puts the outline arrow back, matching the filled arrow set in showPopupWithAnimation.
     */
    private fun dismissPopupWithAnimation() {
        binding.tvSort.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.img_ico_arrow_down,
            0
        )
        sortPopupManager.dismissPopupWithAnimation()
    }

    /**
     * For export, the format must be chosen first, so the CSV path opens the format dialog rather
     * than exporting directly.
     */
    private fun handleCsvAction(isImport: Boolean) {
        if (isImport) {
            csvFileManager?.openFileSelector(this)
        } else {
            showCsvFormatOptionDialog()
        }
    }

    private fun handleGpxAction(isImport: Boolean) {
        if (isImport) {
            gpxFileManager?.openFileSelector(this)
        } else {
            // The file name is "<project name>_WOP_<compact timestamp>.gpx". With no current
            // project it starts with "_WOP_". The selected items are written in onActivityResult
            // under request code 2.
            gpxFileManager?.exportFile(
                this,
                "${projectBoxViewModel.currentProject.value?.name ?: ""}_WOP_${
                    TimeUtils.convertDateToString(Date(), TimeUtils.compactDateTimeFormatter)
                }.gpx"
            )
        }
    }

    /**
     * Called by the sort popup with the chosen label. It resets the arrow, shows the label,
     * converts it back to a sort option, and lets the adapter re-sort.
     */
    internal fun handleSortOptionSelected(option: String) {
        val drawable = R.drawable.img_ico_arrow_down
        binding.tvSort.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            drawable,
            0
        )
        binding.tvSort.text = option

        val sortOption = WaterOutletPileLibrarySortOption.fromStringRes(this, option)
        waterOutletPileLibraryAdapter.updateSortOption(sortOption)

        // 滚动到顶部
        binding.rvWaterOutletPileLibrary.apply {
            // Posted to the view's queue, so the scroll runs after this call returns instead of
            // during the re-sort call.
            post { scrollToPosition(0) }
        }
    }

    /**
     * Same Config as the GPX manager, including the shared import dialog tag. Only
     * WaterOutletPileMeasurementEntity data is allowed.
     */
    private fun initCsvFileManager() {
        csvFileManager = CsvFileManager.create(
            BaseFileManager.Config(
                context = this,
                lifecycleScope = this.lifecycleScope,
                contentResolver = this.contentResolver,
                dialogManager = dialogManager,
                importDialogTag = IMPORT_STATE_DIALOG,
                viewModelProvider = CommonApp.instance.getViewModelProvider(),
                allowedDataTypes = setOf(WaterOutletPileMeasurementEntity::class.java)
            )
        )
    }

    /**
     * Registers all seven keys. Each operation gets its own StateDialog instance, so delete,
     * import and upload progress never share a dialog.
     */
    private fun initDialogs() {
        dialogManager.run {
            addDialog(DELETE_TIPS_DIALOG, createDeleteTipsDialog())
            addDialog(FILE_TYPE_OPTION_DIALOG, createFileTypeOptionDialog())
            addDialog(CSV_FORMAT_OPTION_DIALOG, createCsvFormatOptionDialog())
            addDialog(RESTART_STAKE_OUT_TIPS_DIALOG, createRestartStakeoutTipsDialog())

            // This key is handed to both file managers as importDialogTag, so both show their
            // progress in this dialog.
            addDialog(IMPORT_STATE_DIALOG, StateDialog(context))
            addDialog(DELETE_STATE_DIALOG, StateDialog(context))
            addDialog(UPLOAD_STATE_DIALOG, StateDialog(context))
        }
    }

    /**
     * Same Config as the CSV manager, with the import dialog tag and allowed data type shared.
     */
    private fun initGpxFileManager() {
        gpxFileManager = GpxFileManager.create(
            BaseFileManager.Config(
                context = this,
                lifecycleScope = this.lifecycleScope,
                contentResolver = this.contentResolver,
                dialogManager = dialogManager,
                importDialogTag = IMPORT_STATE_DIALOG,
                viewModelProvider = CommonApp.instance.getViewModelProvider(),
                allowedDataTypes = setOf(WaterOutletPileMeasurementEntity::class.java)
            )
        )
    }

    private fun initListeners() {
        binding.run {
            tvSort.setOnClickListener { toggleSortPopup() }
            ivUpload.setOnClickListener { uploadData() }
            ivImport.setOnClickListener { showFileTypeOptionDialog(true) }
            // Export opens the format choice only when the selection is non-empty. With an empty
            // selection the tap is ignored, with no toast.
            ivDerived.setOnClickListener {
                if (waterOutletPileLibraryAdapter.selectedItems.isNotEmpty()) {
                    showFileTypeOptionDialog(false)
                }
            }
            ivAdd.setOnClickListener {
                startActivity(
                    Intent(
                        context,
                        WaterOutletPileMeasurementActivity::class.java
                    )
                )
            }
            ivEdit.setOnClickListener { setEditMode(true) }
            tvSelectAll.setOnClickListener { selectAll() }

            // The mask behind the sort popup closes the popup when tapped.
            viewMask.setOnClickListener {
                dismissPopupWithAnimation()
            }

            // The navigation action leaves edit mode, and the position action starts the delete
            // flow.
            babBtns.setOnBottomActionClickListener(
                onNavigationClick = { setEditMode(false) },
                onPositionClick = { deleteSelectedItems() })
        }
    }

    private fun initRvWaterOutletPileLibrary() {
        binding.rvWaterOutletPileLibrary.apply {
            adapter = waterOutletPileLibraryAdapter
            layoutManager = LinearLayoutManager(context)

            // Tells the adapter whenever scrolling is in progress, meaning any state other than
            // idle, such as dragging or settling.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    waterOutletPileLibraryAdapter.setScrollState(newState != RecyclerView.SCROLL_STATE_IDLE)
                }
            })
        }

        waterOutletPileLibraryAdapter.apply {
            setStateViewLayout(context, R.layout.adapter_layout_empty)

            // Keeps the select-all icon and the "selected of total" text in step with the
            // adapter's selection.
            setSelectionCallback(object : WaterOutletPileLibraryAdapter.SelectionCallback {
                override fun onSelectionChanged(selectedCount: Int, totalCount: Int) {
                    updateSelectAllButton(selectedCount, totalCount)
                }
            })

            // Taps are debounced to 50 ms. In edit mode a tap toggles that row's selection.
            // Otherwise a staked row asks to restart its stakeout, and any other row opens the
            // stakeout screen directly.
            setOnDebouncedItemClick(50L) { _, _, position ->
                if (waterOutletPileLibraryAdapter.editMode) {
                    waterOutletPileLibraryAdapter.switchItemSelectionState(position)
                } else {
                    waterOutletPileLibraryAdapter.items[position].let {
                        if (it.stakeoutStatus == StakeoutStatusEnum.STAKED) {
                            lastSelectedWaterOutletPile = it

                            dialogManager.showDialog(RESTART_STAKE_OUT_TIPS_DIALOG)
                        } else {
                            jumpToStakeoutActivity(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * The whole entity is passed as an extra under the key
     * "extra_stakeout_water_outlet_pile_measurement_data".
     */
    private fun jumpToStakeoutActivity(waterOutletPileMeasurement: WaterOutletPileMeasurementEntity) {
        val intent = Intent(context, WaterOutletPileStakeoutActivity::class.java).apply {
            putExtra(
                "extra_stakeout_water_outlet_pile_measurement_data",
                waterOutletPileMeasurement
            )
        }

        startActivity(intent)
    }

    private fun observeViewModel() {
        // Each new list from the view model replaces the adapter's contents.
        waterOutletPileMeasurementBoxViewModel.waterOutletPileMeasurementList.observe(this) { waterOutletPileMeasurements ->
            waterOutletPileLibraryAdapter.submitList(waterOutletPileMeasurements)
        }

        lifecycleScope.launch {
            // onStart emits the current value, so distances appear without waiting for movement.
            // sample(500) then passes at most the latest coordinate per 500 ms window. The
            // collector runs in lifecycleScope until the activity is destroyed.
            GlobalCoordinateManager.currentGeodeticCoordinate
                .onStart { emit(GlobalCoordinateManager.currentGeodeticCoordinate.value) }
                .sample(500)
                .collect { coordinate ->
                    waterOutletPileLibraryAdapter.updateDistances(coordinate)
                }
        }
    }

    /**
     * Announces the written file to the media scanner so other apps can see it.
     */
    private fun refreshMediaStore(uri: Uri) {
        Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
            data = uri
            sendBroadcast(this)
        }
    }

    /**
     * toggleAllSelection reports the new state, which is either all selected or none. For example,
     * with 8 items it shows 8/8 when turned on and 0/8 when turned off.
     */
    private fun selectAll() {
        waterOutletPileLibraryAdapter.apply {
            val isSelected = toggleAllSelection()
            updateSelectAllButton(
                if (isSelected) items.size else 0,
                items.size
            )
        }
    }

    /**
     * Switches the toolbar between browse icons (import, add, edit) and edit icons (upload,
     * export, select all), and shows or hides the bottom buttons. The list is scrolled only when
     * the bottom bar's visibility actually changes.
     */
    private fun setEditMode(isEdit: Boolean) {
        binding.run {
            val bottomActionButtonsVisible = llBtns.visibility == View.VISIBLE

            llBtns.visibility = if (isEdit) View.VISIBLE else View.GONE

            ivUpload.visibility = if (isEdit) View.VISIBLE else View.GONE
            ivImport.visibility = if (isEdit) View.GONE else View.VISIBLE
            ivDerived.visibility = if (isEdit) View.VISIBLE else View.GONE
            ivAdd.visibility = if (isEdit) View.GONE else View.VISIBLE
            ivEdit.visibility = if (isEdit) View.GONE else View.VISIBLE
            tvSelectAll.visibility = if (isEdit) View.VISIBLE else View.GONE

            // On entering edit mode the bar's height is not known until it is laid out, so the
            // scroll is posted. On leaving, the height from the last layout is still available, so
            // the list scrolls back immediately by that amount.
            if (isEdit && !bottomActionButtonsVisible) {
                llBtns.post {
                    rvWaterOutletPileLibrary.scrollBy(0, llBtns.height)
                }
            } else if (!isEdit && bottomActionButtonsVisible) {
                rvWaterOutletPileLibrary.scrollBy(0, -llBtns.height)
            }
        }

        waterOutletPileLibraryAdapter.apply {
            editMode = isEdit

            if (isEdit) {
                // Entering edit mode shows the counter as zero of the total item count.
                updateSelectAllButton(0, items.size)
            }
        }
    }

    /**
     * The listener is replaced on every call, so the export uses this call's context. The chosen
     * format is stored in csvFormat, and the selected items are written in onActivityResult under
     * request code 4. The file name follows the GPX pattern, ending in ".csv".
     */
    private fun showCsvFormatOptionDialog() {
        (dialogManager.getDialog(CSV_FORMAT_OPTION_DIALOG) as? OptionDialog)?.run {
            setOnOptionDialogActionListener(object :
                OptionDialog.OnOptionDialogActionListener {
                override fun onPositiveAction(
                    selectedIndex: Int,
                    selectedOption: String
                ) {
                    csvFormat = when (selectedIndex) {
                        0 -> ExportFormat.CSV.STANDARD
                        1 -> ExportFormat.CSV.CUSTOM
                        2 -> ExportFormat.CSV.BLH
                        else -> csvFormat
                    }

                    csvFileManager?.exportFile(
                        this@WaterOutletPileLibraryActivity,
                        "${projectBoxViewModel.currentProject.value?.name ?: ""}_WOP_${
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

    /**
     * The same dialog serves import and export, so the listener is re-set with this call's
     * isImport. Indices other than 0 and 1 do nothing.
     */
    private fun showFileTypeOptionDialog(
        isImport: Boolean
    ) {
        (dialogManager.getDialog(FILE_TYPE_OPTION_DIALOG) as? OptionDialog)?.run {
            setOnOptionDialogActionListener(object :
                OptionDialog.OnOptionDialogActionListener {
                override fun onPositiveAction(
                    selectedIndex: Int,
                    selectedOption: String
                ) {
                    when (selectedIndex) {
                        0 -> handleGpxAction(isImport)
                        1 -> handleCsvAction(isImport)
                    }
                }
            })

            show()
        }
    }

    /**
     * Shows the filled arrow while the popup is open. The popup is anchored to tvSort with
     * viewMask behind it.
     */
    private fun showPopupWithAnimation() {
        binding.tvSort.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.img_ico_arrow_down_filled,
            0
        )

        sortPopupManager.showPopupWithAnimation(
            binding.tvSort,
            binding.viewMask,
            Pair(0, resources.getDimensionPixelSize(R.dimen.margin_top_6))
        )
    }

    /**
     * Taps during a show or dismiss animation are ignored, so two animations never overlap.
     */
    private fun toggleSortPopup() {
        if (sortPopupManager.isAnimating()) return

        if (sortPopupManager.isShowing()) {
            dismissPopupWithAnimation()
        } else {
            showPopupWithAnimation()
        }
    }

    /**
     * Adds the measurement to the current project's list, stamps the project's updateTime, and
     * saves it. Only when the save succeeds are the library refreshed and the stakeout opened.
     * With no current project nothing happens at all, including no navigation.
     */
    private fun updateProjectWithWaterOutletPileMeasurement(updatedWaterOutletPileMeasurementData: WaterOutletPileMeasurementEntity) {
        projectBoxViewModel.currentProject.value?.apply {
            waterOutletPileMeasurements.add(updatedWaterOutletPileMeasurementData)

            updateTime = Instant.now().toEpochMilli()

            projectBoxViewModel.putProject(
                this
            ) { isSuccess ->
                if (isSuccess) {
                    waterOutletPileMeasurementBoxViewModel.refreshWaterOutletPileMeasurements()

                    jumpToStakeoutActivity(updatedWaterOutletPileMeasurementData)
                } else {
                    Toaster.show(getString(R.string.update_library_failed))
                }
            }
        }
    }

    /**
     * The "selected" icon appears only when at least one item exists and every item is selected.
     * For example, 0/0 and 3/5 show the empty icon, while 5/5 shows the filled one.
     */
    private fun updateSelectAllButton(selectedCount: Int, totalCount: Int) {
        binding.tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(
            0,
            if (selectedCount == 0 || selectedCount != totalCount) R.drawable.img_ico_selection_no_selected_filled
            else R.drawable.img_ico_selection_selected_filled,
            0,
            0
        )
        binding.tvStatistics.text = getString(
            R.string.water_outlet_pile_library_statistics,
            selectedCount,
            totalCount
        )
    }

    /**
     * Uploads the selection as one GeoJSON FeatureCollection. If the user is not logged in, the
     * login screen opens instead. The progress dialog is dismissed in finally, which runs on
     * success, failure and cancellation.
     */
    private fun uploadData() {
        val selectedSection = waterOutletPileLibraryAdapter.selectedItems

        if (selectedSection.isEmpty()) {
            Toaster.show(R.string.measure_library_is_empty)
            return
        }

        lifecycleScope.launch {
            if (!loginViewModel.isLoggedIn()) {
                startActivity(Intent(context, LoginActivity::class.java))

                Toaster.show(R.string.please_login_first)
                return@launch
            }

            try {
                dialogManager.showDialog(UPLOAD_STATE_DIALOG)
                (dialogManager.getDialog(UPLOAD_STATE_DIALOG) as StateDialog)
                    .setCurrentState(
                        DialogState.UPLOAD_UPLOADING,
                        isNeedDismiss = false
                    )

                val useInfo = loginViewModel.userInfo.value
                // Points are sorted by sequenceNumber, and their index in that order picks
                // distancesBetweenPiles. For example, 3 points with 2 distances give the third
                // point a distanceToNextPile of 0.0.
                val points = selectedSection.flatMap { section: WaterOutletPileMeasurementEntity ->
                    section.points.sortedBy { it.sequenceNumber }.mapIndexed { index, point ->
                        GeoJsonConverter.Point(
                            longitude = point.currentGeodeticLongitude,
                            latitude = point.currentGeodeticLatitude,
                            altitude = point.currentGeodeticHeight
                        ).withProperties(
                            mapOf(
                                "measurementName" to section.name,
                                "name" to point.name,
                                "sequenceNumber" to point.sequenceNumber,
                                "distanceToNextPile" to (section.distancesBetweenPiles.getOrNull(index)
                                    ?: 0.0),
                                "stakeoutStatus" to point.stakeoutStatus.toString(),
                                "totalPoints" to section.totalPoints,
                                "measurementType" to (section.measurementType?.toString() ?: "")
                            )
                        )
                    }
                }

                val jsonObj = GeoJsonConverter.toFeatureCollection(
                    features = points
                )
                val gson = Gson()

                // Bridges the callback-based request into this coroutine. Success resumes true,
                // and failure resumes false after toasting the server message when the error is a
                // ResultException.
                val isSuccess = suspendCancellableCoroutine<Boolean> { continuation ->
                    EasyHttp.post(context as LifecycleOwner)
                        .api(
                            UploadGeoJsonApi().apply {
                                // With no user info, the sn field is sent as an empty string.
                                this.sn = useInfo?.sn ?: ""
                                this.type = "WaterOutletPile"
                                this.lineData = gson.toJson(jsonObj)
                            }
                        )
                        .request(object : HttpCallbackProxy<HttpData<*>>(null) {
                            override fun onHttpSuccess(result: HttpData<*>) {
                                continuation.resume(true)
                            }

                            override fun onHttpFail(throwable: Throwable) {
                                if (throwable is ResultException) {
                                    Toaster.show(throwable.httpData.msg)
                                }

                                continuation.resume(false)
                            }
                        })
                }

                if (isSuccess) {
                    Toaster.show(R.string.message_upload_succeeded)
                } else {
                    Toaster.show(R.string.message_upload_failed)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Toaster.show(R.string.message_upload_failed)
                e.printStackTrace()
            } finally {
                dialogManager.dismissDialog(UPLOAD_STATE_DIALOG)
            }
        }
    }

    /**
     * Request codes 1 and 3 pass every result, whatever its code, to the GPX or CSV file selector.
     * Codes 2 and 4 write the current selection to the returned URI only on RESULT_OK, with CSV
     * also using csvFormat, and request a media scan after a successful write. Any other code is
     * ignored after super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> gpxFileManager?.fileSelector?.obtainResult(requestCode, resultCode, data)

            2 -> if (resultCode == RESULT_OK) {
                data?.data?.let { uri ->
                    gpxFileManager?.writeFile(
                        uri,
                        waterOutletPileLibraryAdapter.selectedItems
                    ) { isSuccess ->
                        if (isSuccess) {
                            refreshMediaStore(uri)
                        }
                    }
                }
            }

            3 -> csvFileManager?.fileSelector?.obtainResult(requestCode, resultCode, data)

            4 -> if (resultCode == RESULT_OK) {
                data?.data?.let { uri ->
                    csvFileManager?.writeFile(
                        uri,
                        waterOutletPileLibraryAdapter.selectedItems,
                        csvFormat
                    ) { isSuccess ->
                        if (isSuccess) {
                            refreshMediaStore(uri)
                        }
                    }
                }
            }
        }
    }

    /**
     * Keys registered in initDialogs. Each one must match between addDialog and the later
     * showDialog or getDialog calls.
     */
    companion object {
        // Dialog 标识常量
        private const val DELETE_STATE_DIALOG = "DELETE_STATE_DIALOG"
        private const val DELETE_TIPS_DIALOG = "DELETE_TIPS_DIALOG"
        private const val FILE_TYPE_OPTION_DIALOG = "FILE_TYPE_OPTION_DIALOG"
        private const val CSV_FORMAT_OPTION_DIALOG = "CSV_FORMAT_OPTION_DIALOG"
        private const val IMPORT_STATE_DIALOG = "IMPORT_STATE_DIALOG"
        private const val UPLOAD_STATE_DIALOG = "UPLOAD_STATE_DIALOG"
        private const val RESTART_STAKE_OUT_TIPS_DIALOG = "RESTART_STAKE_OUT_TIPS_DIALOG"
    }
}
