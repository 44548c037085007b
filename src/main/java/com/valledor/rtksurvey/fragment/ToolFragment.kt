/*
 * Shows a three-column grid of function cards supplied by ToolViewModel. Tapping a card opens its
 * activity, or shows a toast when the card has none. initView sets up the grid layout and spacing,
 * and initData starts observing the card list. The first list builds the adapter, adds the click
 * handler and attaches it; each later list only replaces the adapter's items.
 */
package com.valledor.rtksurvey.fragment

import android.content.Intent
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseFragment
import com.valledor.common.uiwidgets.GridSpacingItemDecoration
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.adapter.FunctionCardAdapter
import com.valledor.rtksurvey.bean.FunctionCardItem
import com.valledor.rtksurvey.databinding.FragmentToolBinding
import com.valledor.rtksurvey.viewmodel.ToolViewModel

class ToolFragment : BaseFragment<FragmentToolBinding>() {
    private val toolViewModel by viewModels<ToolViewModel>()

    /**
     * Null until the first list arrives, then reused so the click handler is added only once.
     */
    private var functionCardAdapter: FunctionCardAdapter? = null

    override fun initView() {
        initRvToolFunction()
    }

    private fun initRvToolFunction() {
        binding.rvToolFunction.apply {
            // Three cards per row, with spacing on the outer edges as well
            layoutManager = GridLayoutManager(context, 3).apply {
                orientation = RecyclerView.VERTICAL
            }
            addItemDecoration(
                GridSpacingItemDecoration(
                    spanCount = 3,
                    spacing = resources.getDimensionPixelSize(R.dimen.dp_40),
                    includeEdge = true
                )
            )
        }
    }

    override fun initData() {
        observeViewModel()
    }

    private fun observeViewModel() {
        toolViewModel.functionCardItems.observe(this) { functionCardItems ->
            setupFunctionCardAdapter(functionCardItems)
        }
    }

    private fun setupFunctionCardAdapter(functionCardItems: List<FunctionCardItem>) {
        if (functionCardAdapter == null) {
            val adapter = FunctionCardAdapter()
            functionCardAdapter = adapter

            adapter.submitList(functionCardItems)
            // Taps that come within the 50 ms debounce interval are ignored. The item is read from
            // adapter.items at tap time, so it matches the most recently submitted list.
            adapter.setOnDebouncedItemClick(50) { _, _, position ->
                val functionClazz = adapter.items[position].clazz
                // A null clazz marks a card with no screen yet.
                if (functionClazz != null) {
                    startActivity(Intent(_context, functionClazz))
                } else {
                    Toaster.show(R.string.toast_undeveloped)
                }
            }
            binding.rvToolFunction.adapter = adapter
        } else {
            // Later lists keep the same adapter and click handler and only replace the items.
            functionCardAdapter?.submitList(functionCardItems)
        }
    }
}
