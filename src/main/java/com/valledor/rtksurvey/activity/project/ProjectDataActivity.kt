/*
 * Shows how many items of each kind the current project holds, such as waypoints, tracks and each
 * type of measurement. initView reads the project once from the view model and writes each count
 * into its labelled field view through one shared formatted string. The counts are not observed,
 * so they do not change while the screen is open. If there is no project, or one of its lists is
 * null, that field shows 0.
 */
package com.valledor.rtksurvey.activity.project

import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.databinding.ActivityProjectDataBinding
import com.valledor.rtksurvey.viewmodel.ProjectBoxViewModel

class ProjectDataActivity : BaseActivity<ActivityProjectDataBinding>() {

    /**
     * Gives access to the current project whose counts this screen shows.
     */
    private val projectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)

    override fun initView() {

        displayStatistics()
    }

    /**
     * Nothing is loaded here, because displayStatistics already reads all data synchronously from
     * initView.
     */
    override fun initData() {

    }

    /**
     * Adds a toolbar with the project-data title and a back button, and attaches the immersive
     * status bar once the toolbar view is ready.
     */
    override fun loadFeatures() {

        super.loadFeatures()

        addFeature(
            ToolbarFeature(
                rootView = binding.root,
                onBindingReady = { view -> ImmersionBarFeature(view).onAttach(this) },
                title = getString(R.string.project_data),
                showBackButton = true
            )
        )
    }

    private fun displayStatistics() {

        // currentProject.value is read once here and not observed. If it is null, the run block
        // below sets every field to 0. Each list inside the project may also be null, and ?: 0
        // turns that into a count of 0. For example, a project with 3 tracks and null waypoints
        // shows 3 and 0.
        projectBoxViewModel.currentProject.value?.let { currentProject ->

            binding.lfvWaypoint.setFieldText(getString(R.string.point_list_length, currentProject.waypoints?.size ?: 0))
            binding.lfvTrack.setFieldText(getString(R.string.point_list_length, currentProject.tracks?.size ?: 0))
            binding.lfvPointMeasurement.setFieldText(getString(R.string.point_list_length, currentProject.pointMeasurements?.size ?: 0))
            binding.lfvLengthMeasurement.setFieldText(getString(R.string.point_list_length, currentProject.lengthMeasurements?.size ?: 0))
            binding.lfvPointAreaMeasurement.setFieldText(getString(R.string.point_list_length, currentProject.pointAreaMeasurements?.size ?: 0))
            binding.lfvSurroundAreaMeasurement.setFieldText(getString(R.string.point_list_length, currentProject.surroundAreaMeasurements?.size ?: 0))
            binding.lfvTerrainAnalysisMeasurement.setFieldText(getString(R.string.point_list_length, currentProject.terrainAnalysisMeasurements?.size ?: 0))
            binding.lfvAbStraightLineMeasurement.setFieldText(getString(R.string.point_list_length, currentProject.abStraightLineMeasurements?.size ?: 0))
            binding.lfvAbCurveMeasurement.setFieldText(getString(R.string.point_list_length, currentProject.abCurveMeasurements?.size ?: 0))
            binding.lfvWaterOutletPileMeasurement.setFieldText(getString(R.string.point_list_length, currentProject.waterOutletPileMeasurements?.size ?: 0))
            binding.lfvGridMeasurement.setFieldText(getString(R.string.point_list_length, currentProject.gridMeasurements?.size ?: 0))

        } ?: run {

            // These are the same eleven fields as above, in the same order, so a field added to
            // one branch must also be added to the other.
            binding.lfvWaypoint.setFieldText(getString(R.string.point_list_length, 0))
            binding.lfvTrack.setFieldText(getString(R.string.point_list_length, 0))
            binding.lfvPointMeasurement.setFieldText(getString(R.string.point_list_length, 0))
            binding.lfvLengthMeasurement.setFieldText(getString(R.string.point_list_length, 0))
            binding.lfvPointAreaMeasurement.setFieldText(getString(R.string.point_list_length, 0))
            binding.lfvSurroundAreaMeasurement.setFieldText(getString(R.string.point_list_length, 0))
            binding.lfvTerrainAnalysisMeasurement.setFieldText(getString(R.string.point_list_length, 0))
            binding.lfvAbStraightLineMeasurement.setFieldText(getString(R.string.point_list_length, 0))
            binding.lfvAbCurveMeasurement.setFieldText(getString(R.string.point_list_length, 0))
            binding.lfvWaterOutletPileMeasurement.setFieldText(getString(R.string.point_list_length, 0))
            binding.lfvGridMeasurement.setFieldText(getString(R.string.point_list_length, 0))
        }
    }
}
