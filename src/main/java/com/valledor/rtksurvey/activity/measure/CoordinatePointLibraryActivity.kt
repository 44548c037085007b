/*
 * Shows the stored point measurements as a list that the user can sort, open one by one in a
 * detail screen, or switch into an edit mode to select and delete. The point-measurement view
 * model's live list feeds the adapter, and a sampled stream of the current geodetic coordinate
 * keeps each row's distance up to date. Deletion passes through two dialogs held by key in the
 * dialog manager. A confirmation dialog comes first, then a progress dialog stays up while the
 * view model removes the adapter's selected items, and on success the project view model is
 * refreshed.
 */
package com.valledor.rtksurvey.activity.measure

import android.content.Intent
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.appmodule.uiwidgets.setOnBottomActionClickListener
import com.valledor.common.base.createViewModel
import com.valledor.common.listener.DialogActionListener
import com.valledor.common.manager.DialogManager
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.adapter.CoordinatePointLibraryAdapter
import com.valledor.rtksurvey.bean.CoordinatePointLibrarySortOption
import com.valledor.rtksurvey.databinding.ActivityCoordinatePointLibraryBinding
import com.valledor.rtksurvey.dialog.DialogState
import com.valledor.rtksurvey.dialog.StateDialog
import com.valledor.rtksurvey.dialog.TipsDialog
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.rtksurvey.manager.SortPopupManager
import com.valledor.rtksurvey.viewmodel.PointMeasurementBoxViewModel
import com.valledor.rtksurvey.viewmodel.ProjectBoxViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.sample

/**
 * 坐标点库
 *
 * 用于查看和管理坐标点库中的点信息
 */
class CoordinatePointLibraryActivity : BaseActivity<ActivityCoordinatePointLibraryBinding>() {

