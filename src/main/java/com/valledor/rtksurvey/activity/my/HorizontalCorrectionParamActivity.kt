/*
 * Shows and edits the horizontal correction settings of one CoordinateSystemEntity, received as
 * the "extra_coordinate_system" Parcelable, and returns an edited copy under the same key.
 * initData keeps the entity in originalSystem, fills the fields, shows the parameter group that
 * fits the model and registers two dialogs by string key. Later clicks find those dialogs by the
 * same keys. The grid file path can be cleared, picked through FileSelector (its result comes back
 * through onActivityResult with request code 6) or picked on DownloadFileActivity (its result
 * comes back through selectFileActivityLauncher). Save rebuilds the entity from the fields, and
 * reset puts back originalSystem.
 */
package com.valledor.rtksurvey.activity.my

import ando.file.selector.FileSelectCallBack
import ando.file.selector.FileSelectCondition
import ando.file.selector.FileSelectOptions
import ando.file.selector.FileSelectResult
import ando.file.selector.FileSelector
import ando.file.selector.IFileType

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.view.View

import androidx.activity.result.ActivityResultLauncher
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
import com.valledor.coordsys.bean.HorizontalCorrectionModelEnum
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.activity.other.DownloadFileActivity
import com.valledor.rtksurvey.bean.ResourceFileTypeEnum
import com.valledor.rtksurvey.databinding.ActivityHorizontalCorrectionParamBinding
import com.valledor.rtksurvey.dialog.OptionDialog
import com.valledor.rtksurvey.dialog.RadioDialog
import com.valledor.rtksurvey.utils.toHorizontalCorrectionModelEnum
import com.valledor.rtksurvey.utils.toHorizontalCorrectionModelString

import java.io.File
import java.lang.ref.WeakReference

/**
 * 顯示、編輯水平模型修正參數。
 */
class HorizontalCorrectionParamActivity : BaseActivity<ActivityHorizontalCorrectionParamBinding>() {

    /** 初始坐標系統 */
    private lateinit var originalSystem: CoordinateSystemEntity

    /** 對話框管理器 */
    private val dialogManager: DialogManager by lazy {
        // Created lazily on first use and tied to lifecycleOwner; both dialogs are added and
        // looked up in it by the keys in the companion object.
        DialogManager.create(lifecycleOwner)
    }

    /** 所有改正模型: the labels in enum order, so a dialog row's index is the model's ordinal. */
    private val horizontalCorrectionModelList: List<String> by lazy {
        // Labels come from toHorizontalCorrectionModelString; readValuesFromFields and the radio
        // listener turn a label back with toHorizontalCorrectionModelEnum, so the two mappings
        // must stay matched or the original model is used as the fallback.
        HorizontalCorrectionModelEnum.entries.map { it.toHorizontalCorrectionModelString(this) }
    }

    /**
     * The bottom action bar is the only view given to the base class here, held through a
     * WeakReference so the set does not keep the view alive.
     */
    override val whitelistedViews: Set<WeakReference<View>> by lazy {
        mutableSetOf(WeakReference(binding.babBtns))
    }

