/*
 * Shows the stored coordinate systems from CoordinateSystemBoxViewModel in a list and lets the
 * user pick, add or delete one. The view model's coordinateSystemList LiveData feeds the adapter.
 * Tapping an item sends it back to the caller with RESULT_OK and closes the screen. The toolbar's
 * subtitle icon opens a name-input dialog whose confirm builds a custom system and stores it
 * through the view model. The delete menu keeps the chosen entity in a field and opens a
 * confirmation dialog that reads it, and both dialogs are registered under string tags and later
 * shown by tag.
 */
package com.valledor.rtksurvey.activity.my

import android.app.Activity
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
     * Created on first use, either in initDialogs or on the toolbar click, and bound to the
     * activity's lifecycleOwner.
     */
    private val dialogManager by lazy { DialogManager.create(lifecycleOwner) }
    private val coordinateSystemBoxViewModel: CoordinateSystemBoxViewModel by createViewModel(CoordinateSystemBoxViewModel::class.java)
    private var quickDragAndSwipe: QuickDragAndSwipe? = null
    /**
     * State views are enabled so that the layout set in initRvCoordSysLibrary is shown in place of
     * rows when the submitted list is empty.
     */
    private val coordinateSystemLibraryAdapter by lazy { CoordinateSystemLibraryAdapter().apply { isStateViewEnable = true } }
    /**
     * Holds the entity between the delete-menu click and the answer in the confirmation dialog,
     * because the dialog listener has no other access to it. Cancel resets it to null.
     */
    private var coordinateSystemEntityToBeDeleted: CoordinateSystemEntity? = null

    override fun loadFeatures() {
        super.loadFeatures()

        // Built from binding.root, so the binding must already exist. The subtitle click shows the
        // name dialog only by tag, which works once initDialogs has added it.
        val toolbarFeature = ToolbarFeature(
            rootView = binding.root,
            title = getString(R.string.coordinate_system_library),
            subtitleIcon = ContextCompat.getDrawable(this, R.drawable.ic_52),
            toolbarHeight = resources.getDimension(R.dimen.dp_56).toInt(),
            subtitleIconWidth = resources.getDimension(R.dimen.dp_56).toInt(),
            onSubtitleClick = {
                dialogManager.showDialog(DIALOG_TAG_LIB_NAME)
            },
            onBindingReady = {
                ImmersionBarFeature(it).onAttach(this)
            },
        )
        addFeature(toolbarFeature)
    }

    /**
     * Only subscribes here; the list reaches the adapter later through the LiveData.
     */
    override fun initData() {
       observeViewModel()
    }

    /**
     * Dialogs are registered first, so the tags used by the listeners are already in the manager.
     */
    override fun initView() {
        initDialogs()
        initListeners()
        initRvCoordSysLibrary()
    }

    /**
     * 初始化对话框
     */
    private fun initDialogs() {
        dialogManager.addDialog(DIALOG_TAG_LIB_NAME, createLibNameDialog())
        dialogManager.addDialog(DIALOG_TAG_DELETE_TIPS, createDeleteTipsDialog())
    }

    /**
     * 初始化监听器
     */
    private fun initListeners() {
        coordinateSystemLibraryAdapter.setOnItemClickListener(object : CoordinateSystemLibraryAdapter.OnItemClickListener{
            override fun onItemClick(
                coordinateSystemEntity: CoordinateSystemEntity,
                position: Int
            ) {
                if (coordinateSystemEntity != null) {
                    // The caller reads the chosen entity from the result Intent under the
                    // "extra_coordinate_system" key.
                    setResult(Activity.RESULT_OK, Intent().apply {
                        putExtra("extra_coordinate_system", coordinateSystemEntity)
                    })
                    finish()
                }
            }

        })
        coordinateSystemLibraryAdapter.setOnItemLongClickListener(object : CoordinateSystemLibraryAdapter.OnItemLongClickListener{
            override fun onItemLongClick(
                coordinateSystemEntity: CoordinateSystemEntity,
                position: Int
            ) {
                // Uses a safe call, so the drag starts only when quickDragAndSwipe has been
                // assigned. Otherwise a long press does nothing.
                quickDragAndSwipe?.startDrag(position)
            }

        })
        coordinateSystemLibraryAdapter.setOnMenuClickListener(object :
            CoordinateSystemLibraryAdapter.OnMenuClickListener {
            override fun onDeleteClick(coordinateSystemEntity: CoordinateSystemEntity, position: Int) {
                if (coordinateSystemEntity != null) {
                    // Keeps the entity before showing the dialog, so that onPositiveAction finds
                    // it when the user confirms.
                    coordinateSystemEntityToBeDeleted = coordinateSystemEntity
                    dialogManager.showDialog(DIALOG_TAG_DELETE_TIPS)
                }
            }
        })
    }

    /**
     * 初始化系统库列表
     */
    private fun initRvCoordSysLibrary() {
        binding.rvCoordSysLibrary.apply {
            adapter = coordinateSystemLibraryAdapter
            layoutManager = LinearLayoutManager(context)
            val spaceValue =
                resources.getDimensionPixelSize(R.dimen.dp_7)
            addItemDecoration(
                SpaceItemDecoration(
                    spaceValue,
                    0,
                    spaceValue,
                    spaceValue,
                    spaceValue,
                    0,
                    false
                )
            )
            // Sets the empty-state layout that is shown when submitList receives an empty list.
            coordinateSystemLibraryAdapter.setStateViewLayout(this@CoordinateSystemLibraryActivity.context, R.layout.layout_empty_view)
        }
    }

    /**
     * 观察坐标系系统库列表
     */
    private fun observeViewModel() {
        // Tied to the activity lifecycle. Each emission replaces the adapter's whole list through
        // submitList.
        coordinateSystemBoxViewModel.coordinateSystemList.observe(this) { coordinateSystemList ->
            coordinateSystemLibraryAdapter.submitList(coordinateSystemList)
        }
    }

    /**
     * 创建库名输入对话框
     */
    private fun createLibNameDialog(): InputDialog {
        return InputDialog.Builder(context = this@CoordinateSystemLibraryActivity)
            .setTitle(getString(R.string.please_enter_the_library_name))
            .setNegativeButton(getString(R.string.cancel))
            .setPositiveButton(getString(R.string.confirm))
            .setOnInputActionListener(object : InputDialog.OnInputActionListener {
                // The raw input is turned into a name with toString(). If
                // createCustomCoordinateSystem returns null, nothing is stored and the list stays
                // as it was.
                override fun onPositiveAction(inputValue: Any) {
                    val coordinateSystemEntity =
                        CoordinateSystemInitializer.createCustomCoordinateSystem(inputValue.toString())
                    coordinateSystemEntity?.let { coordinateSystemBoxViewModel.putCoordinateSystem(it) }
                }
            })
            .build()
    }

    /**
     * 创建删除提示对话框
     */
    private fun createDeleteTipsDialog(): TipsDialog {
        return TipsDialog.Builder(context = this@CoordinateSystemLibraryActivity)
            .setTitle(getString(R.string.delete_coordinate_system_title))
            .setContent(getString(R.string.delete_coordinate_system_content))
            .setNegativeButton(getString(R.string.cancel))
            .setPositiveButton(getString(R.string.confirm))
            .setOnActionListener(object : DialogActionListener {
                override fun onNegativeAction() {
                    coordinateSystemEntityToBeDeleted = null
                }

                // Takes the stored entity. Entities with isDeletable false are refused with an
                // error toast and never reach the view model. For the others, the removal callback
                // picks the success or the failure toast.
                override fun onPositiveAction() {
                    val activity = this@CoordinateSystemLibraryActivity
                    coordinateSystemEntityToBeDeleted?.apply {
                        if (this.isDeletable) {
                            coordinateSystemBoxViewModel.removeCoordinateSystem(this) { isSuccess ->
                                if (isSuccess) {
                                    Toaster.show(getString(R.string.coordinate_system_deleted))
                                } else {
                                    Toaster.show(getString(R.string.delete_coordinate_system_failed))
                                }
                            }
                        } else Toaster.show(activity.getString(R.string.delete_coordinate_system_error))
                    }
                }
            })
            .build()
    }

    /**
     * 添加拖拽及删除对象
     */
    private fun addDragAndSwipe() {
        // Allows only vertical moves. Swipe and built-in long-press drag are both off, so a drag
        // starts only through startDrag in the long-click listener. setDataCallback hands reorder
        // events to the adapter.
        quickDragAndSwipe = QuickDragAndSwipe().apply {
            setDragMoveFlags(
                ItemTouchHelper.UP.or(ItemTouchHelper.DOWN)
            )
            setItemViewSwipeEnabled(false)
            setLongPressDragEnabled(false)
            attachToRecyclerView(binding.rvCoordSysLibrary)
            setDataCallback(coordinateSystemLibraryAdapter)
        }
    }

    /**
     * The two tags must match between addDialog in initDialogs and every showDialog call.
     */
    companion object {
        private const val DIALOG_TAG_LIB_NAME = "LIB_NAME_DIALOG"
        private const val DIALOG_TAG_DELETE_TIPS = "DELETE_TIPS_DIALOG"
        private const val IS_DRAG_ENABLED = false
    }
}
