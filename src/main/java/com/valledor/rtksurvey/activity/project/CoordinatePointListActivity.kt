/*
 * Shows the stored point measurements in a list and returns the one the user taps to the screen
 * that opened it. initRvCoordinatePointList sets up the RecyclerView and the adapter's click
 * handling, and observeViewModel fills the adapter from the view model. observeViewModel also
 * feeds the current geodetic coordinate to the adapter, at most once every 500 ms, so rows can
 * show their distance to the current position. A tap puts the chosen item into the result Intent
 * under the companion key, sets RESULT_OK and finishes.
 */
package com.valledor.rtksurvey.activity.project

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.adapter.CoordinatePointAdapter
import com.valledor.rtksurvey.databinding.ActivityCoordinatePointListBinding
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.rtksurvey.viewmodel.PointMeasurementBoxViewModel
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.launch

class CoordinatePointListActivity : BaseActivity<ActivityCoordinatePointListBinding>() {

    companion object {
        /**
         * Extra key for the tapped item in the result Intent; the caller must read the result with
         * this same key.
         */
        const val RESULT_SELECTED_POINT_MEASUREMENT_DATA = "result_selected_point_measurement_data"
    }

    /**
     * 坐标转换点-仓库的ViewModel
     */
    private val pointMeasurementBoxViewModel by createViewModel(PointMeasurementBoxViewModel::class.java)

    /**
     * The adapter is built lazily on first use, and its state view is enabled so the loading
     * layout set below can stand in for the list.
     */
    private val coordinateCalibrationPointListAdapter: CoordinatePointAdapter by lazy {
        CoordinatePointAdapter(lifecycleOwner).apply { isStateViewEnable = true }
    }

    override fun initView() {

        initRvCoordinatePointList()
    }

    override fun initData() {

        observeViewModel()
    }

    override fun loadFeatures() {

        super.loadFeatures()

        addFeature(
            ToolbarFeature(
                rootView = binding.root,
                onBindingReady = { view -> ImmersionBarFeature(view).onAttach(this) },
                title = getString(R.string.coordinate_calibration_point_list),
                showBackButton = true
            )
        )
    }

    /**
     * 初始化坐标转换点-列表
     */
    private fun initRvCoordinatePointList() {

        binding.rvCoordinatePointList.apply {

            adapter = coordinateCalibrationPointListAdapter
            layoutManager = LinearLayoutManager(context)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

                    // 0 is RecyclerView.SCROLL_STATE_IDLE, so dragging and settling both tell the
                    // adapter that the list is scrolling.
                    coordinateCalibrationPointListAdapter.setScrollState(newState != 0)
                }
            })
        }

        coordinateCalibrationPointListAdapter.apply {

            setStateViewLayout(context, R.layout.dialog_loading)

            // Clicks within 50 ms of the previous one are dropped, so a quick double tap cannot
            // set the result twice.
            setOnDebouncedItemClick(50L) { adapter, view, position ->
                handlePointItemClick(adapter, view, position)
            }
        }
    }

    private fun observeViewModel() {

        // The callback replaces the adapter's whole list with the loaded points.
        pointMeasurementBoxViewModel.getAllPointMeasurements() { resultList ->

            coordinateCalibrationPointListAdapter.submitList(resultList)
        }

        lifecycleScope.launch {
            // onStart emits the current value first, so there is a coordinate even if the flow
            // never changes. sample(500) passes on only the latest coordinate in each 500 ms
            // window; ten fixes in one window give one distance update. The coroutine runs in
            // lifecycleScope and ends with the activity.
            GlobalCoordinateManager.currentGeodeticCoordinate
                .onStart { emit(GlobalCoordinateManager.currentGeodeticCoordinate.value) } // Emit the current value first
                .sample(500) // Sample latest value every 500ms
                .collect { geodeticCoordinate ->
                    coordinateCalibrationPointListAdapter.updateDistancesToCurrentPosition(geodeticCoordinate)
                }
        }
    }

    /**
     * 处理坐标转换点-列表项的点击事件
     */
    private fun handlePointItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {

        // position indexes the adapter's current items, so it must match the list the user saw
        // when tapping.
        val resultIntent = Intent().apply {
            putExtra(
                RESULT_SELECTED_POINT_MEASUREMENT_DATA,
                coordinateCalibrationPointListAdapter.items[position]
            )
        }

        // The result is set before finish() so that the caller receives it.
        setResult(Activity.RESULT_OK, resultIntent)

        finish()
    }
}
