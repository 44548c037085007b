/*
 * Saves one manually entered stakeout point into the current project. Opening the screen fills the
 * name field with a suggested next point name. On save, the B/L/H text is parsed and converted
 * once in the current coordinate system. A point entity is built from the typed values and the
 * converted results, then stored. The project is updated and stored only after the point save
 * succeeds, and the screen closes only when both saves succeed.
 */
package com.valledor.rtksurvey.activity.measure

import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.entity.PointMeasurementEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.inputmanager.InputManagerFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.coordsys.bean.CoordinateDisplayFormatEnum
import com.valledor.coordsys.bean.CoordinateTypeEnum
import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.databinding.ActivityNewStakeoutPointBinding
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.rtksurvey.viewmodel.CoordinateSystemBoxViewModel
import com.valledor.rtksurvey.viewmodel.PointMeasurementBoxViewModel
import com.valledor.rtksurvey.viewmodel.ProjectBoxViewModel
import java.time.Instant

/**
 * Adds one stakeout point by name and B/L/H (WGS84 degrees and metres) to the current project.
 * The other coordinates are worked out in the current coordinate system, as for imported points.
 */
class NewStakeoutPointActivity : BaseActivity<ActivityNewStakeoutPointBinding>() {

    /**
     * savePoint reads the current project and coordinate system from the first two; the third
     * names and stores points.
     */
    private val projectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)
    private val coordinateSystemBoxViewModel by createViewModel(CoordinateSystemBoxViewModel::class.java)
    private val pointMeasurementBoxViewModel by createViewModel(PointMeasurementBoxViewModel::class.java)

    override fun initData() {
        // The suggestion arrives through a callback; savePoint reads whatever text the field holds
        // when Save is tapped.
        pointMeasurementBoxViewModel.generateNextPointName { name ->
            binding.lfvPointName.setFieldText(name)
        }
    }

    override fun initView() {
        binding.btnSave.setOnClickListener { savePoint() }
    }

    override fun loadFeatures() {
        super.loadFeatures()
        addFeatures(
            ToolbarFeature(binding.root, true, false, getString(R.string.stakeout_caption)) {
                ImmersionBarFeature(it).onAttach(this@NewStakeoutPointActivity)
            },
            InputManagerFeature()
        )
    }

    private fun savePoint() {
        val latitude = binding.etCoordinateB.text.toString().toDoubleOrNull()
        val longitude = binding.etCoordinateL.text.toString().toDoubleOrNull()
        val height = binding.etCoordinateH.text.toString().toDoubleOrNull()
        if (latitude == null || longitude == null || height == null) {
            Toaster.show(R.string.invalid_coordinates)
            return
        }
        // With no current project or coordinate system, savePoint returns without a toast.
        val project = projectBoxViewModel.currentProject.value ?: return
        val cs = coordinateSystemBoxViewModel.currentCoordinateSystem.value ?: return

        // A conversion the coordinate system refuses (or cannot do) saves nothing, as an import would.
        val snapshot = runCatching {
            // runCatching catches any throw from the conversion, and getOrElse's return leaves
            // savePoint before anything is built or stored.
            GlobalCoordinateManager.calculateCoordinatesForGeodetic(
                GeodeticCoordinate(latitude = latitude, longitude = longitude, height = height)
            )
        }.getOrElse {
            Toaster.show(R.string.save_failed)
            return
        }
        // One timestamp serves the point's create and update times and the project's update time,
        // so all three match.
        val now = Instant.now().toEpochMilli()
        // The original fields keep the typed input, and every other coordinate comes from the
        // snapshot. A null coordinate-system uuid is stored as an empty string.
        val point = PointMeasurementEntity(
            name = binding.lfvPointName.getFieldText(),
            coordinateSystemId = cs.id,
            coordinateSystemUUID = cs.uuid ?: "",
            coordinateSystemName = cs.name,
            coordinateType = CoordinateTypeEnum.GEODETIC,
            coordinateDisplayFormat = CoordinateDisplayFormatEnum.GEODETIC_DEGREES,
            projectionType = cs.projectionType,
            isZoneVisible = cs.isZoneVisible,
            geoidFilePath = cs.geoidFilePath,
            originalGeodeticLatitude = latitude,
            originalGeodeticLongitude = longitude,
            originalGeodeticHeight = height,
            currentGeodeticLatitude = snapshot.currentGeodetic.latitude,
            currentGeodeticLongitude = snapshot.currentGeodetic.longitude,
            currentGeodeticHeight = snapshot.currentGeodetic.height,
            targetGeodeticLatitude = snapshot.targetGeodetic.latitude,
            targetGeodeticLongitude = snapshot.targetGeodetic.longitude,
            targetGeodeticHeight = snapshot.targetGeodetic.height,
            targetCartesianX = snapshot.targetCartesian.x,
            targetCartesianY = snapshot.targetCartesian.y,
            targetCartesianZ = snapshot.targetCartesian.z,
            targetProjectedNorthing = snapshot.targetProjected.northing,
            targetProjectedEasting = snapshot.targetProjected.easting,
            targetProjectedHeight = snapshot.targetProjected.height,
            targetProjectedZone = snapshot.targetProjected.zone,
            targetProjectedLatitudeBand = snapshot.targetProjected.latitudeBand,
            targetProjectedMgrsGridSquare = snapshot.targetProjected.mgrsGridSquare,
            targetProjectedHemisphere = snapshot.targetProjected.hemisphere,
            createTime = now,
            updateTime = now,
        )
        // The project link is set before the put, so the point is stored already attached to the
        // project.
        point.project.target = project

        // On failure the callback returns before the project is modified, so the project list and
        // update time stay as they were.
        pointMeasurementBoxViewModel.putPointMeasurement(point) { success ->
            if (!success) {
                Toaster.show(R.string.save_failed)
                return@putPointMeasurement
            }
            // If the project save below fails, the point stays stored, the toast reports failure,
            // and the screen stays open.
            project.pointMeasurements.add(point)
            project.updateTime = now
            projectBoxViewModel.putProject(project) { saved ->
                Toaster.show(if (saved) R.string.save_success else R.string.save_failed)
                // The screen closes only when the project save also reports success.
                if (saved) finish()
            }
        }
    }
}
