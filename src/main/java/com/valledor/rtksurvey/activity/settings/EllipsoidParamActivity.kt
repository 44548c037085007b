/*
 * Shows a coordinate system's twelve ellipsoid and transformation parameters in editable fields
 * and hands an edited copy back to the caller. The entity arrives as the "extra_coordinate_system"
 * extra, is kept in originalSystem and written into the fields. The bottom navigation action puts
 * the original values back into the fields. The position action parses the fields into a copy and
 * returns it under the same extra key with RESULT_OK. initData must set originalSystem before
 * either action runs, and it finishes the activity when the extra is missing.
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
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.formatPrecision
import com.valledor.rtksurvey.databinding.ActivityEllipsoidParamBinding
import java.lang.ref.WeakReference

class EllipsoidParamActivity : BaseActivity<ActivityEllipsoidParamBinding>() {

    /**
     * Never changed after initData, so both resetting the fields and building the result start
     * from the values that were passed in; reading it before initData has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var originalSystem: CoordinateSystemEntity

    /**
     * Lazy so binding is only read on first access; the set holds a weak reference to the bottom
     * action buttons and is exposed through whitelistedViews.
     */
    private val whitelistedViewSet: Set<WeakReference<View>> by lazy {
        mutableSetOf(WeakReference<View>(binding.babBtns))
    }

    override val whitelistedViews: Set<WeakReference<View>> get() = whitelistedViewSet

    override fun loadFeatures() {
        super.loadFeatures()
        addFeatures(
            ToolbarFeature(
                rootView = binding.root,
                showBottomLine = true,
                title = getString(R.string.coord_sys_ellipsoid_parameters),
                onBindingReady = { ImmersionBarFeature(null, R.color.white).onAttach(this) }
            ),
            InputManagerFeature()
        )
    }

    override fun initData() {
        // getParcelableExtra returns null when the caller put no entity under this key.
        val system = intent.getParcelableExtra<CoordinateSystemEntity>("extra_coordinate_system")
        if (system != null) {
            originalSystem = system
            displayEllipsoidParamDetails(system)
        } else {
            // Finishing without setResult leaves the caller with the default RESULT_CANCELED and
            // no data.
            finish()
        }
    }

    override fun initView() {
        initListeners()
    }

    private fun displayEllipsoidParamDetails(system: CoordinateSystemEntity) {
        binding.apply {
            // Only deltaA and deltaF go through formatPrecision; every other field shows plain
            // Double.toString output, e.g. 0.5 becomes "0.5".
            lfvDeltaA.setFieldText(system.deltaA.formatPrecision())
            lfvDeltaF.setFieldText(system.deltaF.formatPrecision())
            lfvDeltaX.setFieldText(system.deltaX.toString())
            lfvDeltaY.setFieldText(system.deltaY.toString())
            lfvDeltaZ.setFieldText(system.deltaZ.toString())
            lfvRotationX.setFieldText(system.rotationX.toString())
            lfvRotationY.setFieldText(system.rotationY.toString())
            lfvRotationZ.setFieldText(system.rotationZ.toString())
            lfvTransformScaleFactor.setFieldText(system.transformScaleFactor.toString())
            lfvXAxisShift.setFieldText(system.xAxisShift.toString())
            lfvYAxisShift.setFieldText(system.yAxisShift.toString())
            lfvZAxisShift.setFieldText(system.zAxisShift.toString())
        }
    }

    private fun initListeners() {
        binding.babBtns.setOnBottomActionClickListener(object : BottomActionButtonsView.OnBottomActionClickListener {
            override fun onNavigationClick() {
                // Discards any edits by rewriting every field from the unchanged originalSystem.
                displayEllipsoidParamDetails(originalSystem)
            }

            override fun onPositionClick() {
                val updatedSystem = readValuesFromFields()
                // Uses the same key as the incoming extra, so the caller reads the result the same
                // way it passed the input.
                val intent = Intent().apply { putExtra("extra_coordinate_system", updatedSystem) }
                setResult(RESULT_OK, intent)
                finish()
            }
        })
    }

    private fun readValuesFromFields(): CoordinateSystemEntity {
        // copy keeps every property not listed here from the original. Any field whose text does
        // not parse as a Double, such as "" or "1,5", becomes 0.0, and that includes
        // transformScaleFactor.
        return originalSystem.copy(
            deltaA = binding.lfvDeltaA.getFieldText().toDoubleOrNull() ?: 0.0,
            deltaF = binding.lfvDeltaF.getFieldText().toDoubleOrNull() ?: 0.0,
            deltaX = binding.lfvDeltaX.getFieldText().toDoubleOrNull() ?: 0.0,
            deltaY = binding.lfvDeltaY.getFieldText().toDoubleOrNull() ?: 0.0,
            deltaZ = binding.lfvDeltaZ.getFieldText().toDoubleOrNull() ?: 0.0,
            rotationX = binding.lfvRotationX.getFieldText().toDoubleOrNull() ?: 0.0,
            rotationY = binding.lfvRotationY.getFieldText().toDoubleOrNull() ?: 0.0,
            rotationZ = binding.lfvRotationZ.getFieldText().toDoubleOrNull() ?: 0.0,
            transformScaleFactor = binding.lfvTransformScaleFactor.getFieldText().toDoubleOrNull() ?: 0.0,
            xAxisShift = binding.lfvXAxisShift.getFieldText().toDoubleOrNull() ?: 0.0,
            yAxisShift = binding.lfvYAxisShift.getFieldText().toDoubleOrNull() ?: 0.0,
            zAxisShift = binding.lfvZAxisShift.getFieldText().toDoubleOrNull() ?: 0.0,
        )
    }
}