    /** 选择文件。 */
    private val selectFileActivityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // A cancelled result or a missing "result_selected_file_path" extra leaves the
                // field unchanged.
                result.data?.getStringExtra("result_selected_file_path")?.let { selectedFilePath ->
                    if (FileTypeGrid.fromUri(Uri.parse(selectedFilePath)) != null) {
                        // The path is written only when FileTypeGrid.fromUri recognises it after
                        // parsing it as a Uri.
                        binding.lfvGridFilePath.setFieldText(selectedFilePath)
                    } else {
                        // An unrecognised path keeps the previous field value and only shows a
                        // toast.
                        Toaster.show(R.string.format_not_supported)
                    }
                }
            }
        }

    /** [FileSelector]。 */
    private var fileSelector: FileSelector? = null

    // Logic

    /** 根據路徑構建外部存儲主卷上的 document URI。 */
    private fun createInitialUri(path: String): Uri {
        // Builds the document id "primary:<path>" under the external storage documents authority,
        // e.g. "RTKSurvey/Grid" becomes "primary:RTKSurvey/Grid", which is the picker's starting
        // location.
        return DocumentsContract.buildDocumentUri(
            "com.android.externalstorage.documents",
            "primary:$path"
        )
    }
    /** 顯示水平訂正資訊。 */
    private fun displayHorizontalCorrectionParamDetails(system: CoordinateSystemEntity) {
        // Both parameter groups are filled whatever the model is;
        // updateHorizontalCorrectionParamLayout decides which one is visible.
        binding.apply {
            lfvHorizontalCorrectionModel.setFieldText(system.horizontalCorrectionModel.toHorizontalCorrectionModelString(context))
            lfvFourParameterNorthShift.setFieldText(system.fourParameterNorthShift.toString())
            lfvFourParameterEastShift.setFieldText(system.fourParameterEastShift.toString())
            lfvFourParameterRotation.setFieldText(system.fourParameterRotation.toString())
            lfvFourParameterScaleFactor.setFieldText(system.fourParameterScaleFactor.toString())
            lfvHorizontalAdjustmentNorthShift.setFieldText(system.horizontalAdjustmentNorthShift.toString())
            lfvHorizontalAdjustmentEastShift.setFieldText(system.horizontalAdjustmentEastShift.toString())
            lfvHorizontalAdjustmentRotation.setFieldText(system.horizontalAdjustmentRotation.toString())
            lfvHorizontalAdjustmentScaleFactor.setFieldText(system.horizontalAdjustmentScaleFactor.toString())
            lfvHorizontalAdjustmentNorthOrigin.setFieldText(system.horizontalAdjustmentNorthOrigin.toString())
            lfvHorizontalAdjustmentEastOrigin.setFieldText(system.horizontalAdjustmentEastOrigin.toString())
            // An empty path means no grid file, and the long-click handler checks for exactly
            // that.
            lfvGridFilePath.setFieldText(system.gridFilePath)
        }
    }

    /** 獲取網格路徑。 */
    private fun getGridDirectory(): File {
        // Resolves to RTKSurvey/Grid under the external storage root.
        val gridDirectory = File(Environment.getExternalStorageDirectory(), "RTKSurvey/Grid")
        // The mkdirs result is ignored, so the File is returned whether or not the directory could
        // be made.
        gridDirectory.mkdirs()
        return gridDirectory
    }

    /** 初始化監聽 */
    private fun initListeners() {
        binding.apply {
            lfvHorizontalCorrectionModel.setOnClickListener {
                // The key exists only after setupHorizontalCorrectionModelDialog has run in
                // initData.
                dialogManager.showDialog(HORIZONTAL_CORRECTION_MODEL_DIALOG)
            }
            lfvGridFilePath.apply {
                setOnClickListener {
                    // Opens the three-option dialog built in setupGridFileOptionDialog.
                    dialogManager.showDialog(GRID_FILE_OPTION_DIALOG)
                }
                setOnLongClickListener {
                    // The details screen opens only when a path is set.
                    if (lfvGridFilePath.getFieldText().isNotEmpty()) {
                        startActivity(
                            Intent(context, GridOrGeoidFileDetailsActivity::class.java)
                                .putExtra("extra_file_path", lfvGridFilePath.getFieldText())
                        )
                    }
                    // Returning true consumes the long press.
                    true
                }
            }
            // resetChanges and saveChanges are passed in this order as the bar's two actions.
            babBtns.setOnBottomActionClickListener(::resetChanges, ::saveChanges)
        }
    }
    /** 打開文件選擇器以選擇網格文件。 */
    private fun openFileSelector() {
        val fileTypeOption = FileSelectOptions()
        // Limits the picker to the GSB type, which the filter below checks again.
        fileTypeOption.fileType = FileTypeGrid.GSB

        // Called only so that the starting directory exists; the returned File is not used.
        getGridDirectory()

        // Kept in a field so that onActivityResult can pass the result back; the request code set
        // here must match the check there.
        fileSelector = FileSelector
            .with(this)
            .setRequestCode(6)
            .setTypeMismatchTip(getString(R.string.file_type_mismatch_tip))
            .setMinCount(1, getString(R.string.min_count_tip))
            .setOverLimitStrategy(1)
            // 單個文件最大 100 MB
            .setSingleFileMaxSize(104857600L, getString(R.string.size_mismatch_tip))
            .setExtraMimeTypes("*/*")
            .setInitialUri(createInitialUri("RTKSurvey/Grid"))
            .applyOptions(fileTypeOption)
            .filter(object : FileSelectCondition {
                override fun accept(fileType: IFileType, uri: Uri?): Boolean {
                    // Accepts an entry only if it is GSB and its Uri has a non-blank path.
                    return fileType == FileTypeGrid.GSB && uri?.path?.isNotBlank() == true
                }
            })
            .callback(object : FileSelectCallBack {
                override fun onSuccess(results: List<FileSelectResult>?) {
                    // Only the first result is used, even if several come back.
                    val result = results?.first()

                    result?.uri?.let { uri ->
                        val path = FileUtils.getPath(context, uri)
                        log.d("File selection successful, $path")
                        // The path from FileUtils.getPath goes straight into the field.
                        binding.lfvGridFilePath.setFieldText(path)
                    } ?: run {
                        // Reached when results is null or the first result has no uri.
                        log.e("File selection failed")
                    }
                }

                override fun onError(e: Throwable?) {
                    log.e("File selection error", e)
                    // The throwable's message goes to the toast and may be null.
                    Toaster.show(e?.message)
                }
            })
            .choose()
    }
    /** 從欄位讀取 [CoordinateSystemEntity]。 */
    private fun readValuesFromFields(): CoordinateSystemEntity {
        // Fields not listed keep originalSystem's values. A label that maps to no model keeps the
        // original model. Any empty or non-numeric text becomes 0.0, e.g. "abc" gives 0.0 and
        // "12.5" gives 12.5.
        return originalSystem.copy(
            horizontalCorrectionModel = binding.lfvHorizontalCorrectionModel.getFieldText().toHorizontalCorrectionModelEnum(this)
                ?: originalSystem.horizontalCorrectionModel,

            fourParameterNorthShift = binding.lfvFourParameterNorthShift.getFieldText().toDoubleOrNull() ?: 0.0,
            fourParameterEastShift = binding.lfvFourParameterEastShift.getFieldText().toDoubleOrNull() ?: 0.0,
            fourParameterRotation = binding.lfvFourParameterRotation.getFieldText().toDoubleOrNull() ?: 0.0,
            fourParameterScaleFactor = binding.lfvFourParameterScaleFactor.getFieldText().toDoubleOrNull() ?: 0.0,

            horizontalAdjustmentNorthShift = binding.lfvHorizontalAdjustmentNorthShift.getFieldText().toDoubleOrNull() ?: 0.0,
            horizontalAdjustmentEastShift = binding.lfvHorizontalAdjustmentEastShift.getFieldText().toDoubleOrNull() ?: 0.0,
            horizontalAdjustmentRotation = binding.lfvHorizontalAdjustmentRotation.getFieldText().toDoubleOrNull() ?: 0.0,
            horizontalAdjustmentScaleFactor = binding.lfvHorizontalAdjustmentScaleFactor.getFieldText().toDoubleOrNull() ?: 0.0,
            horizontalAdjustmentNorthOrigin = binding.lfvHorizontalAdjustmentNorthOrigin.getFieldText().toDoubleOrNull() ?: 0.0,
            horizontalAdjustmentEastOrigin = binding.lfvHorizontalAdjustmentEastOrigin.getFieldText().toDoubleOrNull() ?: 0.0,

            gridFilePath = binding.lfvGridFilePath.getFieldText()
        )
    }

    /** 重置所有更改。 */
    private fun resetChanges() {
        // Restores the field texts, the visible group and the radio selection, all from
        // originalSystem.
        displayHorizontalCorrectionParamDetails(originalSystem)
        updateHorizontalCorrectionParamLayout(originalSystem.horizontalCorrectionModel)
        // The cast holds because setupHorizontalCorrectionModelDialog registered a RadioDialog
        // under this key.
        resetHorizontalCorrectionModelDialog()
    }

    /** 重置 [HORIZONTAL_CORRECTION_MODEL_DIALOG]。 */
    private fun resetHorizontalCorrectionModelDialog() {
        (dialogManager.getDialog(HORIZONTAL_CORRECTION_MODEL_DIALOG) as RadioDialog).apply {
            // The radio list is built in enum order, so it is indexed by the enum ordinal.
            setSelectedIndex(originalSystem.horizontalCorrectionModel.ordinal)
        }
    }

    /** 保存所有更改。 */
    private fun saveChanges() {
        val resultIntent = Intent().apply {
            // This is the same key initData reads, so the caller gets the edited entity back under
            // the key it sent.
            putExtra("extra_coordinate_system", readValuesFromFields())
        }
        setResult(RESULT_OK, resultIntent)
        // The result is set before finish so that it reaches the caller.
        finish()
    }

    /** 設定 [GRID_FILE_OPTION_DIALOG]。 */
    private fun setupGridFileOptionDialog() {
        // Indices 0, 1 and 2 follow the order of the option list, so any reordering there must be
        // matched in the when below.
        dialogManager.addDialog(
            GRID_FILE_OPTION_DIALOG,
            OptionDialog.Builder(this)
                .setTitle(getString(R.string.projection_import))
                .setOptions(
                    listOf(
                        getString(R.string.clear),
                        getString(R.string.create),
                        getString(R.string.import_from_rtksurvey_folder)
                    )
                )
                .setOnOptionDialogActionListener(object : OptionDialog.OnOptionDialogActionListener {
                    override fun onPositiveAction(selectedIndex: Int, selectedOption: String) {
                        when (selectedIndex) {
                            0 -> {
                                // An empty path also turns off the long-press details screen.
                                binding.lfvGridFilePath.setFieldText("")
                            }

                            1 -> {
                                // Opens the system picker configured in openFileSelector.
                                openFileSelector()
                            }

                            2 -> {
                                // Opens DownloadFileActivity for GRID resources; the chosen path
                                // comes back through selectFileActivityLauncher.
                                selectFileActivityLauncher.launch(
                                    Intent(context, DownloadFileActivity::class.java).apply {
                                        putExtra("extra_resource_file_type", ResourceFileTypeEnum.GRID)
                                    }
                                )
                            }
                        }
                    }
                })
                .build()
        )
    }

    /** 設定 [HORIZONTAL_CORRECTION_MODEL_DIALOG]。 */
    private fun setupHorizontalCorrectionModelDialog() {
        // Reads originalSystem's model ordinal, so this must run after initData has assigned
        // originalSystem.
        dialogManager.addDialog(
            HORIZONTAL_CORRECTION_MODEL_DIALOG,
            RadioDialog.Builder(this).apply {
                setOptions(horizontalCorrectionModelList)
                setSelectedIndex(originalSystem.horizontalCorrectionModel.ordinal)
                setNegativeButton(getString(R.string.cancel))
                setPositiveButton(getString(R.string.confirm))
                setNegativeButtonTextColor(getColor(R.color.colorSecondaryText))
                setPositiveButtonTextColor(getColor(R.color.mr_blue))
                setOnRadioDialogActionListener(
                    object : RadioDialog.OnRadioDialogActionListener {
                        override fun onPositiveAction(selectedIndex: Int, selectedOption: String) {
                            // The label is written first and then read back and mapped to a model;
                            // if it maps to none, the original model decides the layout.
                            binding.lfvHorizontalCorrectionModel.setFieldText(selectedOption)
                            updateHorizontalCorrectionParamLayout(
                                model = binding.lfvHorizontalCorrectionModel.getFieldText().toHorizontalCorrectionModelEnum(context)
                                    ?: originalSystem.horizontalCorrectionModel
                            )
                        }
                    }
                )
            }.build()
        )
    }

    /** 更新佈局以顯示適當的水平改正參數輸入欄位。 */
    private fun updateHorizontalCorrectionParamLayout(model: HorizontalCorrectionModelEnum) {
        binding.apply {
            // At most one group is visible, and any model other than these two hides both.
            llFourParameter.isVisible = model == HorizontalCorrectionModelEnum.FOUR_PARAMTER
            llHorizontalAdjustment.isVisible = model == HorizontalCorrectionModelEnum.HORIZONTAL_ADJUSTMENT
        }
    }

    // Overrides
    override fun initData() {
        // A missing extra closes the screen at once and sets no result.
        val system = intent.getParcelableExtra<CoordinateSystemEntity>("extra_coordinate_system")
        if (system != null) {
            // Assigned before the dialogs are set up, because both dialog setups read it.
            originalSystem = system
            displayHorizontalCorrectionParamDetails(system)
            updateHorizontalCorrectionParamLayout(system.horizontalCorrectionModel)
            setupHorizontalCorrectionModelDialog()
            setupGridFileOptionDialog()
        } else {
            finish()
        }
    }

    override fun initView() {
        // The listeners look up dialogs only when clicked, so they do not need the dialogs to
        // exist yet.
        initListeners()
    }

    override fun loadFeatures() {
        // super is called first so the base class features stay loaded.
        super.loadFeatures()
        // The status bar feature is attached only once the toolbar's binding is ready.
        addFeatures(
            ToolbarFeature(
                rootView = binding.root,
                showBottomLine = true,
                title = getString(R.string.horizontal_correction_param),
                onBindingReady = {
                    ImmersionBarFeature(null, R.color.theme_base_background)
                        .onAttach(this@HorizontalCorrectionParamActivity)
                }
            ),
            InputManagerFeature()
        )
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 文件選擇器的請求碼
        if (requestCode == 6) {
            // Only request code 6 is passed on; fileSelector is null until openFileSelector has
            // run.
            fileSelector?.obtainResult(requestCode, resultCode, data)
        }
    }
    // Constants
    companion object {
        /**
         * Shared by addDialog, showDialog and getDialog; a typo in one place would break the
         * lookup.
         */
        private const val GRID_FILE_OPTION_DIALOG = "GRID_FILE_OPTION_DIALOG"
        private const val HORIZONTAL_CORRECTION_MODEL_DIALOG = "HORIZONTAL_CORRECTION_MODEL_DIALOG"
    }
}
