/*
 * Parses latitude, longitude and height from three fields, passes them as a GeodeticCoordinate to
 * GlobalCoordinateManager, and writes the returned snapshot's target geodetic, cartesian and
 * projected values into nine fields. Clearing empties only the input fields, so the last results
 * stay on screen until the next conversion.
 */
package com.valledor.rtksurvey.activity.project

import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.inputmanager.InputManagerFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.appmodule.uiwidgets.setOnBottomActionClickListener
import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.databinding.ActivityCoordinateConversionBinding
import com.valledor.rtksurvey.manager.GlobalCoordinateManager

/**
 * Converts a WGS84 geodetic coordinate typed by the user into the current coordinate system's
 * geodetic, cartesian and projected coordinates.
 */
class CoordinateConversionActivity : BaseActivity<ActivityCoordinateConversionBinding>() {

    override fun initData() {
        // Do nothing
    }

    override fun initView() {
        // The first handler empties the inputs and the second converts.
        binding.babBtns.setOnBottomActionClickListener({ clearCoordinates() }, { convertCoordinate() })
    }

    override fun loadFeatures() {
        super.loadFeatures()
        addFeatures(
            ToolbarFeature(binding.root, title = getString(R.string.coordinate_conversion)) { ImmersionBarFeature(it).onAttach(this) },
            InputManagerFeature(),
        )
    }

    private fun clearCoordinates() {
        binding.apply {
            etSourceGeodeticCoordinateLat.setText("")
            etSourceGeodeticCoordinateLon.setText("")
            etSourceGeodeticCoordinateHgt.setText("")
        }
    }

    /**
     * Uses the current coordinate system's parameters; nothing is shown while a field is not a
     * number or the parameters are not ready yet.
     */
    private fun convertCoordinate() {
        val latitude = binding.etSourceGeodeticCoordinateLat.text.toString().toDoubleOrNull()
        val longitude = binding.etSourceGeodeticCoordinateLon.text.toString().toDoubleOrNull()
        // A blank or non-numeric height becomes 0.0; latitude and longitude must parse or a toast
        // is shown.
        val height = binding.etSourceGeodeticCoordinateHgt.text.toString().toDoubleOrNull() ?: 0.0
        if (latitude == null || longitude == null) {
            Toaster.show(com.valledor.rtksurvey.R.string.invalid_coordinates)
            return
        }
        // When the conversion throws, its message is shown as a toast and the results of the
        // previous conversion stay on screen.
        val snapshot = runCatching {
            GlobalCoordinateManager.calculateCoordinatesForGeodetic(GeodeticCoordinate(latitude, longitude, height))
        }.getOrElse {
            Toaster.show(it.message)
            return
        }
        binding.apply {
            lfvTargetGeodeticCoordinateB.setFieldText(snapshot.targetGeodetic.latitude)
            lfvTargetGeodeticCoordinateL.setFieldText(snapshot.targetGeodetic.longitude)
            lfvTargetGeodeticCoordinateH.setFieldText(snapshot.targetGeodetic.height)
            lfvTargetCartesianCoordinateX.setFieldText(snapshot.targetCartesian.x)
            lfvTargetCartesianCoordinateY.setFieldText(snapshot.targetCartesian.y)
            lfvTargetCartesianCoordinateZ.setFieldText(snapshot.targetCartesian.z)
            // Northing is shown before easting; each field reads its value by name, so the display
            // order does not matter.
            lfvTargetProjectedCoordinateN.setFieldText(snapshot.targetProjected.northing)
            lfvTargetProjectedCoordinateE.setFieldText(snapshot.targetProjected.easting)
            lfvTargetProjectedCoordinateH.setFieldText(snapshot.targetProjected.height)
        }
    }
}