    /**
     * Created on first use and tied to this screen's lifecycle owner. Dialogs are registered and
     * looked up in it by the keys in the companion object.
     */
    private val dialogManager: DialogManager by lazy { DialogManager.create(lifecycleOwner) }
    private val projectBoxViewModel: ProjectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)
    private val pointMeasurementBoxViewModel: PointMeasurementBoxViewModel by createViewModel(PointMeasurementBoxViewModel::class.java)
    private val coordinatePointLibraryAdapter: CoordinatePointLibraryAdapter by lazy {
        CoordinatePointLibraryAdapter(lifecycleOwner).apply {
            // Lets the adapter show the empty layout that is set in initRvCoordPointLibrary when
            // the list has no items.
            isStateViewEnable = true
        }
    }
    /**
     * Labels are built in enum order from string resources. handleSortOptionSelected turns the
     * chosen label back into an option through fromStringRes.
     */
    private val sortOptions: List<String> by lazy {
        CoordinatePointLibrarySortOption.entries.map { this@CoordinatePointLibraryActivity.getString(it.stringResId) }
    }
    /**
     * Each label picked in the popup is passed to handleSortOptionSelected.
     */
    private val sortPopupManager: SortPopupManager by lazy {
        SortPopupManager.getInstance(this, sortOptions) { option ->
            handleSortOptionSelected(option)
        }
    }

    override fun loadFeatures() {
        super.loadFeatures()

        // 沉浸式状态栏 + 工具栏
        addFeature(
            ToolbarFeature(
                binding.root,
                false,
                true,
                getString(R.string.title_coordinate_point_library),
                onBindingReady = { ImmersionBarFeature(it).onAttach(this@CoordinatePointLibraryActivity) }
            )
        )
    }

    override fun initData() = observeViewModel()

    /**
     * Dialogs are registered before the listeners that can show them are set.
     */
    override fun initView() {
        initDialogs()
        initListeners()
        initRvCoordPointLibrary()
    }

    private fun createDeleteTipsDialog(): TipsDialog {
        return TipsDialog.Builder(this)
            .setTitle(getString(R.string.delete_tips))
            .setContent(getString(R.string.material_delete_tips))
            .setNegativeButton(getString(R.string.cancel))
            .setPositiveButton(getString(R.string.confirm))
            .setOnActionListener(object : DialogActionListener {
                // The progress dialog is shown in the deleting state before removal starts. The
                // cast holds because initDialogs registers a StateDialog under this key.
                override fun onPositiveAction() {
                    dialogManager.showDialog(DELETE_STATE_DIALOG)
                    (dialogManager.getDialog(DELETE_STATE_DIALOG) as StateDialog)
                        .setCurrentState(DialogState.DELETE_DELETING, false, false)

                    // The callback receives a success flag. The progress dialog is dismissed in
                    // both outcomes, but projects are refreshed and the current project updated
                    // only on success.
                    pointMeasurementBoxViewModel.removePointMeasurements(coordinatePointLibraryAdapter.selectedItems) {
                        dialogManager.dismissDialog(DELETE_STATE_DIALOG)

                        if (it) {
                            projectBoxViewModel.run {
                                refreshProjects()
                                updateCurrentProject()
                            }
                            Toaster.show(getString(R.string.delete_successfully))
                        } else {
                            Toaster.show(getString(R.string.delete_failed))
                        }
                    }
                }
            }).build()
    }

    private fun deleteSelectedItems() {
        // With nothing selected, a toast is shown and the confirmation dialog never opens.
        if (coordinatePointLibraryAdapter.selectedItems.isEmpty()) {
            Toaster.show(R.string.no_data_selected)
            return
        }

        dialogManager.showDialog(DELETE_TIPS_DIALOG)
    }

    private fun dismissPopupWithAnimation() {
        // Puts the arrow back to drop-down so it matches the closed popup.
        binding.tvSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_drop_down, 0)
        sortPopupManager.dismissPopupWithAnimation()
    }

    /** 处理排序选项选择 */
    private fun handleSortOptionSelected(option: String) {
        binding.tvSort.run {
            // Restores the closed-popup arrow and shows the chosen label as the sort button text.
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_drop_down, 0)
            text = option
        }

        coordinatePointLibraryAdapter.updateSortOption(
            CoordinatePointLibrarySortOption.fromStringRes(this@CoordinatePointLibraryActivity, option)
        )

        binding.rvCoordPointLibrary.run {
            // The scroll is posted to run later, so it happens after the adapter has applied the
            // new order and the list starts at the top.
            post { scrollToPosition(0) }
        }
    }

    private fun initDialogs() {
        dialogManager.apply {
            addDialog(DELETE_TIPS_DIALOG, createDeleteTipsDialog())
            addDialog(DELETE_STATE_DIALOG, StateDialog(context, 0L))
        }
    }

    private fun initListeners() {
        binding.apply {
            tvSort.setOnClickListener {
                toggleSortPopup()
            }

            ivEdit.setOnClickListener {
                setEditMode(true)
            }

            tvSelectAll.setOnClickListener {
                selectAll()
            }

            viewMask.setOnClickListener {
                dismissPopupWithAnimation()
            }

            // The first action leaves edit mode and the second starts deletion.
            babBtns.setOnBottomActionClickListener({
                setEditMode(false)
            }, {
                deleteSelectedItems()
            })
        }
    }

    private fun initRvCoordPointLibrary() {
        binding.rvCoordPointLibrary.apply {
            adapter = coordinatePointLibraryAdapter
            layoutManager = LinearLayoutManager(context)

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // The adapter is told the list is moving in any state other than idle, which
                    // covers both dragging and settling.
                    coordinatePointLibraryAdapter.setScrollState(newState != RecyclerView.SCROLL_STATE_IDLE)
                }
            })
        }

        coordinatePointLibraryAdapter.apply {
            setStateViewLayout(context, R.layout.layout_empty)
            setSelectionCallback(object : CoordinatePointLibraryAdapter.SelectionCallback {
                override fun onSelectionChanged(selectedCount: Int, totalCount: Int) {
                    updateSelectAllButton(selectedCount, totalCount)
                }
            })

            // Clicks are debounced at 50 ms. In edit mode a click toggles that row's selection.
            // Otherwise it opens the detail screen with the row's item and DETAIL mode under the
            // two extra keys.
            setOnDebouncedItemClick(50) { _, _, position ->
                if (coordinatePointLibraryAdapter.editMode) {
                    coordinatePointLibraryAdapter.switchItemSelectionState(position)
                } else {
                    startActivity(Intent(context, PointMeasurementDetailActivity::class.java).apply {
                        putExtra(
                            "extra_point_measurement_data",
                            coordinatePointLibraryAdapter.items[position]
                        )
                        putExtra(
                            "extra_mode",
                            PointMeasurementDetailActivity.PointMeasurementDetailMode.DETAIL
                        )
                    })
                }
            }
        }
    }

    private fun observeViewModel() {
        // Each emission replaces the adapter's whole list.
        pointMeasurementBoxViewModel.pointMeasurementList.observe(this) { measurements ->
            coordinatePointLibraryAdapter.submitList(measurements)
        }

        lifecycleScope.launch {
            // onStart emits the current value first, so distances are filled in right away.
            // sample(500) then passes on at most the latest coordinate per 500 ms window.
            // Collection runs in lifecycleScope and stops when the screen is destroyed.
            GlobalCoordinateManager.currentGeodeticCoordinate
                .onStart { emit(GlobalCoordinateManager.currentGeodeticCoordinate.value) }
                .sample(500)
                .collect { coordinate ->
                    coordinatePointLibraryAdapter.updateDistancesToCurrentPosition(coordinate)
                }
        }
    }

    private fun selectAll() {
        // toggleAllSelection reports whether every item is now selected. With 8 items the counter
        // then reads 8 of 8 when it returns true and 0 of 8 when it returns false.
        coordinatePointLibraryAdapter.run {
            updateSelectAllButton(
                if (toggleAllSelection()) items.size else 0,
                items.size
            )
        }
    }

    private fun setEditMode(isEdit: Boolean) {
        // The previous mode is read from the button bar's visibility before it changes. The list
        // is therefore scrolled only on a real transition, not when the same mode is set twice.
        val isOldEdit = binding.llBtns.isVisible

        binding.apply {
            llBtns.isVisible = isEdit
            ivEdit.isVisible = !isEdit
            tvSelectAll.isVisible = isEdit

            if (isEdit && !isOldEdit) {
                // Entering edit mode posts the scroll because the newly visible bar has its height
                // only after layout. Leaving scrolls back by that height right away.
                binding.llBtns.post {
                    binding.rvCoordPointLibrary.scrollBy(0, llBtns.height)
                }
            } else if (!isEdit && isOldEdit) {
                binding.rvCoordPointLibrary.scrollBy(0, -llBtns.height)
            }
        }

        coordinatePointLibraryAdapter.editMode = isEdit

        // Entering edit mode sets the counter to zero selected out of the current item count.
        if (isEdit) {
            updateSelectAllButton(
                selectedCount = 0,
                totalCount = coordinatePointLibraryAdapter.items.size
            )
        }
    }

    private fun showPopupWithAnimation() {
        binding.tvSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_drop_up, 0)

        sortPopupManager.showPopupWithAnimation(
            binding.tvSort,
            binding.viewMask,
            Pair(0, resources.getDimensionPixelSize(R.dimen.dimens_10dp))
        )
    }

    private fun toggleSortPopup() {
        // Taps are ignored while the popup is animating, so a show and a dismiss cannot overlap.
        if (sortPopupManager.isAnimating()) return

        if (sortPopupManager.isShowing()) {
            dismissPopupWithAnimation()
        } else {
            showPopupWithAnimation()
        }
    }

    /**
     * The checkbox shows checked only when at least one item exists and all are selected. With 0
     * of 0 it stays unchecked. The statistics text shows the selected and total counts through the
     * format string.
     */
    private fun updateSelectAllButton(selectedCount: Int, totalCount: Int) {
        binding.apply {
            tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(
                0,
                if (selectedCount != 0 && selectedCount == totalCount) R.drawable.ic_checkbox_selected
                else R.drawable.ic_checkbox_select,
                0,
                0
            )

            tvStatistics.text = getString(
                R.string.formatter_number_split_by_symbol,
                selectedCount,
                totalCount
            )
        }
    }

    /**
     * Keys under which initDialogs registers the two dialogs and the delete flow looks them up.
     */
    companion object {
        private const val DELETE_TIPS_DIALOG = "DELETE_TIPS_DIALOG"
        private const val DELETE_STATE_DIALOG = "DELETE_STATE_DIALOG"
    }
}
