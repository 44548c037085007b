/*
 * Shows the ellipsoid transformation parameters of a coordinate system passed in through the
 * intent, lets the user edit them and pick a transform model from a radio dialog, and returns an
 * edited copy as the activity result. initData stores the incoming entity as originalSystem, fills
 * the fields, sets which fields are visible for its model and registers the dialog, in that order.
 * Confirming a model in the dialog only changes the model label and which parameter fields are
 * visible. The bottom bar either restores everything from originalSystem or reads every field back
 * into a copy and finishes.
 */
package com.valledor.rtksurvey.activity.my

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.view.isVisible
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.entity.CoordinateSystemEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.appmodule.uiwidgets.setOnBottomActionClickListener
import com.valledor.common.features.inputmanager.InputManagerFeature
import com.valledor.common.manager.DialogManager
import com.valledor.coordsys.bean.EllipsoidTransformModelEnum
import com.valledor.coordsys.bean.formatPrecision
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.databinding.ActivityEllipsoidParamBinding
import com.valledor.rtksurvey.dialog.RadioDialog
import com.valledor.rtksurvey.utils.toEllipsoidTransformModelEnum
import com.valledor.rtksurvey.utils.toEllipsoidTransformModelString
import java.lang.ref.WeakReference

/**
 * Activity for configuring ellipsoid parameters.
 */

class EllipsoidParamActivity : BaseActivity<ActivityEllipsoidParamBinding>() {

    override val whitelistedViews: MutableSet<WeakReference<View>> by lazy {
        mutableSetOf(WeakReference(binding.babBtns))
    }

    /**
     * Both showDialog and getDialog find the model dialog through the
     * ELLIPSOID_TRANSFORM_MODEL_DIALOG key it is registered under.
     */
    private val dialogManager by lazy { DialogManager.create(lifecycleOwner) }

    /**
     * Assigned only in initData when the intent carries the entity; reset, save and the dialog
     * setup all read it.
     */
    private lateinit var originalSystem: CoordinateSystemEntity

    /** The labels of the models in enum order, so a dialog row's index is the model's ordinal. */
    private val ellipsoidTransformModelList by lazy {
        EllipsoidTransformModelEnum.entries.map { it.toEllipsoidTransformModelString(this) }
    }

