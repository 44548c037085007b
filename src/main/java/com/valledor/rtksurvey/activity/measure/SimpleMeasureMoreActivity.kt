/*
 * Shows a grid of function cards fed by the view model's unaddedFunctions LiveData and lets the
 * user add a card through the view model. initView sets the grid's column count from the screen
 * width, and initData starts observing. Each emitted list goes to one lazily created adapter that
 * reuses spanCount, so the column count is expected to be set before the first emission. Tapping
 * the toolbar subtitle resets the view model to its default functions.
 */
package com.valledor.rtksurvey.activity.measure

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.adapter.FunctionCardAdapter
import com.valledor.rtksurvey.bean.FunctionCardItem
import com.valledor.rtksurvey.databinding.ActivitySimpleMeasurementMoreBinding
import com.valledor.rtksurvey.viewmodel.SimpleMeasurementViewModel
import kotlin.math.max

/**
 * 简单测量更多功能
 *
 * 展示更多功能
 */
class SimpleMeasureMoreActivity : BaseActivity<ActivitySimpleMeasurementMoreBinding>() {

    private val simpleMeasureViewModel by createViewModel(SimpleMeasurementViewModel::class.java)
    private var functionCardAdapter: FunctionCardAdapter? = null

    /**
     * Column count shared by the grid layout manager and the adapter; it stays 1 until
     * initRvSimpleMeasureFunction runs.
     */
    private var spanCount = 1

    override fun loadFeatures() {
        super.loadFeatures()

        addFeature(
            ToolbarFeature(
                rootView = binding.root,
                showBackButton = true,
                title = getString(R.string.coordinate_station_more),
                subtitle = getString(R.string.card),
                onSubtitleClick = {
                    simpleMeasureViewModel.resetToDefaultFunctions()
                }
            ) {
                ImmersionBarFeature(it).onAttach(this)
            }
        )
    }

    /**
     * 初始化简单测量功能列表
     */
    private fun initRvSimpleMeasureFunction() {
        binding.rvSimpleMeasurementFunction.apply {
            val screenWidth = resources.displayMetrics.widthPixels
            val columnWidth = resources.getDimensionPixelSize(R.dimen.rv_function_card_width)
            // Integer division floors the fit: a 1080 px screen with 300 px columns gives 3, and a
            // screen narrower than one column gives 0, which is clamped to 1.
            spanCount = max(1, screenWidth / columnWidth)
            layoutManager = GridLayoutManager(context, spanCount)
        }
    }

    override fun initView() {
        initRvSimpleMeasureFunction()
    }

    private fun setupFunctionCardAdapter(functionCardItems: List<FunctionCardItem>) {
        val page = binding.rvSimpleMeasurementFunction

        val localAdapter = functionCardAdapter
        // The adapter is built once, on the first list; later emissions only resubmit, so the
        // listener and mode are not set again.
        if (localAdapter == null) {
            val created = FunctionCardAdapter()
            created.updateSpanCount(spanCount)
            created.submitList(functionCardItems)
            // ADD mode with this listener sends taps to addFunction; the view model owns the list,
            // and this screen shows whatever it emits next.
            created.toggleMode(FunctionCardAdapter.Mode.ADD)
            created.setOnItemActionListener(object : FunctionCardAdapter.OnItemActionListener {
                override fun onItemAdd(item: FunctionCardItem) {
                    simpleMeasureViewModel.addFunction(item)
                }
            })
            functionCardAdapter = created
            page.adapter = created
        } else {
            localAdapter.submitList(functionCardItems)
        }
    }

    private fun observeViewModel() {
        // Using this activity as the lifecycle owner means updates reach setupFunctionCardAdapter
        // on the main thread, and only while the activity is active.
        simpleMeasureViewModel.unaddedFunctions.observe(
            this,
            Observer { list ->
                setupFunctionCardAdapter(list)
            },
        )
    }

    override fun initData() {
        observeViewModel()
    }
}
