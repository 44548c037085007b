/*
 * Shows the current project's name, record count and coordinate system as fields, and sends taps
 * either to a rename dialog or to other screens. initView registers the rename InputDialog under a
 * key in the DialogManager and wires the click listeners. initData starts observing the two box
 * view models, which then refresh the fields whenever the current project or coordinate system
 * changes. A rename goes from the dialog's positive action through updateProjectName into the
 * project view model, which stores the project and then refreshes the current project, so the
 * observer redraws the name.
 */
package com.valledor.rtksurvey.fragment.project

import android.content.Intent
import com.valledor.appmodule.base.BaseFragment
import com.valledor.common.base.createViewModel
import com.valledor.common.manager.DialogManager
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.activity.my.CoordinateSystemActivity
import com.valledor.rtksurvey.activity.project.CoordinateConversionActivity
import com.valledor.rtksurvey.activity.project.ProjectDataActivity
import com.valledor.rtksurvey.databinding.FragmentCurrentProjectBinding
import com.valledor.rtksurvey.dialog.InputDialog
import com.valledor.rtksurvey.viewmodel.CoordinateSystemBoxViewModel
import com.valledor.rtksurvey.viewmodel.ProjectBoxViewModel
import java.time.Instant

class CurrentProjectFragment : BaseFragment<FragmentCurrentProjectBinding>() {

    companion object {

        /**
         * Key under which the rename dialog is registered, shown and fetched; all three uses must
         * use the same key.
         */
        private const val PROJECT_NAME_DIALOG: String = "PROJECT_NAME_DIALOG"

    }

    /**
     * Lazy, so the manager is created on first use, which is initDialogs during initView.
     */
    private val dialogManager: DialogManager by lazy {
        DialogManager.create(lifecycleOwner)
    }

    private val projectBoxViewModel: ProjectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)
    private val coordinateSystemBoxViewModel: CoordinateSystemBoxViewModel by createViewModel(CoordinateSystemBoxViewModel::class.java)

    override fun initView() {
        initDialogs()
        initListeners()
    }

    /**
     * The positive action passes the entered value on only when it is a String; any other type is
     * ignored.
     */
    private fun createProjectNameDialog(): InputDialog {
        return InputDialog.Builder(_context)
            .setTitle(getString(R.string.project_name))
            .setNegativeButton(getString(R.string.activity_project_cancel))
            .setPositiveButton(getString(R.string.activity_project_create))
            .setOnInputActionListener(object : InputDialog.OnInputActionListener {
                override fun onPositiveAction(inputValue: Any) {
                    if (inputValue is String) {
                        updateProjectName(inputValue)
                    }
                }
            })
            .build()
    }

    private fun initDialogs() {
        dialogManager.addDialog(
            PROJECT_NAME_DIALOG,
            createProjectNameDialog()
        )
    }

    private fun initListeners() {
        binding.apply {
            lfvProjectName.setOnClickListener {
                // The dialog is shown first and filled afterwards. The cast assumes the entry
                // under this key is the InputDialog added in initDialogs. With no current project,
                // the dialog opens with whatever text it already held.
                dialogManager.showDialog(PROJECT_NAME_DIALOG)
                // Pre-fill the dialog with the current project's name
                projectBoxViewModel.currentProject.value?.let { project ->
                    (dialogManager.getDialog(PROJECT_NAME_DIALOG) as InputDialog).apply {
                        setInputValue(project.name)
                    }
                }
            }
            lfvCoordinateSystem.setOnClickListener {
                startActivity(
                    Intent(_context, CoordinateSystemActivity::class.java)
                        .putExtra("extra_is_template_mode", false)
                )
            }
            lfvCoordinateConversion.setOnClickListener {
                startActivity(Intent(_context, CoordinateConversionActivity::class.java))
            }
            lfvProjectData.setOnClickListener {
                startActivity(Intent(_context, ProjectDataActivity::class.java))
            }
        }
    }

    private fun observeViewModel() {
        projectBoxViewModel.currentProject.observe(lifecycleOwner) { project ->
            if (null != project) {
                // Sums the sizes of all eleven record lists. For example, 3 waypoints, 1 track and
                // 2 grid measurements with every other list empty give 6, which is formatted into
                // the record-count string.
                val numDataRecords = project.waypoints.size +
                        project.tracks.size +
                        project.pointMeasurements.size +
                        project.lengthMeasurements.size +
                        project.pointAreaMeasurements.size +
                        project.surroundAreaMeasurements.size +
                        project.terrainAnalysisMeasurements.size +
                        project.abStraightLineMeasurements.size +
                        project.abCurveMeasurements.size +
                        project.waterOutletPileMeasurements.size +
                        project.gridMeasurements.size

                binding.apply {
                    lfvProjectName.fieldText = project.name
                    lfvProjectData.fieldText = getString(
                        R.string.activity_currentproject_number_of_records,
                        numDataRecords
                    )
                }
            }
        }
        coordinateSystemBoxViewModel.currentCoordinateSystem.observe(lifecycleOwner) { cs ->
            if (null != cs) {
                binding.apply {
                    lfvCoordinateSystem.fieldText = cs.name
                    // The source is always labelled WGS84, so a system named X shows "WGS84 -> X".
                    lfvCoordinateConversion.fieldText = "WGS84 -> ${cs.name}"
                }
            }
        }
    }

    override fun initData() {
        // Observers attach only here, so the fields stay empty until initData runs.
        observeViewModel()
    }

    private fun updateProjectName(inputValue: String) {
        with(projectBoxViewModel) {
            val project = currentProject.value
            // Empty input or a missing current project leaves everything unchanged. Otherwise the
            // name and update time are set on the object the view model currently holds, before it
            // is stored.
            if (null != project && inputValue.isNotEmpty()) {
                project.name = inputValue
                project.updateTime = Instant.now().toEpochMilli()
                // updateCurrentProject runs in the callback after putProject, so the observer
                // redraws from the stored project.
                putProject(project) {
                    updateCurrentProject()
                }
            }
        }
    }

}