    override fun initData() {
        // originalSystem is assigned before the dialog is built because the dialog preselects its
        // model's ordinal; when the extra is missing, the block is skipped and the activity
        // finishes with no field filled.
        intent.getParcelableExtra<CoordinateSystemEntity>("extra_coordinate_system")?.let { coordinateSystemEntity ->
            originalSystem = coordinateSystemEntity
            displayEllipsoidParamDetails(coordinateSystemEntity)
            updateEllipsoidTransformLayout(coordinateSystemEntity.ellipsoidTransformModel)
            setupEllipsoidTransformModelDialog()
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
                false,
                true,
                getString(R.string.settings_ellipsoid_params)
            ) {
                // The status bar feature is not in the feature list; it is attached from inside
                // the toolbar feature's trailing lambda.
                ImmersionBarFeature(null, R.color.md_theme_surface).onAttach(this@EllipsoidParamActivity)
            },
            InputManagerFeature()
        )
    }

    private fun displayEllipsoidParamDetails(coordinateSystemEntity: CoordinateSystemEntity) {
        binding.apply {
            lfvEllipsoidTransformModel.setFieldText(coordinateSystemEntity.ellipsoidTransformModel.toEllipsoidTransformModelString(context))
            lfvA.setFieldText(coordinateSystemEntity.a.toString())  // a
            lfvF.setFieldText(coordinateSystemEntity.f.toString())  // f
            lfvDeltaA.setFieldText(coordinateSystemEntity.deltaA.formatPrecision())  // da
            lfvDeltaF.setFieldText(coordinateSystemEntity.deltaF.formatPrecision())  // df
            lfvDeltaX.setFieldText(coordinateSystemEntity.deltaX.toString())  // dx
            lfvDeltaY.setFieldText(coordinateSystemEntity.deltaY.toString())  // dy
            lfvDeltaZ.setFieldText(coordinateSystemEntity.deltaZ.toString())  // dz
            lfvRotationX.setFieldText(coordinateSystemEntity.rotationX.toString())  // rx
            lfvRotationY.setFieldText(coordinateSystemEntity.rotationY.toString())  // ry
            lfvRotationZ.setFieldText(coordinateSystemEntity.rotationZ.toString())  // rz
            lfvTransformScaleFactor.setFieldText(coordinateSystemEntity.transformScaleFactor.toString())  // k
            lfvOrdinalX.setFieldText(coordinateSystemEntity.ordinalX.toString())  // bx
            lfvOrdinalY.setFieldText(coordinateSystemEntity.ordinalY.toString())  // by
            lfvOrdinalZ.setFieldText(coordinateSystemEntity.ordinalZ.toString())  // bz
        }
    }

    /**
     * Each flag drives one group, so the model label and the a, f, deltaA and deltaF fields are
     * never hidden here.
     */
    private fun setVisibility(
        binding: ActivityEllipsoidParamBinding,
        shouldShowDelta: Boolean,
        rotationFields: Boolean,
        scaleFactorField: Boolean,
        ordinalFields: Boolean
    ) {
        binding.lfvDeltaX.isVisible = shouldShowDelta
        binding.lfvDeltaY.isVisible = shouldShowDelta
        binding.lfvDeltaZ.isVisible = shouldShowDelta
        binding.lfvRotationX.isVisible = rotationFields
        binding.lfvRotationY.isVisible = rotationFields
        binding.lfvRotationZ.isVisible = rotationFields
        binding.lfvTransformScaleFactor.isVisible = scaleFactorField
        binding.lfvOrdinalX.isVisible = ordinalFields
        binding.lfvOrdinalY.isVisible = ordinalFields
        binding.lfvOrdinalZ.isVisible = ordinalFields
    }

    private fun setupEllipsoidTransformModelDialog() {
        dialogManager.addDialog(
            ELLIPSOID_TRANSFORM_MODEL_DIALOG,
            RadioDialog.Builder(this).apply {
                setOptions(ellipsoidTransformModelList)
                // The options follow the enum's order, so the preselected row is the model's ordinal.
                setSelectedIndex(originalSystem.ellipsoidTransformModel.ordinal)
                setNegativeButton(getString(R.string.dialog_cancel))
                setPositiveButton(getString(R.string.dialog_confirm))
                setNegativeButtonTextColor(this@EllipsoidParamActivity.getColor(R.color.md_theme_error))
                setPositiveButtonTextColor(this@EllipsoidParamActivity.getColor(R.color.md_theme_primary))
                setOnRadioDialogActionListener(object : RadioDialog.OnRadioDialogActionListener {
                    // The model is found by turning the label just written back into an enum
                    // rather than from selectedIndex; if that lookup returns null, the original
                    // model decides the layout.
                    override fun onPositiveAction(selectedIndex: Int, selectedOption: String) {
                        binding.lfvEllipsoidTransformModel.setFieldText(selectedOption)
                        updateEllipsoidTransformLayout(binding.lfvEllipsoidTransformModel.getFieldText().toEllipsoidTransformModelEnum(context)
                            ?: originalSystem.ellipsoidTransformModel)
                    }
                })
            }.build()
        )
    }

    /**
     * Worked cases: NONE hides all ten grouped fields; BURSA_WOLFE_SEVEN_PARAMETER shows the
     * shifts, rotations and scale but hides bx, by, bz; HELMERT_TEN_PARAMETER shows all of them; a
     * model that is neither NONE nor a seven or ten parameter model shows only dx, dy, dz.
     */
    private fun updateEllipsoidTransformLayout(ellipsoidTransformModelEnum: EllipsoidTransformModelEnum) {
        val shouldShowDelta = ellipsoidTransformModelEnum != EllipsoidTransformModelEnum.NONE
        val showRotationFields = ellipsoidTransformModelEnum.hasRotationAndScale()
        val showScaleFactorField = ellipsoidTransformModelEnum.hasRotationAndScale()
        val showOrdinalFields = ellipsoidTransformModelEnum.hasOrdinal()

        setVisibility(binding, shouldShowDelta, showRotationFields, showScaleFactorField, showOrdinalFields)
    }

    /**
     * Determines if the current transformation model includes ordinal coordinate shift (bx, by, bz).
     *
     * @return Boolean indicating presence of ordinal shift.
     */
    private fun EllipsoidTransformModelEnum.hasOrdinal(): Boolean =
        this == EllipsoidTransformModelEnum.BURSA_WOLFE_TEN_PARAMETER ||
                this == EllipsoidTransformModelEnum.HELMERT_TEN_PARAMETER

    /**
     * Checks if the transformation model includes rotation and scale factor parameters.
     *
     * @return True if rotation and scale factor are present, false otherwise.
     */
    private fun EllipsoidTransformModelEnum.hasRotationAndScale(): Boolean =
        this == EllipsoidTransformModelEnum.BURSA_WOLFE_SEVEN_PARAMETER ||
                this == EllipsoidTransformModelEnum.BURSA_WOLFE_TEN_PARAMETER ||
                this == EllipsoidTransformModelEnum.HELMERT_SEVEN_PARAMETER ||
                this == EllipsoidTransformModelEnum.HELMERT_TEN_PARAMETER

    /**
     * The reset action is passed first and the save action second.
     */
    private fun initListeners() {
        binding.apply {
            lfvEllipsoidTransformModel.setOnClickListener {
                dialogManager.showDialog(ELLIPSOID_TRANSFORM_MODEL_DIALOG)
            }
            babBtns.setOnBottomActionClickListener(
                { resetChanges() },
                { saveChanges() }
            )
        }
    }

    /**
     * Reads values from input fields and returns a copy of the original coordinate system with the transformation parameters replaced.
     * This method retrieves the text from various fields and converts it to double values, using 0.0 where parsing fails.
     */
    private fun readValuesFromFields(): CoordinateSystemEntity {
        // Hidden fields are read too, so values typed before switching to a model that hides them
        // are still saved, and the copy keeps every property of the entity not named here.
        return originalSystem.copy(
            ellipsoidTransformModel = binding.lfvEllipsoidTransformModel.getFieldText().toEllipsoidTransformModelEnum(this)
                ?: originalSystem.ellipsoidTransformModel,
            a = binding.lfvA.getFieldText().toDoubleOrNull() ?: 0.0,
            f = binding.lfvF.getFieldText().toDoubleOrNull() ?: 0.0,
            deltaA = binding.lfvDeltaA.getFieldText().toDoubleOrNull() ?: 0.0,
            deltaF = binding.lfvDeltaF.getFieldText().toDoubleOrNull() ?: 0.0,
            deltaX = binding.lfvDeltaX.getFieldText().toDoubleOrNull() ?: 0.0,
            deltaY = binding.lfvDeltaY.getFieldText().toDoubleOrNull() ?: 0.0,
            deltaZ = binding.lfvDeltaZ.getFieldText().toDoubleOrNull() ?: 0.0,
            rotationX = binding.lfvRotationX.getFieldText().toDoubleOrNull() ?: 0.0,
            rotationY = binding.lfvRotationY.getFieldText().toDoubleOrNull() ?: 0.0,
            rotationZ = binding.lfvRotationZ.getFieldText().toDoubleOrNull() ?: 0.0,
            transformScaleFactor = binding.lfvTransformScaleFactor.getFieldText().toDoubleOrNull() ?: 0.0,
            ordinalX = binding.lfvOrdinalX.getFieldText().toDoubleOrNull() ?: 0.0,
            ordinalY = binding.lfvOrdinalY.getFieldText().toDoubleOrNull() ?: 0.0,
            ordinalZ = binding.lfvOrdinalZ.getFieldText().toDoubleOrNull() ?: 0.0,
        )
    }

    /**
     * Restores field texts, field visibility and the dialog's preselected row, so reopening the
     * dialog after a reset starts at the original model again.
     */
    private fun resetChanges() {
        displayEllipsoidParamDetails(originalSystem)
        updateEllipsoidTransformLayout(originalSystem.ellipsoidTransformModel)
        resetEllipsoidTransformModelDialog()
    }

    private fun resetEllipsoidTransformModelDialog() {
        // The cast holds because the dialog registered under this key in
        // setupEllipsoidTransformModelDialog is built by RadioDialog.Builder.
        val dialog = dialogManager.getDialog(ELLIPSOID_TRANSFORM_MODEL_DIALOG) as RadioDialog
        dialog.setSelectedIndex(originalSystem.ellipsoidTransformModel.ordinal)
    }

    /**
     * The result uses the same extra key the entity arrived under, so the caller reads it back the
     * way it sent it.
     */
    private fun saveChanges() {
        val resultIntent = Intent().apply {
            putExtra("extra_coordinate_system", readValuesFromFields())
        }
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    companion object {
        /**
         * Key shared by addDialog, showDialog and getDialog; all three must use the same string.
         */
        private const val ELLIPSOID_TRANSFORM_MODEL_DIALOG = "ELLIPSOID_TRANSFORM_MODEL_DIALOG"
    }
}
