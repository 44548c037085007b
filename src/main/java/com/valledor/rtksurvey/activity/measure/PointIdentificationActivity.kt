/*
 * Screen that shows five pages in a pager tied to a tab strip, with a toolbar and immersive status
 * bar added as features. initView builds the tabs first and then the pager. A tab listener and a
 * deferred pass restyle each tab's custom text view, making it bold and accent-coloured when
 * selected. Tab titles come from one list of string resources, which the mediator also reads by
 * pager position.
 */
package com.valledor.rtksurvey.activity.measure

import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.adapter.PointIdentificationPagerAdapter
import com.valledor.rtksurvey.databinding.ActivityPointIdentificationBinding

/**
 * 点位识别页面
 */
class PointIdentificationActivity : BaseActivity<ActivityPointIdentificationBinding>() {

    companion object {
        const val EXTRA_POINT_IDENTIFICATION_ID = "extra_point_identification_id"
    }
    // Tab标题列表延迟初始化
    private val tabTitles: List<Int> by lazy {
        // The mediator reads tabTitles[position] for every pager page, so this list needs one
        // entry per page, in page order.
        listOf(
            R.string.tab_title_datum_info,
            R.string.tab_title_projection_params,
            R.string.tab_title_point_identification_info,
            R.string.tab_title_angle_residual,
            R.string.tab_title_point_set
        )
    }

    /**
     * Stays null until initViewPager assigns it.
     */
    private var pointIdentificationPagerAdapter: PointIdentificationPagerAdapter? = null

    /**
     * 初始化TabLayout
     */
    private fun initTabLayout() {
        // Adds one tab per title; the second argument is true only while tabCount is 0, so only
        // the first tab starts selected.
        binding.tlTitle.run {
            // 依次添加标签
            tabTitles.forEach { titleRes ->
                addTab(newTab().apply {
                    text = getString(titleRes)
                }, tabCount == 0)
            }

            // 监听器赋值
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // Selection changes restyle both the newly selected tab and the one losing
                // selection.
                override fun onTabSelected(tab: TabLayout.Tab) {
                    updateTabTextAppearance(tab, true)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    updateTabTextAppearance(tab, false)
                }

                // Reselecting an already selected tab does nothing.
                override fun onTabReselected(tab: TabLayout.Tab) {

                }
            })

            // 初始化所有Tab样式，第一个为选中样式
            post {
                // post defers this loop until after initView returns, so it styles the tabs as
                // they stand once initViewPager has run.
                for (i in 0 until tabCount) {
                    getTabAt(i)?.let { updateTabTextAppearance(it, i == 0) }
                }
            }
        }
    }

    /**
     * 初始化ViewPager
     */
    private fun initViewPager() {
        pointIdentificationPagerAdapter = PointIdentificationPagerAdapter(this)
        binding.vpContent.run {
            adapter = pointIdentificationPagerAdapter
            // With five pages, a limit of 4 keeps every page alive; from page 0, pages 1 to 4 are
            // all within reach.
            offscreenPageLimit = 4
        }
        // Sets each tab's text from the page position.
        TabLayoutMediator(binding.tlTitle, binding.vpContent) { tab, position ->
            tab.text = getString(tabTitles[position])
        }.attach()
    }


    /**
     * Inflates the custom view once per tab and reuses it on later calls.
     */
    private fun updateTabTextAppearance(tab: TabLayout.Tab, isSelected: Boolean) {
        val customView = tab.customView ?: run {
            val view = layoutInflater.inflate(R.layout.layout_tab_custom_text, null)
            tab.customView = view
            view
        }

        customView.findViewById<TextView>(R.id.textView)?.apply {
            // The custom view replaces the default label, so the tab's text is copied into it.
            text = tab.text
            // getDimension already returns scaled pixels, so the size is set in COMPLEX_UNIT_PX to
            // avoid scaling it twice.
            setTypeface(if (isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
            // 转换 sp 到 px
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(if (isSelected) R.dimen.font_sp_21 else R.dimen.font_sp_18)
            )
            setTextColor(ContextCompat.getColor(context, if (isSelected) R.color.colorAccent else R.color.textDarkPrimary))
        }
    }

    /**
     * The tabs must exist before the pager, because the posted styling pass and the mediator both
     * act on this tab strip.
     */
    override fun initView() {
        // 初始化TabLayout
        initTabLayout()
        // 初始化ViewPager
        initViewPager()
    }

    override fun initData() {

    }

    /**
     * The immersion bar is attached only after the toolbar reports its binding through
     * onBindingReady.
     */
    override fun loadFeatures() {
        super.loadFeatures()

        // 工具栏属性配置
        addFeature(
            ToolbarFeature(
                binding.root,
                showBackButton = true,
                title = getString(R.string.toolbar_title_point_identification),
                onBindingReady = {
                    ImmersionBarFeature(it).onAttach(this)
                }
            )
        )
    }

}
