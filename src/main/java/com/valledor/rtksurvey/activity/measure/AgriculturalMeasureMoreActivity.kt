/*
 * Shows, as a grid of function cards in add mode, the functions the view model reports as not yet
 * added. initView sizes the grid from the screen width, and initData starts observing
 * unaddedFunctions. The first list builds the adapter with the current spanCount, and later lists
 * are resubmitted to it. Adding a card or tapping the toolbar's reset subtitle only calls the view
 * model, so the grid changes only when a new unaddedFunctions value arrives.
 */
package com.valledor.rtksurvey.activity.measure

import androidx.recyclerview.widget.GridLayoutManager

import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.adapter.FunctionCardAdapter
import com.valledor.rtksurvey.bean.FunctionCardItem
import com.valledor.rtksurvey.databinding.ActivityAgriculturalMeasurementMoreBinding
import com.valledor.rtksurvey.viewmodel.AgriculturalMeasurementViewModel

import kotlin.math.max

class AgriculturalMeasureMoreActivity : BaseActivity<ActivityAgriculturalMeasurementMoreBinding>() {

    private val agriculturalMeasureViewModel by createViewModel(AgriculturalMeasurementViewModel::class.java)
    /**
     * Stays null until the first list arrives, then the same adapter and listener are kept for
     * every later list.
     */
    private var functionCardAdapter: FunctionCardAdapter? = null
    /**
     * The value 1 is used only if the adapter is built before the grid setup has run.
     */
    private var spanCount = 1

    private fun initRvSimpleMeasureFunction() {
        val recyclerView = binding.rvAgriculturalMeasurementFunction
        val screenWidth = recyclerView.resources.displayMetrics.widthPixels
        val spacing = recyclerView.resources.getDimensionPixelSize(R.dimen.function_card_spacing)
        // Example: a 1080 px wide screen with a 270 px spacing gives 4 columns. If the spacing is
        // wider than the screen, the division gives 0 and max raises it to 1.
        spanCount = max(1, screenWidth / spacing)
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, spanCount)
    }

    override fun initData() {
        observeViewModel()
    }

    override fun initView() {
        initRvSimpleMeasureFunction()
    }

    override fun loadFeatures() {
        super.loadFeatures()
        val layout = binding.root
        addFeature(
            ToolbarFeature(
                rootView = layout,
                showBackButton = true,
                title = getString(R.string.measure_more_functions_title),
                subtitle = getString(R.string.reset),
                onSubtitleClick = { agriculturalMeasureViewModel.resetToDefaultFunctions() },
                onBindingReady = { ImmersionBarFeature(it).onAttach(this@AgriculturalMeasureMoreActivity) }
            )
        )
    }

    private fun observeViewModel() {
        // The observer is tied to this activity's lifecycle, so it stops delivering lists once the
        // activity is destroyed.
        agriculturalMeasureViewModel.unaddedFunctions.observe(this) { items ->
            setupFunctionCardAdapter(items)
        }
    }

    private fun setupFunctionCardAdapter(items: List<FunctionCardItem>) {
        val existingAdapter = functionCardAdapter
        if (existingAdapter == null) {
            functionCardAdapter = FunctionCardAdapter().apply {
                updateSpanCount(spanCount)
                submitList(items)
                toggleMode(FunctionCardAdapter.Mode.ADD)
                setOnItemActionListener(object : FunctionCardAdapter.OnItemActionListener {
                    override fun onItemAdd(item: FunctionCardItem) {
                        // The card is not removed here. It disappears only if the view model
                        // publishes a new unaddedFunctions list without it.
                        agriculturalMeasureViewModel.addFunction(item)
                    }
                })
                binding.rvAgriculturalMeasurementFunction.adapter = this
            }
        } else {
            existingAdapter.submitList(items)
        }
    }
}
