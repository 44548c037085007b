/*
 * Edits the projection parameters of a CoordinateSystemEntity received under the extra
 * "extra_coordinate_system". initData stores it as originalSystem, fills the fields and builds the
 * zone-type radio dialog, and it finishes at once if the extra is missing. Confirming a zone in
 * the dialog writes its label and recomputes the central meridian from the current geodetic
 * longitude. The bottom navigation button restores the original values. The position button reads
 * the fields into a copy of originalSystem and returns it with RESULT_OK under the same extra key.
 */
package com.valledor.rtksurvey.activity.settings

import android.content.Intent
import android.view.View
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.entity.CoordinateSystemEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.inputmanager.InputManagerFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.appmodule.uiwidgets.BottomActionButtonsView
import com.valledor.common.manager.DialogManager
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.databinding.ActivityProjectionParamBinding
import com.valledor.rtksurvey.dialog.RadioDialog
import com.valledor.rtksurvey.manager.GeodeticDatumConverter
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.rtksurvey.utils.toProjectionTypeString
import com.valledor.rtksurvey.utils.toZoneType
import com.valledor.rtksurvey.utils.toZoneTypeIndex
import com.valledor.rtksurvey.utils.toZoneTypeString
import java.lang.ref.WeakReference

/**
 * 投影参数设置
 */
class ProjectionParamActivity : BaseActivity<ActivityProjectionParamBinding>() {

    /** 坐标系统实体 */
    private lateinit var originalSystem: CoordinateSystemEntity

    /** 对话框管理 */
    private val dialogManager by lazy { DialogManager.create(lifecycleOwner) }
    /** 区带类型选项 */
    private val zoneTypeList by lazy {
        // The list order fixes the dialog indexes, with 0 for the three-degree zone and 1 for the
        // six-degree zone. Indexes from toZoneTypeIndex and selectedIndex are used as positions in
        // this list.
        listOf(
            getString(R.string.pp_three_degree_zone),
            getString(R.string.pp_six_degree_zone),
        )
    }

    /** BottomActionView不需要做隐藏处理, 这里加入白名单 */
    override val whitelistedViews by lazy { mutableSetOf<WeakReference<View>>(WeakReference(binding.babBtns)) }

    /**
     * 展示投影参数的详细信息
     * @param system 坐标系统实体对象
     */
    private fun displayProjectionParamDetails(system: CoordinateSystemEntity) {
        binding.apply {
            // The projection type is shown only, since readValuesFromFields never reads it back
            // and the returned copy keeps the original value.
            lfvProjectionType.setFieldText(system.projectionType.toProjectionTypeString(context))
            // 设置区带类型
            lfvZoneType.setFieldText(system.zoneType.toZoneTypeString(context))
            // Numbers appear in Double.toString form, for example 117.0.
            lfvCentralMeridian.setFieldText(system.centralMeridian.toString())
            lfvCentralParallel.setFieldText(system.centralParallel.toString())
            lfvFalseEasting.setFieldText(system.falseEasting.toString())
            lfvFalseNorthing.setFieldText(system.falseNorthing.toString())
            lfvProjectionScaleFactor.setFieldText(system.projectionScaleFactor.toString())
        }
    }

    /**
     * 设置字段与底部动作按钮的监听器
     */
    private fun initListeners() {
        binding.apply {
            // 区带
            lfvZoneType.setOnClickListener {
                // The dialog exists only after initData has called setupRadioDialog with a valid
                // extra.
                dialogManager.showDialog(ZONE_TYPE_DIALOG)
            }
            // 中央子午线
            lfvCentralMeridian.setOnClickListener {
                // Tapping recomputes the meridian from the current position instead of opening an
                // editor. If the longitude is 0.0 the field is left as it is.
                updateCentralMeridian()
            }
            // 底部按钮
            babBtns.setOnBottomActionClickListener(object : BottomActionButtonsView.OnBottomActionClickListener {
                // Only the display and the dialog selection are reset; originalSystem itself is
                // never changed here.
                override fun onNavigationClick() {
                    // 恢复展示
                    displayProjectionParamDetails(originalSystem)
                    // 恢复选中
                    resetZoneTypeDialog()
                }

                override fun onPositionClick() {
                    val resultCoordinateSystemEntity = Intent().apply {
                        val coordinateSystemEntity = readValuesFromFields()

                        putExtra("extra_coordinate_system", coordinateSystemEntity)
                    }
                    setResult(RESULT_OK, resultCoordinateSystemEntity)
                    finish()
                }
            })
        }
    }

