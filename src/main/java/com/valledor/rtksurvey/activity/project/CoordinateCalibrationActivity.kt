/*
 * Builds calibration pairs in two adapters kept at the same positions: the known coordinate is
 * typed into three fields, and the measured one is picked in CoordinatePointListActivity and comes
 * back through pointListLauncher and onCalibrationActivityResult into actualCoordinate. Adding a
 * pair appends to both lists, and deleting or clearing changes both, so item n of each list
 * belongs to the same pair. Calculate projects both lists with the passed system, estimates the
 * transform, writes its scale, 3×3 rotation and translation into that system's calibration fields,
 * shows them and sets the system as the activity result.
 */
package com.valledor.rtksurvey.activity.project

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.entity.CoordinateSystemEntity
import com.valledor.appmodule.entity.PointMeasurementEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.inputmanager.InputManagerFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.appmodule.uiwidgets.setOnBottomActionClickListener
import com.valledor.appmodule.uiwidgets.setOnTitleActionClickListener
import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.coordsys.utils.SimilarityTransform3DUtils
import com.valledor.coordsys.utils.SimilarityTransform3DUtils.simplify
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.adapter.CoordinateCalibrationListAdapter
import com.valledor.rtksurvey.databinding.ActivityCoordinateCalibrationBinding
import com.valledor.rtksurvey.manager.GlobalCoordinateManager

/**
 * Calibrates the coordinate system passed under "extra_coordinate_system" with pairs of a typed known
 * coordinate and a measured point picked from the point list: the similarity transform that maps the
 * measured projected coordinates onto the known ones is shown and returned in the edited system.
 */
class CoordinateCalibrationActivity : BaseActivity<ActivityCoordinateCalibrationBinding>() {

    /**
     * Null when the intent carries no system; calculateCalibration then returns without doing
     * anything.
     */
    private var coordinateSystem: CoordinateSystemEntity? = null

    /** The measured point picked last; it is paired with the known coordinate on add. */
    private var actualCoordinate: GeodeticCoordinate? = null

    /**
     * Known and measured adapters must stay the same length, since pairs are matched by index.
     */
    private val knownCoordinateAdapter = CoordinateCalibrationListAdapter()
    private val actualCoordinateAdapter = CoordinateCalibrationListAdapter()

