/*
 * Collects a name and a coordinate system for a new project and saves both through the two box
 * view models. The system starts as the observed current one, and either launcher can replace it
 * with an entity returned under one extra key: openParamScreen sends the held system out and
 * onCoordinateSystemResult takes the returned one back. Tapping New checks the name, stores the
 * project, then stores a non-template copy of the system linked to it, and stores the project
 * again with the copy's id, uuid and name. RESULT_OK is set only after that last put succeeds.
 */
package com.valledor.rtksurvey.activity.project

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.entity.CoordinateSystemEntity
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.manager.DialogManager
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.activity.my.CoordinateSystemLibraryActivity
import com.valledor.rtksurvey.activity.my.EllipsoidParamActivity
import com.valledor.rtksurvey.activity.my.HorizontalCorrectionParamActivity
import com.valledor.rtksurvey.activity.my.VerticalCorrectionParamActivity
import com.valledor.rtksurvey.activity.settings.ProjectionParamActivity
import com.valledor.rtksurvey.databinding.ActivityNewProjectBinding
import com.valledor.rtksurvey.dialog.InputDialog
import com.valledor.rtksurvey.viewmodel.CoordinateSystemBoxViewModel
import com.valledor.rtksurvey.viewmodel.ProjectBoxViewModel
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * 新建工程：输入工程名称、选择坐标系（可修改其参数），点击新建保存工程并返回 RESULT_OK。
 */
class NewProjectActivity : BaseActivity<ActivityNewProjectBinding>() {

    /**
     * Created on first use, which is the addDialog call in initView, so the dialog is registered
     * before the click listeners that show it are set.
     */
    private val dialogManager: DialogManager by lazy {
        DialogManager.create(lifecycleOwner)
    }

