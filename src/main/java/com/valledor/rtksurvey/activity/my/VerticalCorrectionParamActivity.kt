/*
 * Lets the user view and edit the vertical correction settings of a coordinate system received
 * through the intent, then returns an edited copy as the activity result. initData stores the
 * incoming entity in originalSystem, fills the fields, shows only the parameter group for its
 * model and registers two dialogs by tag; the listeners set in initView later show those dialogs
 * by the same tags. The geoid file path can be cleared, picked with a file selector whose result
 * arrives through onActivityResult, or taken from a download screen whose result arrives through a
 * registered launcher. Saving reads every field back into a copy of originalSystem, and resetting
 * redraws every field from it.
 */
package com.valledor.rtksurvey.activity.my

import ando.file.selector.FileSelectCallBack
import ando.file.selector.FileSelectCondition
import ando.file.selector.FileSelectOptions
import ando.file.selector.FileSelectResult
import ando.file.selector.FileSelector
import ando.file.selector.IFileType
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.entity.CoordinateSystemEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.appmodule.uiwidgets.setOnBottomActionClickListener
import com.valledor.common.features.inputmanager.InputManagerFeature
import com.valledor.common.manager.DialogManager
import com.valledor.common.utils.FileUtils
import com.valledor.coordsys.bean.VerticalCorrectionModelEnum
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.activity.other.DownloadFileActivity
import com.valledor.rtksurvey.bean.ResourceFileTypeEnum
import com.valledor.rtksurvey.databinding.ActivityVerticalCorrectionParamBinding
import com.valledor.rtksurvey.dialog.OptionDialog
import com.valledor.rtksurvey.dialog.RadioDialog
import com.valledor.rtksurvey.utils.toVerticalCorrectionModelEnum
import com.valledor.rtksurvey.utils.toVerticalCorrectionModelString
import java.io.File
import java.lang.ref.WeakReference

/**
 * Every listener, dialog callback and reset reads originalSystem, so all of them rely on initData
 * having assigned it first.
 */
class VerticalCorrectionParamActivity : BaseActivity<ActivityVerticalCorrectionParamBinding>() {

    /**
     * Tags under which initData registers the two dialogs with dialogManager; the click listeners
     * and resetVerticalCorrectionModelDialog look the dialogs up again by these same strings.
     */
    companion object {
        private const val VERTICAL_CORRECTION_MODEL_DIALOG = "VERTICAL_CORRECTION_MODEL_DIALOG"
        private const val GEOID_FILE_OPTION_DIALOG = "GEOID_FILE_OPTION_DIALOG"
    }