    /**
     * The result is handled by the static companion helper, which needs this activity passed in.
     */
    private val pointListLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onCalibrationActivityResult(this, it)
    }

    override fun initData() {
        // Read here so the system is available before any click handler runs.
        coordinateSystem = intent.getParcelableExtra(EXTRA_COORDINATE_SYSTEM)
    }

    override fun initView() {
        binding.apply {
            rvKnownCoordinateList.layoutManager = LinearLayoutManager(this@CoordinateCalibrationActivity)
            rvKnownCoordinateList.adapter = knownCoordinateAdapter
            rvActualCoordinateList.layoutManager = LinearLayoutManager(this@CoordinateCalibrationActivity)
            rvActualCoordinateList.adapter = actualCoordinateAdapter
            // Tapping any of the three measured fields opens the point list to pick the measured
            // point.
            listOf(lfvActualCoordinateLat, lfvActualCoordinateLon, lfvActualCoordinateHgt).forEach {
                it.setOnClickListener { pointListLauncher.launch(Intent(this@CoordinateCalibrationActivity, CoordinatePointListActivity::class.java)) }
            }
            // The title action of the known-coordinate block adds the current pair.
            tavKnownCoordinate.setOnTitleActionClickListener { addCoordinatePair() }
            // The first handler clears all pairs and the second runs the calibration.
            babBtns.setOnBottomActionClickListener({ clearCoordinatePairs() }, { calculateCalibration() })
        }
        // A pair is removed from both lists together, so the nth known point stays with the nth measured one.
        val onDelete = object : CoordinateCalibrationListAdapter.OnDeleteClickListener {
            override fun onDeleteClick(geodeticCoordinate: GeodeticCoordinate, position: Int) {
                knownCoordinateAdapter.removeAt(position)
                actualCoordinateAdapter.removeAt(position)
            }
        }
        knownCoordinateAdapter.setOnDeleteClickListener(onDelete)
        actualCoordinateAdapter.setOnDeleteClickListener(onDelete)
    }

    override fun loadFeatures() {
        super.loadFeatures()
        addFeatures(
            ToolbarFeature(binding.root, title = getString(R.string.coordinate_calibration)) { ImmersionBarFeature(it).onAttach(this) },
            InputManagerFeature(),
        )
    }

    private fun showActualCoordinate(point: PointMeasurementEntity) {
        // The point's current geodetic latitude, longitude and height form the measured
        // coordinate.
        val coordinate = GeodeticCoordinate(point.currentGeodeticLatitude, point.currentGeodeticLongitude, point.currentGeodeticHeight)
        // It is not cleared after a pair is added, so the same measured point is paired with each
        // later known coordinate until another point is picked.
        actualCoordinate = coordinate
        binding.lfvActualCoordinateLat.setFieldText(coordinate.latitude)
        binding.lfvActualCoordinateLon.setFieldText(coordinate.longitude)
        binding.lfvActualCoordinateHgt.setFieldText(coordinate.height)
    }

    private fun addCoordinatePair() {
        val latitude = binding.etKnownCoordinateLat.text.toString().toDoubleOrNull()
        val longitude = binding.etKnownCoordinateLon.text.toString().toDoubleOrNull()
        // A blank or non-numeric height becomes 0.0, while latitude and longitude must parse.
        val height = binding.etKnownCoordinateHgt.text.toString().toDoubleOrNull() ?: 0.0
        val actual = actualCoordinate
        if (latitude == null || longitude == null || actual == null) {
            Toaster.show(R.string.invalid_coordinates)
            return
        }
        knownCoordinateAdapter.add(GeodeticCoordinate(latitude, longitude, height))
        actualCoordinateAdapter.add(actual)
    }

    private fun clearCoordinatePairs() {
        // Both lists are replaced together so the pairs stay aligned.
        knownCoordinateAdapter.submitList(emptyList())
        actualCoordinateAdapter.submitList(emptyList())
    }

    /**
     * Both sets are projected with the system being calibrated, then the similarity transform from the
     * measured to the known projected coordinates is estimated; a failing step shows its message.
     */
    private fun calculateCalibration() {
        val cs = coordinateSystem ?: return
        // Checking only the known list is enough because both lists grow and shrink together.
        if (knownCoordinateAdapter.items.isEmpty()) {
            Toaster.show(R.string.no_data_selected)
            return
        }
        // Any exception from projection or estimation is turned into a toast, and the system is
        // left unchanged.
        val transform = runCatching {
            fun project(items: List<GeodeticCoordinate>) = items.map {
                // Each point becomes [easting, northing, height], so x is east, y is north and z
                // is height in the estimate.
                GlobalCoordinateManager.calculateCoordinatesWithCoordinateSystem(it, cs).targetProjected
                    .let { p -> doubleArrayOf(p.easting, p.northing, p.height) }
            }.toTypedArray()
            // The measured set is the source and the known set the target, so the transform maps
            // measured onto known.
            SimilarityTransform3DUtils.estimateSimilarityTransform3D(
                project(actualCoordinateAdapter.items), project(knownCoordinateAdapter.items)
            ).simplify()
        }.getOrElse {
            Toaster.show(it.message)
            return
        }
        // r is read as a flat 3×3 matrix in row order: index 3i+j goes to calibrationRotation ij,
        // so r[5] is row 1, column 2.
        val r = transform.rotation
        // The passed system is changed in place, and this same object is returned as the result.
        cs.apply {
            calibrationScale = transform.scale
            calibrationRotation00 = r[0]; calibrationRotation01 = r[1]; calibrationRotation02 = r[2]
            calibrationRotation10 = r[3]; calibrationRotation11 = r[4]; calibrationRotation12 = r[5]
            calibrationRotation20 = r[6]; calibrationRotation21 = r[7]; calibrationRotation22 = r[8]
            calibrationXAxisShift = transform.translation[0]
            calibrationYAxisShift = transform.translation[1]
            calibrationZAxisShift = transform.translation[2]
        }
        binding.apply {
            lfvCalibrationScale.setFieldText(transform.scale)
            // All nine rotation values are joined into one comma-separated field.
            lfvCalibrationRotation.setFieldText(r.joinToString())
            lfvCalibrationTranslationX.setFieldText(transform.translation[0])
            lfvCalibrationTranslationY.setFieldText(transform.translation[1])
            lfvCalibrationTranslationZ.setFieldText(transform.translation[2])
        }
        // The result is set without finishing; calculating again replaces it with the new values.
        setResult(RESULT_OK, Intent().putExtra(EXTRA_COORDINATE_SYSTEM, cs))
    }

    companion object {
        private const val EXTRA_COORDINATE_SYSTEM = "extra_coordinate_system"

        /** The point picked in CoordinatePointListActivity becomes the measured coordinate of the next pair. */
        @JvmStatic
        fun onCalibrationActivityResult(activity: CoordinateCalibrationActivity, result: ActivityResult) {
            // A cancelled pick keeps the previously picked measured point.
            if (result.resultCode != RESULT_OK) return
            result.data?.getParcelableExtra<PointMeasurementEntity>(CoordinatePointListActivity.RESULT_SELECTED_POINT_MEASUREMENT_DATA)
                ?.let { activity.showActualCoordinate(it) }
        }
    }
}