    private fun readValuesFromFields(): CoordinateSystemEntity {
        val zoneString = binding.lfvZoneType.getFieldText()
        // If the zone label maps back to no zone type, the original zone type is kept.
        val zoneType = zoneString.toZoneType(this)?:originalSystem.zoneType

        // Empty or unparsable text becomes 0.0. For example, "abc" in the scale factor field
        // yields projectionScaleFactor 0.0.
        val centralMeridian = binding.lfvCentralMeridian.getFieldText().toDoubleOrNull()?:0.0
        val centralParallel = binding.lfvCentralParallel.getFieldText().toDoubleOrNull()?:0.0
        val falseEasting = binding.lfvFalseEasting.getFieldText().toDoubleOrNull()?:0.0
        val falseNorthing = binding.lfvFalseNorthing.getFieldText().toDoubleOrNull()?:0.0
        val scaleFactor = binding.lfvProjectionScaleFactor.getFieldText().toDoubleOrNull()?:0.0

        // copy leaves every property not listed here, including projectionType, as it was in
        // originalSystem.
        return originalSystem.copy(
            zoneType = zoneType,
            centralMeridian = centralMeridian,
            centralParallel = centralParallel,
            falseEasting = falseEasting,
            falseNorthing = falseNorthing,
            projectionScaleFactor = scaleFactor
        )
    }

    /**
     * 重置选择区带对话框的选中项
     */
    private fun resetZoneTypeDialog() {
        // The dialog registered under ZONE_TYPE_DIALOG in setupRadioDialog is a RadioDialog. Its
        // selection goes back to the index of the original zone type.
        val dialog = dialogManager.getDialog(ZONE_TYPE_DIALOG) as RadioDialog
        dialog.setSelectedIndex(originalSystem.zoneType.toZoneTypeIndex())
    }

    /**
     * 初始化单选对话框
     */
    private fun setupRadioDialog() {
        dialogManager.addDialog(
            ZONE_TYPE_DIALOG,
            RadioDialog.Builder(this).apply {
                setOptions(zoneTypeList)
                // The initial selection comes from the original zone type, matching what
                // displayProjectionParamDetails shows.
                setSelectedIndex(originalSystem.zoneType.toZoneTypeIndex())
                setNegativeButton(getString(R.string.btn_cancel))
                setPositiveButton(getString(R.string.btn_confirm))
                setNegativeButtonTextColor(getColor(R.color.colorSecondaryText))
                setPositiveButtonTextColor(getColor(R.color.colorPrimaryText))
                setOnRadioDialogActionListener(object : RadioDialog.OnRadioDialogActionListener {
                    override fun onPositiveAction(selectedIndex: Int, selectedOption: String) {
                        // Only the positive action updates the field; cancel leaves both the label
                        // and the meridian as they were.
                        binding.lfvZoneType.setFieldText(zoneTypeList[selectedIndex])
                        updateCentralMeridian()
                    }

                })
            }.build()
        )
    }
    /**
     * 更新中央子午线值
     */
    private fun updateCentralMeridian() {
        // Reads the latest value held by GlobalCoordinateManager at the moment of the click or
        // confirmation.
        val coordinate = GlobalCoordinateManager.currentGeodeticCoordinate.value

        if (coordinate.longitude != 0.0) {
            // The zone comes from the field label, falling back to the original, and is converted
            // by enum name into the appmodule ZoneTypeEnum that the converter takes.
            val centralMeridian = GeodeticDatumConverter.calculateCentralMeridian(
                coordinate.longitude,
                com.valledor.appmodule.bean.ZoneTypeEnum.valueOf((binding.lfvZoneType.getFieldText().toZoneType(context) ?: originalSystem.zoneType).name)
            )
            binding.lfvCentralMeridian.setFieldText(centralMeridian)
        }
    }

    /**
     * Adds a toolbar with a back button and a white status bar, plus the input manager feature.
     */
    override fun loadFeatures() {
        super.loadFeatures()
        addFeatures(
            ToolbarFeature(
                rootView = binding.root,
                showBackButton = true,
                title = getString(R.string.coord_sys_projection_parameters),
                onBindingReady = {
                    ImmersionBarFeature(null, R.color.white).onAttach(this)
                }
            ),
            InputManagerFeature()
        )
    }

    override fun initView() {
        // 初始化用户界面监听器，处理用户交互
        initListeners()
    }

    override fun initData() {
        // If the extra is missing, originalSystem stays uninitialized and the dialog is never
        // added, so the activity finishes instead.
        intent.getParcelableExtra<CoordinateSystemEntity>("extra_coordinate_system")?.let {
            originalSystem = it
            displayProjectionParamDetails(originalSystem)
            setupRadioDialog()
        }?: finish()
    }

    companion object {
        /**
         * The key under which the zone-type dialog is registered and looked up in dialogManager.
         */
        private const val ZONE_TYPE_DIALOG = "ZONE_TYPE_DIALOG"
    }
}
