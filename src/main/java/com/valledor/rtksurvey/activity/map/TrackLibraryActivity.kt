/*
 * Lists the current project's tracks and lets the user sort, import, export and delete them.
 * TrackBoxViewModel's list feeds the adapter, and the adapter reports selection counts back to the
 * header. Edit mode exists only as the visibility of the button bar llBtns, which onTrackItemClick
 * reads to choose between selecting a track and previewing it. GpxFileManager handles GPX import
 * and export through activity results. Deletion passes through a confirmation dialog, then a state
 * dialog, while the view model removes the tracks.
 */
package com.valledor.rtksurvey.activity.map

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.appmodule.uiwidgets.setOnBottomActionClickListener
import com.valledor.common.base.CommonApp
import com.valledor.common.base.createViewModel
import com.valledor.common.listener.DialogActionListener
import com.valledor.common.manager.DialogManager
import com.valledor.common.utils.TimeUtils
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.adapter.TrackLibraryAdapter
import com.valledor.rtksurvey.bean.TrackLibrarySortOption
import com.valledor.rtksurvey.databinding.ActivityTrackLibraryBinding
import com.valledor.rtksurvey.dialog.DialogState
import com.valledor.rtksurvey.dialog.StateDialog
import com.valledor.rtksurvey.dialog.TipsDialog
import com.valledor.rtksurvey.manager.BaseFileManager
import com.valledor.rtksurvey.manager.GpxFileManager
import com.valledor.rtksurvey.manager.SortPopupManager
import com.valledor.rtksurvey.viewmodel.ProjectBoxViewModel
import com.valledor.rtksurvey.viewmodel.TrackBoxViewModel
import java.util.Date

/**
 * Activity for displaying and managing the tracks of the current project.
 */
class TrackLibraryActivity : BaseActivity<ActivityTrackLibraryBinding>() {

    /**
     * Tags that key the dialogs in dialogManager. The import tag is also passed to GpxFileManager
     * so it can show that state dialog.
     */
    companion object {
        private const val DELETE_TIPS_DIALOG = "DELETE_TIPS_DIALOG"
        private const val DELETE_STATE_DIALOG = "DELETE_STATE_DIALOG"
        private const val IMPORT_STATE_DIALOG = "IMPORT_STATE_DIALOG"
    }

