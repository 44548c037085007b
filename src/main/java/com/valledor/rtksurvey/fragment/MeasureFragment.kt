/*
 * Shows the measurement pages from MeasurementViewModel in a ViewPager2, with a TabLayout above it
 * whose selected tab is drawn bold and white and the others plain and gray. The fragments list
 * sets up the adapter on its first emission and refreshes it on later ones. The title list builds
 * the tabs, registers a restyling listener and links the tabs to the pager.
 * TabLayoutMediator.attach() needs the pager adapter to be set already, so the fragments have to
 * arrive before the titles.
 */
package com.valledor.rtksurvey.fragment

import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.valledor.appmodule.base.BaseFragment
import com.valledor.common.adapter.ViewPager2Adapter
import com.valledor.common.utils.ViewPager2Utils
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.databinding.FragmentMeasureBinding
import com.valledor.rtksurvey.viewmodel.MeasurementViewModel

class MeasureFragment : BaseFragment<FragmentMeasureBinding>() {
    private val measurementViewModel by viewModels<MeasurementViewModel>()

    override fun initView() {}

    override fun initData() {
        observeViewModel()
    }

    private fun observeViewModel() {
        // Both observers are registered here, when initData runs, so they are added only once.
        measurementViewModel.fragments.observe(lifecycleOwner, ::setupViewPagerAdapter)
        measurementViewModel.tabTitles.observe(lifecycleOwner, ::setupTabLayout)
    }

    /**
     * 设置选项卡
     */
    private fun setupTabLayout(tabTitles: List<String>) {
        binding.run {
            tlTitle.run {
                tabTitles.forEach { tabTitle ->
                    val isSelected = tabCount == 0
                    val tab = newTab().apply {
                        setText(tabTitle)
                    }
                    addTab(tab, isSelected)
                }
                // 监听器注册
                addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        updateTabTextAppearance(tab, true)
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab) {
                        updateTabTextAppearance(tab, false)
                    }

                    override fun onTabReselected(tab: TabLayout.Tab) {}
                })
                // 处理初始选中选项
                post {
                    styleInitialTabs(tlTitle, this@MeasureFragment)
                }
            }
            // TabLayoutMediator 处理联动
            TabLayoutMediator(
                tlTitle, vpContent
            ) { tab: TabLayout.Tab, position: Int -> setTabTitle(tabTitles, tab, position) }
                .attach()
        }
    }

    /**
     * 设置适配器
     */
    private lateinit var viewPager2Adapter: ViewPager2Adapter
    private fun setupViewPagerAdapter(fragments: List<Fragment>) {
        // The adapter is built once, and later lists are passed to updateFragments instead of
        // replacing it.
        if (!::viewPager2Adapter.isInitialized) {
            viewPager2Adapter = ViewPager2Adapter(_activity, fragments)
            binding.vpContent.run {
                // Adapter 设置
                adapter = viewPager2Adapter
                // 设置缓存数量
                offscreenPageLimit = fragments.size
                // 禁用过度滚动
                ViewPager2Utils.disableOverScrollMode(this)
            }
        } else viewPager2Adapter.updateFragments(fragments)
    }

    companion object {
        @JvmStatic
        fun styleInitialTabs(tabLayout: TabLayout, fragment: MeasureFragment) {
            for (i in 0 until tabLayout.tabCount) {
                val tab = tabLayout.getTabAt(i) ?: continue
                // Index 0 is treated as selected, matching the selection made when tabs are added.
                fragment.updateTabTextAppearance(tab, i == 0) // 第一个Tab是初始选中的
            }
        }

        @JvmStatic
        fun setTabTitle(
            tabTitles: List<String>,
            tab: TabLayout.Tab,
            position: Int,
        ) {
            // The mediator passes positions up to the adapter's item count, so tabTitles must be
            // at least as long as the fragments list.
            tab.text = tabTitles[position]
        }
    }

    /**
     * 修改TabLayout字体
     */
    private fun updateTabTextAppearance(
        tab: TabLayout.Tab,
        isSelected: Boolean,
    ) {
        // The custom view is inflated on the first call and reused after that.
        val tabCustomView = tab.customView ?: run {
            layoutInflater.inflate(R.layout.base_tab_item, null).also {
                // setCustomView also refreshes the tab's view
                tab.customView = it
            }
        }

        val tabTextView = tabCustomView.findViewById<TextView>(R.id.tvTabTitle)
        // The tab's text is copied into the custom view so the title stays visible.
        tabTextView.text = tab.text
        tabTextView.typeface = if (isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        // getDimension already returns pixels, so the size is set in PX units.
        tabTextView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            tabTextView.resources.getDimension(R.dimen.tab_textSize)
        )
        tabTextView.setTextColor(
            ContextCompat.getColor(
                tabTextView.context,
                if (isSelected) R.color.colorTextWhite else R.color.colorTabGray
            )
        )
    }

}
