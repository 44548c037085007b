/*
 * Shows the stored coordinate systems in a list, and lets the user pick one, add a custom one, or
 * delete one. The view model's list LiveData feeds the adapter. A tap on an item returns that
 * entity to the caller as an activity result and closes the screen. The toolbar's add icon opens a
 * name-input dialog whose confirm builds a new system and stores it through the view model. A
 * delete-menu click remembers the entity in a field, and a confirm dialog then removes it, so
 * dialogs must be registered under their keys before they are shown.
 */
package com.valledor.rtksurvey.activity.settings

import android.content.Intent

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter4.dragswipe.QuickDragAndSwipe
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.entity.CoordinateSystemEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.listener.DialogActionListener
import com.valledor.common.manager.DialogManager
import com.valledor.common.uiwidgets.SpaceItemDecoration
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.adapter.CoordinateSystemLibraryAdapter
import com.valledor.rtksurvey.databinding.ActivityCoordinateSystemLibraryBinding
import com.valledor.rtksurvey.dialog.InputDialog
import com.valledor.rtksurvey.dialog.TipsDialog
import com.valledor.rtksurvey.manager.CoordinateSystemInitializer
import com.valledor.rtksurvey.viewmodel.CoordinateSystemBoxViewModel

class CoordinateSystemLibraryActivity : BaseActivity<ActivityCoordinateSystemLibraryBinding>() {

    /**
     * Dialogs are registered and shown by string key, and the manager is tied to this screen's
     * lifecycle owner.
     */
    private val dialogManager by lazy { DialogManager.create(lifecycleOwner) }

    private val coordinateSystemBoxViewModel by createViewModel(CoordinateSystemBoxViewModel::class.java)

    private val coordinateSystemLibraryAdapter by lazy {
        CoordinateSystemLibraryAdapter().apply {
            // Enabling the state view lets the empty layout set in initRvCoordSysLibrary appear
            // whenever the submitted list is empty.
            isStateViewEnable = true
        }
    }

    /**
     * Stays null until addDragAndSwipe assigns it, so any startDrag call made through it is
     * skipped before then.
     */
    private var quickDragAndSwipe: QuickDragAndSwipe? = null

    /**
     * Carries the entity from the delete-menu click to the confirm dialog's answer; the cancel
     * action resets it to null.
     */
    private var coordinateSystemEntityToBeDeleted: CoordinateSystemEntity? = null

    override fun loadFeatures() {
        super.loadFeatures()

        // The subtitle slot holds a 54dp add icon that opens the name dialog, and the immersion
        // bar is attached only once the toolbar binding exists.
        addFeature(ToolbarFeature(
            rootView = binding.root,
            title = getString(R.string.coord_sys_library),
            subtitleIcon = ContextCompat.getDrawable(this, R.drawable.ic_add),
            subtitleIconWidth = resources.getDimension(R.dimen.dp_54).toInt(),
            subtitleIconHeight = resources.getDimension(R.dimen.dp_54).toInt(),
            onSubtitleClick = {
                dialogManager.showDialog(LIB_NAME_DIALOG)
            },
            onBindingReady = {
                ImmersionBarFeature(
                    toolbar = it
                ).onAttach(this)
            }
        ))
    }

    companion object {
        /**
         * With long-press dragging off, a drag can only start through the explicit startDrag call
         * in the long-click listener.
         */
        private const val IS_DRAG_ENABLED = false

        private const val LIB_NAME_DIALOG = "LIB_NAME_DIALOG"
        private const val DELETE_TIPS_DIALOG = "DELETE_TIPS_DIALOG"
    }

