package com.valledor.rtksurvey.fragment

import W3.c_2
import W3.e_2
import W3.m_2
import a0.b_2
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.google.android.material.tabs.TabLayout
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
                    val isSelected = a.isEmpty()
                    val tab = h().apply {
                        a(tabTitle)
                    }
                    b(tab, isSelected)
                }
                // 监听器注册
                a(object : c_2 {
                    override fun onTabSelected(tab: e_2) {
                        updateTabTextAppearance(tab, true)
                    }

                    override fun onTabUnselected(tab: e_2) {
                        updateTabTextAppearance(tab, false)
                    }

                    override fun onTabReselected(tab: e_2) {}
                })
                // 处理初始选中选项
                post {
                    styleInitialTabs(tlTitle, this@MeasureFragment)
                }
            }
            // TabLayoutMediator 处理联动
            m_2(
                tlTitle, vpContent
            ) { tab: e_2, position: Int -> setTabTitle(tabTitles, tab, position) }
                .a()
        }
    }

    /**
     * 设置适配器
     */
    private lateinit var viewPager2Adapter: ViewPager2Adapter
    private fun setupViewPagerAdapter(fragments: List<Fragment>) {
        // The adapter is built only on the first emission; later lists go through updateFragments,
        // and the page limit keeps the first list's size.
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
        private fun styleInitialTabs(tabLayout: TabLayout, fragment: MeasureFragment) {
            for (i in 0 until tabLayout.tabCount) {
                val tab = tabLayout.g(i) ?: continue
                // Only tab 0 is styled as selected here, so this must match the tab selected
                // first.
                fragment.updateTabTextAppearance(tab, i == 0) // 第一个Tab是初始选中的
            }
        }

        private fun setTabTitle(
            tabTitles: List<String>,
            tab: e_2,
            i: Int,
        ) {
            // The title list needs at least as many entries as there are pages, or this index
            // throws.
            tab.a(tabTitles[i])
        }
    }

    /**
     * 修改TabLayout字体
     */
    private fun updateTabTextAppearance(
        tab: e_2,
        isSelected: Boolean,
    ) {
        // The custom view is inflated only when the tab has none, then stored on the tab for
        // reuse.
        val tabCustomView = tab.e ?: run {
            layoutInflater.inflate(R.layout.base_tab_item, null).also {
                tab.e = it
                tab.g?.e()
            }
        }

        val tabTextView = tabCustomView.findViewById<TextView>(R.id.tvTabTitle)
        tabTextView.text = tab.b
        tabTextView.typeface = if (isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        // getDimension already returns pixels, so the size is set in PX units to avoid scaling it
        // a second time.
        tabTextView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            tabTextView.resources.getDimension(R.dimen.tab_textSize)
        )
        tabTextView.setTextColor(
            b_2.a(
                tabTextView.context,
                if (isSelected) R.color.colorTextWhite else R.color.colorTabGray
            )
        )
    }

}
