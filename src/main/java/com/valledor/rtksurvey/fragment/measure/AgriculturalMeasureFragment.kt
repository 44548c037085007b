/*
 * Shows the function cards added to the agricultural measurement page in a grid and reacts to taps
 * on them. initView sizes the grid from the screen width, and initData starts observing the view
 * model's addedFunctions list. Each emitted list goes to setupFunctionCardAdapter, which builds
 * the adapter on the first list and afterwards only resubmits lists. Tapping a card opens its
 * activity, long-pressing asks the adapter for delete mode, and deleting hands the item back to
 * the view model.
 */
package com.valledor.rtksurvey.fragment.measure

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseFragment
import com.valledor.common.base.createViewModel
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.adapter.FunctionCardAdapter
import com.valledor.rtksurvey.bean.FunctionCardItem
import com.valledor.rtksurvey.databinding.FragmentAgriculturalMeasurementBinding
import com.valledor.rtksurvey.viewmodel.AgriculturalMeasurementViewModel

/**
 * 农田测量子页面。
 *
 * 显示已经添加到当前测量页面的功能入口列表，点击后打开对应功能界面。
 */
class AgriculturalMeasureFragment : BaseFragment<FragmentAgriculturalMeasurementBinding>() {
    private val agriculturalMeasureViewModel: AgriculturalMeasurementViewModel by createViewModel(AgriculturalMeasurementViewModel::class.java)
    /**
     * Kept between list updates so the adapter and its listeners are built only once; null until
     * the first list arrives.
     */
    private var functionCardAdapter: FunctionCardAdapter? = null
    /**
     * Column count shared by the layout manager and the adapter; it stays 1 until
     * initRvSimpleMeasureFunction has run.
     */
    private var spanCount = 1

    /**
     * 根据屏幕宽度和功能卡片宽度计算 GridLayout 的列数，至少为 1 列。
     */
    private fun initRvSimpleMeasureFunction() {
        binding.rvAgriculturalMeasurementFunction.run {
            val displayWidth = resources.displayMetrics.widthPixels
            val itemWidth = resources.getDimensionPixelSize(R.dimen.function_card_width)
            // Integer division truncates: a 1080 px screen with a 300 px card gives 3 columns,
            // while a screen narrower than one card gives 0, which maxOf raises to 1.
            spanCount = maxOf(1, displayWidth / itemWidth)
            layoutManager = GridLayoutManager(context, spanCount)
        }
    }

    private fun observeViewModel() {
        // Bound to the view lifecycle, so lists stop arriving once the fragment's view is
        // destroyed.
        agriculturalMeasureViewModel.addedFunctions.observe(viewLifecycleOwner) { items ->
            setupFunctionCardAdapter(items)
        }
    }

    private fun setupFunctionCardAdapter(items: List<FunctionCardItem>) {
        val existingAdapter = functionCardAdapter
        if (existingAdapter == null) {
            functionCardAdapter = FunctionCardAdapter().apply {
                // Reads spanCount as it is when the adapter is created; a later change to
                // spanCount is not passed on.
                updateSpanCount(spanCount)
                submitList(items)
                setOnItemClickListener(object : FunctionCardAdapter.OnItemClickListener {
                    override fun onItemClick(item: FunctionCardItem) {
                        // 未绑定界面类时只提示用户
                        val targetClass = item.clazz
                        if (targetClass != null) {
                            startActivity(Intent(_context, targetClass))
                            return
                        }
                        Toaster.show(R.string.common_coming_soon)
                    }
                })
                setOnItemLongClickListener(object : FunctionCardAdapter.OnItemLongClickListener {
                    override fun onItemLongClick(item: FunctionCardItem) {
                        // Every long press requests DELETE mode, whichever card was pressed.
                        toggleMode(FunctionCardAdapter.Mode.DELETE)
                    }
                })
                setOnItemActionListener(object : FunctionCardAdapter.OnItemActionListener {
                    override fun onItemDelete(item: FunctionCardItem) {
                        // The grid changes only if the view model then emits a new addedFunctions
                        // list through the observer above.
                        agriculturalMeasureViewModel.deleteFunction(item)
                    }
                })
            }
            binding.rvAgriculturalMeasurementFunction.run {
                adapter = functionCardAdapter
            }
        } else {
            // Identity check: if the RecyclerView holds another adapter or none, the kept adapter
            // is reattached before the new list is submitted.
            if (binding.rvAgriculturalMeasurementFunction.adapter !== existingAdapter) {
                binding.rvAgriculturalMeasurementFunction.adapter = existingAdapter
            }
            existingAdapter.submitList(items)
        }
    }

    override fun initData() {
        observeViewModel()
    }

    override fun initView() {
        initRvSimpleMeasureFunction()
    }
}