    /**
     * 添加拖拽和拖拽监听
     */
    private fun addDragAndSwipe() {
        // Items may only move up or down, swiping is disabled, and the adapter is the data
        // callback that reorders its list when items are dragged.
        quickDragAndSwipe = QuickDragAndSwipe()
            .setDragMoveFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN)
            .setItemViewSwipeEnabled(false)
            .setLongPressDragEnabled(IS_DRAG_ENABLED)
            .attachToRecyclerView(binding.rvCoordSysLibrary)
            .setDataCallback(coordinateSystemLibraryAdapter)
    }

    /**
     * 初始化对话框
     * 对话框需要进行预先的初始化工作，这部分包括安装到DialogManager上，设置参数。
     * 需要保留引用的部分，需要将对象保留为全局变量。
     */
    private fun initDialogs() {
        dialogManager.run {
            addDialog(LIB_NAME_DIALOG, InputDialog.Builder(this@CoordinateSystemLibraryActivity)
                    .setTitle(getString(R.string.dialog_title_coordinate_system_name))
                    .setNegativeButton(getString(R.string.btn_cancel))
                    .setPositiveButton(getString(R.string.btn_confirm))
                    .setOnInputActionListener(object : InputDialog.OnInputActionListener {
                        override fun onPositiveAction(inputValue: Any) {
                            // The typed value is turned into text before use; if the initializer
                            // returns null, nothing is stored.
                            CoordinateSystemInitializer.createCustomCoordinateSystem(inputValue.toString())?.run {
                                coordinateSystemBoxViewModel.putCoordinateSystem(this)
                            }
                        }
                    })
                    .build())
            addDialog(DELETE_TIPS_DIALOG, TipsDialog.Builder(this@CoordinateSystemLibraryActivity)
                    .setTitle(getString(R.string.dialog_title_confirm_to_delete))
                    .setContent(getString(R.string.dialog_content_this_action_cannot_be_undone))
                    .setNegativeButton(getString(R.string.btn_cancel))
                    .setPositiveButton(getString(R.string.btn_confirm))
                    .setOnActionListener(object : DialogActionListener {
                        override fun onNegativeAction() {
                            coordinateSystemEntityToBeDeleted = null
                        }

                        override fun onPositiveAction() {
                            // If no entity was remembered, confirming does nothing.
                            coordinateSystemEntityToBeDeleted?.run {
                                // A system that is not deletable is never passed to the view
                                // model; only the refusal toast is shown.
                                if (isDeletable) {
                                    // The view model reports success as a boolean, which picks the
                                    // success or failure toast.
                                    coordinateSystemBoxViewModel.removeCoordinateSystem(this) { result ->
                                        Toaster.show(
                                            getString(
                                                if (result) {
                                                    R.string.toast_deleted_successfully
                                                } else {
                                                    R.string.toast_deleted_failed
                                                }
                                            )
                                        )
                                    }
                                } else {
                                    Toaster.show(getString(R.string.toast_coordinate_system_cannot_be_deleted))
                                }
                            }
                        }
                    })
                    .build()
            )
        }
    }

    /**
     * 初始化事件监听器
     * 为组件设置事件监听器。
     */
    private fun initListeners() {
        coordinateSystemLibraryAdapter.setOnItemClickListener(object : CoordinateSystemLibraryAdapter.OnItemClickListener {
            override fun onItemClick(coordinateSystemEntity: CoordinateSystemEntity, position: Int) {
                coordinateSystemEntity?.let {
                    // The caller gets RESULT_OK with the entity under the key
                    // "extra_coordinate_system", and finish hands the result back straight away.
                    setResult(
                        RESULT_OK, Intent().apply {
                            putExtra(
                                "extra_coordinate_system", it
                            )
                        }
                    )
                    finish()
                }
            }
        })

        coordinateSystemLibraryAdapter.setOnItemLongClickListener(object : CoordinateSystemLibraryAdapter.OnItemLongClickListener {
            override fun onItemLongClick(coordinateSystemEntity: CoordinateSystemEntity, position: Int) {
                // The adapter position is passed on, so a drag starts at the item that was
                // long-pressed, once the helper exists.
                quickDragAndSwipe?.startDrag(position)

            }
        })

        coordinateSystemLibraryAdapter.setOnMenuClickListener(object : CoordinateSystemLibraryAdapter.OnMenuClickListener {
            override fun onDeleteClick(coordinateSystemEntity: CoordinateSystemEntity, position: Int) {
                // The entity must be stored before the dialog opens, because the dialog's positive
                // action reads only this field.
                coordinateSystemEntityToBeDeleted = coordinateSystemEntity

                dialogManager.showDialog(DELETE_TIPS_DIALOG)
            }
        })
    }

    /**
     * 初始化坐标系统库RecyclerView
     *
     */
    private fun initRvCoordSysLibrary() {
        binding.rvCoordSysLibrary.run {
            adapter = coordinateSystemLibraryAdapter

            layoutManager = LinearLayoutManager(context)

            // This adds 24dp of spacing on all four sides of each item.
            addItemDecoration(
                SpaceItemDecoration(
                    top = resources.getDimensionPixelSize(R.dimen.dp_24),
                    left = resources.getDimensionPixelSize(R.dimen.dp_24),
                    right = resources.getDimensionPixelSize(R.dimen.dp_24),
                    bottom = resources.getDimensionPixelSize(R.dimen.dp_24)
                )
            )
        }

        // This is the layout shown in place of rows when the list is empty.
        coordinateSystemLibraryAdapter.setStateViewLayout(context, R.layout.layout_empty_view)
    }

    /**
     * 观察视图模型
     */
    private fun observeViewModel() {
        // Each emission replaces the adapter's whole list, and the observer is bound to this
        // activity's lifecycle, so adds and deletes made through the view model show up here
        // without a manual refresh.
        coordinateSystemBoxViewModel.coordinateSystemList.observe(this) { coordinateSystemList ->
            coordinateSystemLibraryAdapter.submitList(coordinateSystemList)
        }
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        observeViewModel()
    }

    /**
     * 初始化视图。
     */
    override fun initView() {
        // Dialogs are registered first, so the keys that the listeners and the toolbar show
        // already exist.
        initDialogs()
        initListeners()
        initRvCoordSysLibrary()
    }
}