    /**
     * Created on first use and bound to this activity's lifecycleOwner; both dialogs live in it
     * for the activity's lifetime.
     */
    private val dialogManager: DialogManager by lazy { DialogManager.create(lifecycleOwner) }
    /**
     * Replaced each time openFileSelector runs, and stays null until then; onActivityResult hands
     * selector results to whichever instance was built last.
     */
    private var fileSelector: FileSelector? = null
    /**
     * The entity exactly as received. It is never reassigned, so it serves as the reset baseline,
     * the fallback model when a label cannot be parsed, and the base that saveChanges copies.
     */
    private lateinit var originalSystem: CoordinateSystemEntity
    /**
     * Registered in a field initializer because the Activity Result API requires registration
     * before the activity reaches STARTED; results from the download screen go to
     * onSelectFileResult.
     */
    private val selectFileActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onSelectFileResult)
    /** The labels of the models in enum order, so a dialog row's index is the model's ordinal. */
    private val verticalCorrectionModelList by lazy {
        VerticalCorrectionModelEnum.entries.map { it.toVerticalCorrectionModelString(this) }
    }
    /**
     * Holds the bottom action bar only through a weak reference, so this set does not keep the
     * view alive.
     */
    override val whitelistedViews: Set<WeakReference<View>> by lazy {
        mutableSetOf(
            WeakReference<View>(binding.babBtns)
        )
    }

    override fun initData() {
        // The key must match the one saveChanges writes. If the extra is missing the activity
        // finishes, no dialogs are registered and originalSystem stays unassigned.
        intent.getParcelableExtra<CoordinateSystemEntity>("extra_coordinate_system")?.let { coordinateSystem ->
            originalSystem = coordinateSystem
            displayVerticalCorrectionParamDetails(coordinateSystem)
            updateVerticalCorrectionParamLayout(coordinateSystem.verticalCorrectionModel)
            // This must run after originalSystem is assigned, because the radio dialog takes its
            // starting selection from the original model's ordinal.
            setupVerticalCorrectionModelDialog()
            setupGeoidFileOptionDialog()
        } ?: finish()
    }

    override fun initView() {
        initListeners()
    }

    override fun loadFeatures() {
        super.loadFeatures()
        addFeatures(
            ToolbarFeature(
                binding.root,
                false, true,
                getString(R.string.text_vertical_correction_param_title)
            ) { ImmersionBarFeature(null, R.color.main_color).onAttach(this@VerticalCorrectionParamActivity) },
            InputManagerFeature()
        )
    }

    /**
     * onActivityResult also receives results for other request codes, but only code 5 is
     * forwarded. The safe call means nothing happens if no selector has been built yet.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // request code used by the file selector
        if (requestCode == 5) {
            fileSelector?.obtainResult(requestCode, resultCode, data)
        }
    }

    /**
     * Builds a document URI on the external storage provider for the primary volume; for example,
     * "RTKSurvey/Geoid" becomes the document id "primary:RTKSurvey/Geoid". The selector uses it as
     * its starting location.
     */
    private fun createInitialUri(directoryPath: String): Uri {
        val treeUri = DocumentsContract.buildDocumentUri(
            "com.android.externalstorage.documents",
            "primary:$directoryPath"
        )
        return treeUri
    }

    /**
     * Writes every stored value into its field, including the fields of hidden groups, so values
     * are already filled in when a different model is picked. Doubles are shown through toString,
     * so a 0.0 appears as "0.0".
     */
    private fun displayVerticalCorrectionParamDetails(coordinateSystem: CoordinateSystemEntity) {
        //垂直矫正模型
        binding.lfvVerticalCorrectionModel.setFieldText(
            coordinateSystem.verticalCorrectionModel.toVerticalCorrectionModelString(context))
        //固定差参数
        binding.lfvFixedDifferenceA0.setFieldText(coordinateSystem.fixedDifferenceA0.toString())
        //平面拟合参数
        binding.lfvPlaneFittingA0.setFieldText(coordinateSystem.planeFittingA0.toString())
        binding.lfvPlaneFittingA1.setFieldText(coordinateSystem.planeFittingA1.toString())
        binding.lfvPlaneFittingA2.setFieldText(coordinateSystem.planeFittingA2.toString())
        binding.lfvPlaneFittingNorthOrigin.setFieldText(
            coordinateSystem.planeFittingNorthOrigin.toString())
        binding.lfvPlaneFittingEastOrigin.setFieldText(
            coordinateSystem.planeFittingEastOrigin.toString())
        //曲面拟合参数
        binding.lfvSurfaceFittingA0.setFieldText(coordinateSystem.surfaceFittingA0.toString())
        binding.lfvSurfaceFittingA1.setFieldText(coordinateSystem.surfaceFittingA1.toString())
        binding.lfvSurfaceFittingA2.setFieldText(coordinateSystem.surfaceFittingA2.toString())
        binding.lfvSurfaceFittingA3.setFieldText(coordinateSystem.surfaceFittingA3.toString())
        binding.lfvSurfaceFittingA4.setFieldText(coordinateSystem.surfaceFittingA4.toString())
        binding.lfvSurfaceFittingA5.setFieldText(coordinateSystem.surfaceFittingA5.toString())
        binding.lfvSurfaceFittingNorthOrigin.setFieldText(
            coordinateSystem.surfaceFittingNorthOrigin.toString())
        binding.lfvSurfaceFittingEastOrigin.setFieldText(
            coordinateSystem.surfaceFittingEastOrigin.toString())
        //垂直调整参数
        binding.lfvVerticalAdjustmentParam.setFieldText(
            coordinateSystem.verticalAdjustmentParam.toString())
        binding.lfvVerticalAdjustmentNorthSlope.setFieldText(
            coordinateSystem.verticalAdjustmentNorthSlope.toString())
        binding.lfvVerticalAdjustmentEastSlope.setFieldText(
            coordinateSystem.verticalAdjustmentEastSlope.toString())
        binding.lfvVerticalAdjustmentNorthOrigin.setFieldText(
            coordinateSystem.verticalAdjustmentNorthOrigin.toString())
        binding.lfvVerticalAdjustmentEastOrigin.setFieldText(
            coordinateSystem.verticalAdjustmentEastOrigin.toString())
        //大地水准面文件路径
        binding.lfvGeoidFilePath.setFieldText(coordinateSystem.geoidFilePath)
    }

    /**
     * Resolves RTKSurvey/Geoid under the external storage root and creates it when missing. This
     * is the same relative path that openFileSelector passes to createInitialUri.
     */
    private fun getGeoidDirectory(): File {
        val geoidDir =
            File(Environment.getExternalStorageDirectory(), "RTKSurvey/Geoid")

        if (!geoidDir.exists()) {
            geoidDir.mkdirs()
        }
        return geoidDir
    }

    private fun initListeners() {
        binding.lfvVerticalCorrectionModel.setOnClickListener {
            dialogManager.showDialog(VERTICAL_CORRECTION_MODEL_DIALOG)
        }

        binding.lfvGeoidFilePath.setOnClickListener {
            dialogManager.showDialog(GEOID_FILE_OPTION_DIALOG)
        }
        // Opens the detail screen only when a path is set. Returning true consumes the long press,
        // so it does not also fire the click that shows the option dialog.
        binding.lfvGeoidFilePath.setOnLongClickListener {
            if (binding.lfvGeoidFilePath.getFieldText().isNotEmpty()) {
                startActivity(
                    Intent(it.context, GridOrGeoidFileDetailsActivity::class.java)
                        .putExtra("extra_file_path", binding.lfvGeoidFilePath.getFieldText())
                )
            }
            true
        }
        // The first lambda handles reset and the second handles save.
        binding.babBtns.setOnBottomActionClickListener({ resetChanges() }, { saveChanges() })
    }

    /**
     * Handles results from the download screen; cancelled results are ignored. The returned string
     * is parsed as a Uri and accepted only when FileTypeGeoid.fromUri returns non-null. Otherwise
     * a toast is shown and the field keeps its previous text.
     */
    private fun onSelectFileResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val filePath =
                result.data?.getStringExtra("result_selected_file_path")
            filePath?.let { fileUri ->
                if (FileTypeGeoid.fromUri(Uri.parse(fileUri)) != null) {
                    binding.lfvGeoidFilePath.setFieldText(fileUri)
                } else {
                    Toaster.show(R.string.text_invalid_file_format)
                }
            }
        }
    }

    private fun openFileSelector() {
        // Builds one options entry per accepted geoid type, in the order GGF, SGF, GRI.
        val options = Array(3) { FileSelectOptions() }
        options[0].setFileType(FileTypeGeoid.GGF)
        options[1].setFileType(FileTypeGeoid.SGF)
        options[2].setFileType(FileTypeGeoid.GRI)
        // Called only so that the folder exists before the selector opens at createInitialUri; the
        // returned File is not used.
        getGeoidDirectory()
        fileSelector = FileSelector
            .with(this)
            .setRequestCode(5)
            .setTypeMismatchTip(getString(R.string.text_file_selection_error_type))
            .setMinCount(1, getString(R.string.text_file_selection_error_min))
            .setOverLimitStrategy(1)
            // 100 MB per file
            .setSingleFileMaxSize(
                104857600L,
                getString(R.string.text_file_selection_error_size)
            )
            .setExtraMimeTypes("*/*")
            .setInitialUri(createInitialUri("RTKSurvey/Geoid"))
            .applyOptions(*options)
            .filter(object : FileSelectCondition {
                // Accepts a candidate only when it is one of the three geoid types and its URI has
                // a non-blank path; any other file is rejected.
                override fun accept(fileType: IFileType, uri: Uri?): Boolean {
                    return (fileType == FileTypeGeoid.SGF || fileType == FileTypeGeoid.GGF || fileType == FileTypeGeoid.GRI) && uri?.path?.isNotBlank() == true
                }
            })
            .callback(object : FileSelectCallBack {
                // Only the first selected file is used. Its URI is turned into a path through
                // FileUtils.getPath before it is written into the field.
                override fun onSuccess(files: List<FileSelectResult>?) {
                    val selectedUri = files?.first()?.uri
                    if (selectedUri != null) {
                        val selectedFilePath = FileUtils.getPath(context, selectedUri)
                        log.d("File selection successful, $selectedFilePath")
                        binding.lfvGeoidFilePath.setFieldText(selectedFilePath)
                    } else {
                        log.e("File selection failed")
                    }
                }

                // The error is logged and its message is shown as a toast.
                override fun onError(e: Throwable?) {
                    log.e("File selection error", e)
                    Toaster.show(e?.message)
                }

            })
            .choose()
    }

    /**
     * Each numeric field falls back to 0.0 when its text does not parse; for example, "1.25" gives
     * 1.25, while "" or "abc" gives 0.0. A model label that toVerticalCorrectionModelEnum cannot
     * map keeps the original model. The geoid path is taken as-is, so an empty string means no
     * file.
     */
    private fun readValuesFromFields(): CoordinateSystemEntity {
        val verticalCorrectionModel =
            binding.lfvVerticalCorrectionModel.getFieldText().toVerticalCorrectionModelEnum(this)
                ?: originalSystem.verticalCorrectionModel
        //固定差参数
        val fixedDifferenceA0 = binding.lfvFixedDifferenceA0.getFieldText().toDoubleOrNull() ?: 0.0
        //平面拟合参数
        val planeFittingA0 = binding.lfvPlaneFittingA0.getFieldText().toDoubleOrNull() ?: 0.0
        val planeFittingA1 = binding.lfvPlaneFittingA1.getFieldText().toDoubleOrNull() ?: 0.0
        val planeFittingA2 = binding.lfvPlaneFittingA2.getFieldText().toDoubleOrNull() ?: 0.0
        val planeFittingNorthOrigin =
            binding.lfvPlaneFittingNorthOrigin.getFieldText().toDoubleOrNull() ?: 0.0
        val planeFittingEastOrigin =
            binding.lfvPlaneFittingEastOrigin.getFieldText().toDoubleOrNull() ?: 0.0
        //曲面拟合参数
        val surfaceFittingA0 = binding.lfvSurfaceFittingA0.getFieldText().toDoubleOrNull() ?: 0.0
        val surfaceFittingA1 = binding.lfvSurfaceFittingA1.getFieldText().toDoubleOrNull() ?: 0.0
        val surfaceFittingA2 = binding.lfvSurfaceFittingA2.getFieldText().toDoubleOrNull() ?: 0.0
        val surfaceFittingA3 = binding.lfvSurfaceFittingA3.getFieldText().toDoubleOrNull() ?: 0.0
        val surfaceFittingA4 = binding.lfvSurfaceFittingA4.getFieldText().toDoubleOrNull() ?: 0.0
        val surfaceFittingA5 = binding.lfvSurfaceFittingA5.getFieldText().toDoubleOrNull() ?: 0.0
        val surfaceFittingNorthOrigin =
            binding.lfvSurfaceFittingNorthOrigin.getFieldText().toDoubleOrNull() ?: 0.0
        val surfaceFittingEastOrigin =
            binding.lfvSurfaceFittingEastOrigin.getFieldText().toDoubleOrNull() ?: 0.0
        //垂直调整参数
        val verticalAdjustmentParam =
            binding.lfvVerticalAdjustmentParam.getFieldText().toDoubleOrNull() ?: 0.0
        val verticalAdjustmentNorthSlope =
            binding.lfvVerticalAdjustmentNorthSlope.getFieldText().toDoubleOrNull() ?: 0.0
        val verticalAdjustmentEastSlope =
            binding.lfvVerticalAdjustmentEastSlope.getFieldText().toDoubleOrNull() ?: 0.0
        val verticalAdjustmentNorthOrigin =
            binding.lfvVerticalAdjustmentNorthOrigin.getFieldText().toDoubleOrNull() ?: 0.0
        val verticalAdjustmentEastOrigin =
            binding.lfvVerticalAdjustmentEastOrigin.getFieldText().toDoubleOrNull() ?: 0.0
        //大地水准面文件路径
        val geoidFilePath = binding.lfvGeoidFilePath.getFieldText()
        // copy keeps every property of originalSystem that this screen does not edit, so only
        // these values change.
        return originalSystem.copy(
            verticalCorrectionModel = verticalCorrectionModel,
            fixedDifferenceA0 = fixedDifferenceA0,
            planeFittingA0 = planeFittingA0,
            planeFittingA1 = planeFittingA1,
            planeFittingA2 = planeFittingA2,
            planeFittingNorthOrigin = planeFittingNorthOrigin,
            planeFittingEastOrigin = planeFittingEastOrigin,
            surfaceFittingA0 = surfaceFittingA0,
            surfaceFittingA1 = surfaceFittingA1,
            surfaceFittingA2 = surfaceFittingA2,
            surfaceFittingA3 = surfaceFittingA3,
            surfaceFittingA4 = surfaceFittingA4,
            surfaceFittingA5 = surfaceFittingA5,
            surfaceFittingNorthOrigin = surfaceFittingNorthOrigin,
            surfaceFittingEastOrigin = surfaceFittingEastOrigin,
            verticalAdjustmentParam = verticalAdjustmentParam,
            verticalAdjustmentNorthSlope = verticalAdjustmentNorthSlope,
            verticalAdjustmentEastSlope = verticalAdjustmentEastSlope,
            verticalAdjustmentNorthOrigin = verticalAdjustmentNorthOrigin,
            verticalAdjustmentEastOrigin = verticalAdjustmentEastOrigin,
            geoidFilePath = geoidFilePath,
        )
    }

    /**
     * Restores the fields (the geoid path included), the visible group and the radio selection, so
     * reopening the model dialog highlights the original model again.
     */
    private fun resetChanges() {
        displayVerticalCorrectionParamDetails(originalSystem)
        updateVerticalCorrectionParamLayout(originalSystem.verticalCorrectionModel)
        resetVerticalCorrectionModelDialog()
    }

    private fun resetVerticalCorrectionModelDialog() {
        // The cast relies on setupVerticalCorrectionModelDialog having registered a RadioDialog
        // under this tag. The index matches because the option labels are listed in enum order.
        val dialog = dialogManager.getDialog(VERTICAL_CORRECTION_MODEL_DIALOG) as RadioDialog
        dialog.setSelectedIndex(originalSystem.verticalCorrectionModel.ordinal)
    }

    /**
     * Writes the result under the same key that initData reads, so the caller gets back the edited
     * copy.
     */
    private fun saveChanges() {
        val newCoordinateSystem = readValuesFromFields()
        // 返回 EXTRA_COORDINATE_SYSTEM
        val resultIntent = Intent().apply {
            putExtra("extra_coordinate_system", newCoordinateSystem)
        }
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    /**
     * Each handled index follows the order of the options list: 0 clears the path, 1 opens the
     * file selector, and 2 opens the download screen, whose result returns through
     * selectFileActivityLauncher.
     */
    private fun setupGeoidFileOptionDialog() {
        dialogManager.addDialog(
            GEOID_FILE_OPTION_DIALOG, OptionDialog.Builder(this)
                .setTitle(getString(R.string.text_geoid_file_option_title))
                .setOptions(
                    listOf(
                        getString(R.string.text_navigation_no_selection),
                        getString(R.string.text_navigation_select_file),
                        getString(R.string.text_navigation_download),
                    )
                )
                .setOnOptionDialogActionListener(object : OptionDialog.OnOptionDialogActionListener {
                    override fun onPositiveAction(selectedIndex: Int, selectedOption: String) {
                        when (selectedIndex) {
                            0 -> {
                                // An empty path is what readValuesFromFields returns as
                                // geoidFilePath, and it also stops the long press from opening the
                                // detail screen.
                                binding.lfvGeoidFilePath.setFieldText("")
                            }

                            1 -> {
                                openFileSelector()
                            }
                            2 -> {
                                // The resource type extra tells the download screen to offer geoid
                                // files; the chosen path returns to onSelectFileResult.
                                val intent = Intent(context, DownloadFileActivity::class.java)
                                intent.putExtra("extra_resource_file_type", ResourceFileTypeEnum.GEOID)
                                selectFileActivityLauncher.launch(intent)
                            }
                        }
                    }
                })
                .build()
        )
    }

    /**
     * The dialog is built once with the original model preselected. It is reset later through
     * resetVerticalCorrectionModelDialog rather than rebuilt.
     */
    private fun setupVerticalCorrectionModelDialog() {
        dialogManager.addDialog(
            VERTICAL_CORRECTION_MODEL_DIALOG,
            RadioDialog.Builder(this).apply {
                setOptions(
                    verticalCorrectionModelList
                )
                // verticalCorrectionModelList is built in enum order, so the dialog index is the
                // enum ordinal.
                setSelectedIndex(originalSystem.verticalCorrectionModel.ordinal)
                setNegativeButton(getString(R.string.dialog_negative_cancel))
                setPositiveButton(getString(R.string.dialog_positive_ok))
                setNegativeButtonTextColor(getColor(R.color.popup_cancel_text_color))
                setPositiveButtonTextColor(getColor(R.color.popup_confirm_text_color))
                setOnRadioDialogActionListener(object : RadioDialog.OnRadioDialogActionListener {
                    // The chosen label is written first and then mapped back to an enum to pick
                    // the visible group. For example, choosing the PLANE_FITTING label shows
                    // llPlaneFitting and hides the other three groups; an unmappable label falls
                    // back to the original model.
                    override fun onPositiveAction(selectedIndex: Int, selectedOption: String) {
                        binding.lfvVerticalCorrectionModel.setFieldText(selectedOption)
                        updateVerticalCorrectionParamLayout(
                            binding.lfvVerticalCorrectionModel.getFieldText().toVerticalCorrectionModelEnum(context)
                                ?: originalSystem.verticalCorrectionModel
                        )
                    }
                })
            }.build()
        )
    }

    /**
     * Called when the screen opens, on reset, and after each model is picked. Each group's
     * visibility is recomputed from the model alone, so the groups that were visible before have
     * no effect.
     */
    private fun updateVerticalCorrectionParamLayout(verticalCorrectionModel: VerticalCorrectionModelEnum) {
        // Only one group is shown at a time. NONE hides all four groups.
        binding.llFixedDifference.isVisible =
            verticalCorrectionModel == VerticalCorrectionModelEnum.FIXED_DIFFERENCE
        binding.llPlaneFitting.isVisible =
            verticalCorrectionModel == VerticalCorrectionModelEnum.PLANE_FITTING
        binding.llSurfaceFitting.isVisible =
            verticalCorrectionModel == VerticalCorrectionModelEnum.SURFACE_FITTING
        binding.llVerticalAdjustment.isVisible =
            verticalCorrectionModel == VerticalCorrectionModelEnum.VERTICAL_ADJUSTMENT
    }

}
