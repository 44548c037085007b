/*
 * Lists projects in a RecyclerView, where a tap makes a project current and a long press asks
 * whether to delete it. initView registers the delete dialog, the click listeners and the list
 * setup. initData observes the view model's project list and current UUID and pushes both into the
 * adapter. A long-pressed project is held in pendingDeleteProject until the dialog's positive
 * action uses it.
 */
package com.valledor.rtksurvey.fragment.project

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseFragment
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.common.base.createViewModel
import com.valledor.common.listener.DialogActionListener
import com.valledor.common.manager.DialogManager
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.adapter.ProjectAdapter
import com.valledor.rtksurvey.databinding.FragmentAllProjectBinding
import com.valledor.rtksurvey.dialog.TipsDialog
import com.valledor.rtksurvey.viewmodel.ProjectBoxViewModel

class AllProjectFragment : BaseFragment<FragmentAllProjectBinding>() {

    companion object {
        private const val DELETE_TIPS_DIALOG = "DELETE_TIPS_DIALOG"
    }

    private val dialogManager by lazy { DialogManager.create(lifecycleOwner) }

    private val projectBoxViewModel: ProjectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)

    /**
     * Set on every long press and cleared after a confirmed deletion attempt; a cancelled dialog
     * leaves it set until the next long press overwrites it.
     */
    private var pendingDeleteProject: ProjectEntity? = null

    private val projectAdapter: ProjectAdapter by lazy {
        ProjectAdapter().apply {
            isStateViewEnable = true
        }
    }

    override fun initData() {
        observeViewModel()
    }

    override fun initView() {
        initDialogs()
        initListeners()
        initRvProject()
    }

    private fun initDialogs() {
        dialogManager.addDialog(
            DELETE_TIPS_DIALOG,
            TipsDialog.Builder(_context)
                .setTitle(getString(R.string.dialog_tips))
                .setContent(getString(R.string.delete_project_pls_confirm))
                .setNegativeButton(getString(R.string.dialog_cancel))
                .setPositiveButton(getString(R.string.dialog_sure))
                .setOnActionListener(createDeleteProjectActionListener())
                .build()
        )
    }

    private fun createDeleteProjectActionListener() = object : DialogActionListener {
        override fun onPositiveAction() {
            // Nothing happens if no project is pending; the result callback shows a success or
            // failure toast.
            pendingDeleteProject?.let { project ->
                if (project.isDeletable) {
                    projectBoxViewModel.removeProject(project) { result ->
                        Toaster.show(
                            if (result) getString(R.string.delete_project_success)
                            else getString(R.string.delete_project_fail)
                        )
                    }
                } else {
                    Toaster.show(getString(R.string.project_loaded_cannot_delete))
                }
                // Cleared whether the project was deletable or not, so the next confirmation needs
                // a new long press.
                pendingDeleteProject = null
            }
        }
    }

    private fun initListeners() {
        projectAdapter.apply {
            // The adapter highlight is updated at once and the view model is told too. A null uuid
            // is passed as an empty string.
            setOnDebouncedItemClick(50) { _, _, position ->
                val selectedProject = items[position] as ProjectEntity
                setSelectedByUUID(selectedProject.uuid ?: "")
                projectBoxViewModel.setCurrentProject(selectedProject.uuid ?: "")
            }
            setOnItemLongClickListener { _, _, position ->
                pendingDeleteProject = items[position] as ProjectEntity
                dialogManager.showDialog(DELETE_TIPS_DIALOG)
                // Returning true consumes the long press.
                true
            }
        }
    }

    private fun initRvProject() {
        binding.rvProject.apply {
            adapter = projectAdapter
            layoutManager = LinearLayoutManager(context)
        }
        // With isStateViewEnable set on the adapter, this layout shows when the list is empty.
        projectAdapter.setStateViewLayout(_context, R.layout.app_empty_project_view)
    }

    private fun observeViewModel() {
        projectBoxViewModel.apply {
            projectList.observe(lifecycleOwner) { list ->
                projectAdapter.apply {
                    // Keeps the unfiltered list for filter(). Selection is reapplied once
                    // submitList has committed the new items, so the highlight matches them.
                    setOriginalList(list)
                    submitList(list) {
                        projectBoxViewModel.currentProjectUUID.value?.let(::setSelectedByUUID)
                    }
                }
            }

            // Keeps the highlight in step with the view model's current UUID, including changes
            // made by the tap handler.
            currentProjectUUID.observe(lifecycleOwner) { selectedUUID ->
                projectAdapter.setSelectedByUUID(selectedUUID!!)
            }
        }
    }

    // 将过滤方法暴露为公共接口
    fun filter(query: String) {
        // Delegates to the adapter, which filters against the list stored by setOriginalList.
        projectAdapter.filter(query)
    }
}