    private val dialogManager: DialogManager by lazy { DialogManager.create(lifecycleOwner) }
    private val projectBoxViewModel: ProjectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)
    private val trackBoxViewModel: TrackBoxViewModel by createViewModel(TrackBoxViewModel::class.java)
    private val trackLibraryAdapter: TrackLibraryAdapter by lazy { TrackLibraryAdapter(lifecycleOwner) }
    /**
     * Display strings in enum order. onSortOptionSelected maps the chosen string back with
     * fromStringRes, so each string must be distinct.
     */
    private val sortOptions by lazy { TrackLibrarySortOption.entries.map { getString(it.stringResId) } }
    private val sortPopupManager: SortPopupManager by lazy {
        SortPopupManager.getInstance(this, sortOptions) { option -> onSortOptionSelected(option) }
    }
    /**
     * Shares dialogManager and the import tag, and accepts only TrackEntity data. The import
     * dialog therefore has to be registered in initView before any import starts.
     */
    private val gpxFileManager: GpxFileManager by lazy {
        GpxFileManager.create(
            BaseFileManager.Config(
                context = this,
                lifecycleScope = lifecycleScope,
                contentResolver = contentResolver,
                dialogManager = dialogManager,
                importDialogTag = IMPORT_STATE_DIALOG,
                viewModelProvider = CommonApp.instance.getViewModelProvider(),
                allowedDataTypes = setOf(TrackEntity::class.java),
            )
        )
    }

    override fun initData() {
        // Every emission replaces the adapter's whole list, whatever sort option it applies.
        trackBoxViewModel.trackList.observe(this) { tracks -> trackLibraryAdapter.submitList(tracks) }
    }

    override fun initView() {
        // All three dialogs are registered here, before any click can ask dialogManager to show
        // them by tag.
        dialogManager.addDialog(DELETE_TIPS_DIALOG, createDeleteTipsDialog())
        dialogManager.addDialog(IMPORT_STATE_DIALOG, StateDialog(context, 0L))
        dialogManager.addDialog(DELETE_STATE_DIALOG, StateDialog(context, 0L))
        binding.apply {
            tvSort.setOnClickListener { onSortClick() }
            ivImport.setOnClickListener { gpxFileManager.openFileSelector(this@TrackLibraryActivity) }
            ivDerived.setOnClickListener { onExportClick() }
            ivEdit.setOnClickListener { onEditClick() }
            tvSelectAll.setOnClickListener { onSelectAllClick() }
            viewMask.setOnClickListener { dismissSortPopup() }
            // First callback is cancel, second is delete.
            babBtns.setOnBottomActionClickListener({ onCancelEditClick() }, { onDeleteClick() })
            rvTrackLibrary.layoutManager = LinearLayoutManager(context)
            rvTrackLibrary.adapter = trackLibraryAdapter
        }
        trackLibraryAdapter.setSelectionCallback(object : TrackLibraryAdapter.SelectionCallback {
            override fun onSelectionChanged(selectedCount: Int, totalCount: Int) {
                // The select-all icon shows "all" only when every item is selected and there is at
                // least one. For example, 3 of 3 gives all, while 2 of 3 and 0 of 0 give not-all.
                binding.tvStatistics.text = getString(R.string.geo_model_loc_target_total_value, selectedCount, totalCount)
                binding.tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    if (selectedCount == 0 || selectedCount != totalCount) R.drawable.ic_select_not_all else R.drawable.ic_select_all,
                    0,
                    0
                )
            }
        })
        trackLibraryAdapter.setOnItemClickListener { _, _, position -> onTrackItemClick(position) }
    }

    override fun loadFeatures() {
        super.loadFeatures()
        addFeature(
            ToolbarFeature(
                rootView = binding.root,
                title = getString(R.string.trajectory_library),
                onBindingReady = { ImmersionBarFeature(it).onAttach(this) }
            )
        )
    }

    /**
     * Code 1 delivers an import pick to the GPX selector, code 2 the export destination of the
     * selected tracks.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // The request code is passed on unchanged, so the selector can match it to its own
            // request.
            1 -> gpxFileManager.fileSelector?.obtainResult(requestCode, resultCode, data)
            // Writes whatever is selected when the result arrives. A cancelled pick or a missing
            // URI writes nothing.
            2 -> if (resultCode == Activity.RESULT_OK) data?.data?.let { uri ->
                gpxFileManager.writeFile(uri, trackLibraryAdapter.getSelectedItems()) {}
            }
        }
    }

    /**
     * With the button bar visible a tap toggles selection; otherwise the tapped item is sent to
     * TrackPreviewActivity as an extra.
     */
    private fun onTrackItemClick(position: Int) {
        if (binding.llBtns.visibility == View.VISIBLE) {
            trackLibraryAdapter.switchItemSelectionState(position)
        } else {
            startActivity(
                Intent(context, TrackPreviewActivity::class.java)
                    .putExtra(TrackPreviewActivity.EXTRA_TRACK_DATA, trackLibraryAdapter.items[position])
            )
        }
    }

    fun onSortClick() {
        // Taps during an animation are ignored so a show and a dismiss never overlap. The popup
        // opens with the pressed arrow, offset 8dp downward.
        if (sortPopupManager.isAnimating()) return
        if (sortPopupManager.isShowing()) {
            dismissSortPopup()
        } else {
            binding.tvSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_pressed, 0)
            sortPopupManager.showPopupWithAnimation(binding.tvSort, binding.viewMask, 0 to resources.getDimensionPixelSize(R.dimen.dp_8))
        }
    }

    private fun dismissSortPopup() {
        binding.tvSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_normal, 0)
        sortPopupManager.dismissPopupWithAnimation()
    }

    private fun onSortOptionSelected(option: String) {
        // Resets the arrow just as dismissSortPopup does. The scroll is posted so it runs after
        // the adapter applies the new order.
        binding.tvSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_normal, 0)
        binding.tvSort.text = option
        trackLibraryAdapter.updateSortOption(TrackLibrarySortOption.fromStringRes(this, option))
        binding.rvTrackLibrary.post { binding.rvTrackLibrary.scrollToPosition(0) }
    }

    fun onExportClick() {
        // Nothing happens without a selection. The name is project name, "_TRK_" and a compact
        // timestamp, so a project "Site" gives "Site_TRK_<timestamp>.gpx" and no project gives
        // "_TRK_<timestamp>.gpx".
        if (trackLibraryAdapter.getSelectedItems().isEmpty()) return
        gpxFileManager.exportFile(
            this,
            "${projectBoxViewModel.currentProject.value?.name.orEmpty()}_TRK_${
                TimeUtils.convertDateToString(Date(), TimeUtils.compactDateTimeFormatter)
            }.gpx"
        )
    }

    fun onDeleteClick() {
        // Only a non-empty selection reaches the confirmation dialog, which removes what is
        // selected when OK is pressed.
        if (trackLibraryAdapter.getSelectedItems().isEmpty()) {
            Toaster.show(R.string.select_items_to_delete)
            return
        }
        dialogManager.showDialog(DELETE_TIPS_DIALOG)
    }

    fun onEditClick() = setEditMode(true)

    fun onCancelEditClick() = setEditMode(false)

    fun onSelectAllClick() {
        trackLibraryAdapter.toggleAllSelection()
    }

    private fun setEditMode(isEditMode: Boolean) {
        binding.apply {
            // Read before any visibility changes, so calling with the current mode again scrolls
            // nothing.
            val wasEditMode = llBtns.visibility == View.VISIBLE
            llBtns.visibility = if (isEditMode) View.VISIBLE else View.GONE
            ivImport.visibility = if (isEditMode) View.GONE else View.VISIBLE
            ivDerived.visibility = if (isEditMode) View.VISIBLE else View.GONE
            ivEdit.visibility = if (isEditMode) View.GONE else View.VISIBLE
            tvSelectAll.visibility = if (isEditMode) View.VISIBLE else View.GONE
            // On entry the bar's height is known only after layout, hence post. On exit, height
            // still holds the last laid-out value, so the list scrolls back by the same amount.
            if (isEditMode && !wasEditMode) llBtns.post { scrollListAboveButtons(this) }
            else if (!isEditMode && wasEditMode) rvTrackLibrary.scrollBy(0, -llBtns.height)
        }
        // The adapter is told last, after the bar and icons have switched.
        trackLibraryAdapter.setEditMode(isEditMode)
    }

    /**
     * Scrolls the list by the button bar's height once the bar has been laid out.
     */
    private fun scrollListAboveButtons(binding: ActivityTrackLibraryBinding) {
        // Shifts the content up by the bar's height so the items it now covers come into view.
        binding.rvTrackLibrary.scrollBy(0, binding.llBtns.height)
    }

    private fun createDeleteTipsDialog(): TipsDialog =
        TipsDialog.Builder(this)
            .setTitle(getString(R.string.delete_the_selected_items))
            .setContent(getString(R.string.this_operation_is_irreversible))
            .setNegativeButton(getString(R.string.cancel))
            .setPositiveButton(getString(R.string.ok))
            .setOnActionListener(object : DialogActionListener {
                override fun onPositiveAction() {
                    // The cast relies on initView having registered a StateDialog under this tag.
                    // That dialog stays in the deleting state until the view model's callback
                    // dismisses it and shows success or failure.
                    dialogManager.showDialog(DELETE_STATE_DIALOG)
                    (dialogManager.getDialog(DELETE_STATE_DIALOG) as StateDialog).setCurrentState(DialogState.DELETE_DELETING, false)
                    trackBoxViewModel.removeTracks(trackLibraryAdapter.getSelectedItems()) { isSuccess ->
                        dialogManager.dismissDialog(DELETE_STATE_DIALOG)
                        Toaster.show(getString(if (isSuccess) R.string.deletion_success else R.string.deletion_failed))
                    }
                }
            }).build()
}