    private val projectBoxViewModel: ProjectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)
    private val coordinateSystemBoxViewModel: CoordinateSystemBoxViewModel by createViewModel(CoordinateSystemBoxViewModel::class.java)

    /**
     * Taken once when the activity object is built; the same value is shown in the create-time
     * field and saved as the project's createTime, while updateTime is read again at save time.
     */
    private val createTime: Long = Instant.now().toEpochMilli()

    /**
     * Null until the observer or a screen result sets it; while null the parameter screens do not
     * open and the project is saved without a coordinate system.
     */
    private var coordinateSystem: CoordinateSystemEntity? = null

    // Kind 0: a system picked from the library; kind 1: an edited copy from a parameter screen.
    private val libraryLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), NewProjectResultCallback(this, 0)::onActivityResult)
    private val paramLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), NewProjectResultCallback(this, 1)::onActivityResult)

    override fun initView() {
        dialogManager.addDialog(PROJECT_NAME_DIALOG, createProjectNameDialog())
        binding.apply {
            lfvCreateTime.fieldText = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(createTime))
            lfvProjectName.setOnClickListener(NewProjectClickListener(this@NewProjectActivity, 0))
            lfvCoordinateSystem.setOnClickListener(NewProjectClickListener(this@NewProjectActivity, 1))
            lfvProjectionParameters.setOnClickListener(NewProjectClickListener(this@NewProjectActivity, 2))
            lfvEllipsoidParameters.setOnClickListener(NewProjectClickListener(this@NewProjectActivity, 3))
            lfvHorizontalCorrectionParameters.setOnClickListener(NewProjectClickListener(this@NewProjectActivity, 4))
            lfvVerticalCorrectionParameters.setOnClickListener(NewProjectClickListener(this@NewProjectActivity, 5))
            lfvCoordinateCalibration.setOnClickListener(NewProjectClickListener(this@NewProjectActivity, 6))
            btnNew.setOnClickListener(NewProjectClickListener(this@NewProjectActivity, 7))
        }
    }

    override fun initData() {
        // The new project starts with the current coordinate system until another one is picked.
        coordinateSystemBoxViewModel.currentCoordinateSystem.observe(lifecycleOwner) { cs ->
            if (coordinateSystem == null && cs != null) showCoordinateSystem(cs)
        }
    }

    override fun loadFeatures() {
        super.loadFeatures()
        addFeature(
            ToolbarFeature(
                rootView = binding.root,
                title = getString(R.string.activity_project_create),
                onBindingReady = { rootView -> ImmersionBarFeature(rootView).onAttach(this) })
        )
    }

    /**
     * The positive action only fills the name field; the project is not created until New is
     * tapped again.
     */
    private fun createProjectNameDialog(): InputDialog {
        return InputDialog.Builder(this)
            .setTitle(getString(R.string.project_name))
            .setNegativeButton(getString(R.string.activity_project_cancel))
            .setPositiveButton(getString(R.string.activity_project_create))
            .setOnInputActionListener(object : InputDialog.OnInputActionListener {
                override fun onPositiveAction(inputValue: Any) {
                    // Any non-String input leaves the field unchanged.
                    if (inputValue is String) binding.lfvProjectName.fieldText = inputValue
                }
            })
            .build()
    }

    /**
     * Shared by the observer and both result paths, so the held entity and the displayed name
     * change together.
     */
    private fun showCoordinateSystem(cs: CoordinateSystemEntity) {
        coordinateSystem = cs
        binding.lfvCoordinateSystem.fieldText = cs.name
    }

    /** Parameter screens read the system under "extra_coordinate_system" and return the edited copy under the same key. */
    private fun <T : Activity> openParamScreen(cls: Class<T>) {
        // Nothing opens before a system is known.
        val cs = coordinateSystem ?: return
        paramLauncher.launch(Intent(this, cls).putExtra(EXTRA_COORDINATE_SYSTEM, cs))
    }

    /**
     * Serves both launchers; a cancelled screen or a result without the extra keeps the current
     * system.
     */
    private fun onCoordinateSystemResult(result: ActivityResult) {
        if (result.resultCode != RESULT_OK) return
        result.data?.getParcelableExtra<CoordinateSystemEntity>(EXTRA_COORDINATE_SYSTEM)?.let(::showCoordinateSystem)
    }

    private fun createProject() {
        val name = binding.lfvProjectName.fieldText
        // Without a name the name dialog is shown instead of creating the project.
        if (name.isBlank()) {
            dialogManager.showDialog(PROJECT_NAME_DIALOG)
            return
        }
        // The held system may still be null here, which saveProject treats as a project without
        // one.
        saveProject(name, coordinateSystem)
    }

    /**
     * The project is stored first, then its own copy of the chosen system, linked to it, as the default project gets
     * one (ProjectInitializer): the picked template stays unchanged, and switching to the project applies the copy.
     */
    private fun saveProject(name: String, cs: CoordinateSystemEntity?) {
        // The same object is put again once its coordinate system fields are filled in.
        val project = ProjectEntity(name = name, createTime = createTime, updateTime = Instant.now().toEpochMilli())
        projectBoxViewModel.putProject(project) { success ->
            if (!success) return@putProject
            // Without a system the project is finished after the first put.
            if (cs == null) return@putProject done()
            // id 0 asks ObjectBox for a new entity, so the source is not overwritten, and the
            // fresh uuid keeps the copy distinct. parentTemplateId always points at a template:
            // picking template 5 gives 5, and an edited copy whose parent is 5 keeps 5.
            val copy = cs.copy(
                id = 0, uuid = UUID.randomUUID().toString(), isTemplate = false,
                parentTemplateId = if (cs.isTemplate) cs.id else cs.parentTemplateId, isEditable = true, isDeletable = true,
            )
            // Links the copy to its project through the relation before the copy is stored.
            copy.project.target = project
            // The callback receives the stored copy's id, which the project keeps alongside the
            // uuid and name.
            coordinateSystemBoxViewModel.putCoordinateSystemWithID(copy) { id ->
                project.coordinateSystemId = id
                project.coordinateSystemUUID = copy.uuid
                project.coordinateSystemName = copy.name
                // If this second put fails, the activity stays open and no result is set.
                projectBoxViewModel.putProject(project) { if (it) done() }
            }
        }
    }

    private fun done() {
        // No data is attached; the caller learns only that a project was created.
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Each entry point takes the activity explicitly and forwards to one private member; both
     * result functions end in the same handler.
     */
    companion object {
        private const val PROJECT_NAME_DIALOG = "PROJECT_NAME_DIALOG"
        private const val EXTRA_COORDINATE_SYSTEM = "extra_coordinate_system"

        @JvmStatic
        fun onLibraryResult(activity: NewProjectActivity, result: ActivityResult) =
            activity.onCoordinateSystemResult(result)

        @JvmStatic
        fun onParamResult(activity: NewProjectActivity, result: ActivityResult) =
            activity.onCoordinateSystemResult(result)

        @JvmStatic
        fun onProjectNameClick(activity: NewProjectActivity, view: View) =
            activity.dialogManager.showDialog(PROJECT_NAME_DIALOG)

        @JvmStatic
        fun onCoordinateSystemClick(activity: NewProjectActivity, view: View) =
            activity.libraryLauncher.launch(Intent(activity, CoordinateSystemLibraryActivity::class.java))

        @JvmStatic
        fun onProjectionParametersClick(activity: NewProjectActivity, view: View) =
            activity.openParamScreen(ProjectionParamActivity::class.java)

        @JvmStatic
        fun onEllipsoidParametersClick(activity: NewProjectActivity, view: View) =
            activity.openParamScreen(EllipsoidParamActivity::class.java)

        @JvmStatic
        fun onHorizontalCorrectionParametersClick(activity: NewProjectActivity, view: View) =
            activity.openParamScreen(HorizontalCorrectionParamActivity::class.java)

        @JvmStatic
        fun onVerticalCorrectionParametersClick(activity: NewProjectActivity, view: View) =
            activity.openParamScreen(VerticalCorrectionParamActivity::class.java)

        @JvmStatic
        fun onCoordinateCalibrationClick(activity: NewProjectActivity, view: View) =
            activity.openParamScreen(CoordinateCalibrationActivity::class.java)

        @JvmStatic
        fun onNewClick(activity: NewProjectActivity, view: View) = activity.createProject()
    }
}
