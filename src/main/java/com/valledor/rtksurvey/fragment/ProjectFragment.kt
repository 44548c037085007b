/*
 * Hosts the project screen: a TabLayout linked to a ViewPager2, whose pages and tab titles come
 * from ProjectViewModel's fragments and tabTitles LiveData. Text typed in the search box goes to
 * filter on each AllProjectFragment among those pages, and null text is sent as an empty string.
 * Tabs use a custom view from base_tab_item whose title is bold white when selected and regular
 * gray otherwise. A tab listener restyles tabs when the selection changes, and a posted pass
 * styles the initial state. The add button opens NewProjectActivity.
 */
package com.valledor.rtksurvey.fragment

import android.content.Intent
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.valledor.appmodule.base.BaseFragment
import com.valledor.common.adapter.ViewPager2Adapter
import com.valledor.common.utils.ViewPager2Utils
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.activity.project.NewProjectActivity
import com.valledor.rtksurvey.databinding.FragmentProjectBinding
import com.valledor.rtksurvey.fragment.project.AllProjectFragment
import com.valledor.rtksurvey.viewmodel.ProjectViewModel

/**
 * 工程页：当前工程 / 全部工程两个选项卡，搜索框过滤全部工程列表，右上角按钮新建工程。
 */
class ProjectFragment : BaseFragment<FragmentProjectBinding>() {
    private val projectViewModel by viewModels<ProjectViewModel>()

    override fun initView() {
        binding.ivNewProject.setOnClickListener { onAddButtonClick(this, it) }
        // Pages that are not AllProjectFragment are skipped. Before the fragments LiveData has a
        // value, the search text goes nowhere.
        binding.etSearch.addTextChangedListener { text ->
            projectViewModel.fragments.value?.filterIsInstance<AllProjectFragment>()
                ?.forEach { it.filter(text?.toString() ?: "") }
        }
    }

    override fun initData() {
        observeViewModel()
    }

    private fun observeViewModel() {
        // fragments is observed before tabTitles. When both already hold values, the pager adapter
        // is therefore set before setupTabLayout attaches TabLayoutMediator, which needs an
        // adapter on vpContent.
        projectViewModel.fragments.observe(lifecycleOwner, ::setupViewPagerAdapter)
        projectViewModel.tabTitles.observe(lifecycleOwner, ::setupTabLayout)
    }

    /**
     * 设置选项卡
     */
    private fun setupTabLayout(tabTitles: List<String>) {
        binding.run {
            tlTitle.run {
                // isSelected is true only while the layout has no tabs yet. For titles [current,
                // all], the first tab is added as selected and the second is not.
                tabTitles.forEach { tabTitle ->
                    val isSelected = tabCount == 0
                    addTab(newTab().setText(tabTitle), isSelected)
                }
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
                    // Posting defers styling until after the mediator has attached below, so the
                    // styling sees the tabs as they stand then. The first tab is treated as
                    // selected.
                    styleInitialTabs(tlTitle, this@ProjectFragment)
                }
            }
            // TabLayoutMediator 处理联动
            TabLayoutMediator(
                tlTitle, vpContent
            ) { tab: TabLayout.Tab, position: Int -> setTabTitle(tabTitles, tab, position) }
                .attach()
        }
    }

    private lateinit var viewPager2Adapter: ViewPager2Adapter
    private fun setupViewPagerAdapter(fragments: List<Fragment>) {
        // The first emission creates the adapter. offscreenPageLimit equals the page count, so
        // every page is kept alive, and ViewPager2 requires that count to be at least 1. Later
        // emissions only pass the new list to updateFragments.
        if (!::viewPager2Adapter.isInitialized) {
            viewPager2Adapter = ViewPager2Adapter(_activity, fragments)
            binding.vpContent.run {
                adapter = viewPager2Adapter
                offscreenPageLimit = fragments.size
                ViewPager2Utils.disableOverScrollMode(this)
            }
        } else viewPager2Adapter.updateFragments(fragments)
    }

    companion object {
        /**
         * 新建工程
         */
        @JvmStatic
        fun onAddButtonClick(fragment: ProjectFragment, view: View) {
            fragment.startActivity(Intent(fragment._context, NewProjectActivity::class.java))
        }

        @JvmStatic
        fun styleInitialTabs(tabLayout: TabLayout, fragment: ProjectFragment) {
            for (i in 0 until tabLayout.tabCount) {
                val tab = tabLayout.getTabAt(i) ?: continue
                fragment.updateTabTextAppearance(tab, i == 0) // 第一个Tab是初始选中的
            }
        }

        @JvmStatic
        fun setTabTitle(tabTitles: List<String>, tab: TabLayout.Tab, position: Int) {
            // position indexes tabTitles directly, so the list needs at least as many titles as
            // the pager has pages.
            tab.text = tabTitles[position]
        }
    }

    /**
     * 修改TabLayout字体
     */
    private fun updateTabTextAppearance(tab: TabLayout.Tab, isSelected: Boolean) {
        // The custom view is inflated once per tab and then reused, so repeated selection changes
        // only restyle it. getDimension returns pixels, which is why the size is set with
        // COMPLEX_UNIT_PX.
        val tabCustomView = tab.customView ?: layoutInflater.inflate(R.layout.base_tab_item, null).also {
            tab.customView = it
        }
        val tabTextView = tabCustomView.findViewById<TextView>(R.id.tvTabTitle)
        tabTextView.text = tab.text
        tabTextView.typeface = if (isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextView.resources.getDimension(R.dimen.tab_textSize))
        tabTextView.setTextColor(
            ContextCompat.getColor(
                tabTextView.context,
                if (isSelected) R.color.colorTextWhite else R.color.colorTabGray
            )
        )
    }
}
