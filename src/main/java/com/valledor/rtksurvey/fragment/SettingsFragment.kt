/*
 * Settings screen that lists function cards in a three-column vertical grid. initView sets up the
 * layout manager and a dp_40 spacing decoration that includes edges. initData starts observing the
 * view model's card list. The first emission creates the adapter, attaches it and registers the
 * click handler; later emissions only resubmit the list. Tapping a card starts the activity class
 * stored in its clazz, or shows a toast when clazz is null.
 */
package com.valledor.rtksurvey.fragment

import android.content.Intent
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseFragment
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.adapter.FunctionCardAdapter
import com.valledor.rtksurvey.bean.FunctionCardItem
import com.valledor.rtksurvey.databinding.FragmentSettingsBinding
import com.valledor.rtksurvey.viewmodel.SettingsViewModel

class SettingsFragment : BaseFragment<FragmentSettingsBinding>() {
    private var functionCardAdapter: FunctionCardAdapter? = null
    private val settingsViewModel by viewModels<SettingsViewModel>()

    override fun initView() {
        initRvSettingsFunction()
    }

    override fun initData() {
        observeViewModel()
    }

    private fun initRvSettingsFunction() {
        binding.rvSettingsFunction.apply {
            val gridLayoutManager = GridLayoutManager(context, 3).apply {
                orientation = RecyclerView.VERTICAL
            }
            layoutManager = gridLayoutManager

            addItemDecoration(
                com.valledor.common.uiwidgets.GridSpacingItemDecoration(
                    3,
                    resources.getDimensionPixelSize(R.dimen.dp_40),
                    true
                )
            )
        }
    }

    private fun observeViewModel() {
        settingsViewModel.functionCardItems.observe(this) { functionCardItems ->
            setupFunctionCardAdapter(functionCardItems)
        }
    }

    private fun setupFunctionCardAdapter(functionCardItems: List<FunctionCardItem>) {
        // The adapter is built lazily on the first emission, so the click listener is registered
        // only once and the RecyclerView keeps one adapter instance.
        if (functionCardAdapter == null) {
            functionCardAdapter = FunctionCardAdapter().apply {
                submitList(functionCardItems)
                // Clicks are debounced with a 50 ms interval. The item is looked up in the
                // adapter's current items at the clicked position, so it reflects the most
                // recently submitted list.
                setOnDebouncedItemClick(50L) { adapter, _, position ->
                    adapter.items[position].clazz?.let { startActivity(Intent(_context, it)) }
                        ?: Toaster.show(R.string.toast_undeveloped)
                }
            }
            binding.rvSettingsFunction.adapter = functionCardAdapter
        } else {
            functionCardAdapter?.submitList(functionCardItems)
        }

    }


}
