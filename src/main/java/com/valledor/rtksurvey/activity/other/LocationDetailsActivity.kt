/*
 * Shows location details as swipeable fragment pages with a tab strip above them. The view model
 * supplies two LiveData streams: the fragment list, which builds the pager adapter or refreshes
 * it, and the tab titles, which fill the TabLayout and link it to the pager through
 * TabLayoutMediator. Tab labels are drawn through an inflated custom view so that bold text and
 * colour mark the selected tab. A tab-selection listener and a one-off post after layout keep that
 * styling in step with the selection.
 */
package com.valledor.rtksurvey.activity.other

import android.graphics.Typeface
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.adapter.ViewPager2Adapter
import com.valledor.common.utils.ViewPager2Utils
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.databinding.ActivityLocationDetailsBinding
import com.valledor.rtksurvey.viewmodel.LocationDetailsViewModel

class LocationDetailsActivity : BaseActivity<ActivityLocationDetailsBinding>() {

    private val locationDetailsViewModel by viewModels<LocationDetailsViewModel>()
    private var viewPager2Adapter: ViewPager2Adapter? = null

    override fun initData() {
        observeViewModel()
    }

    override fun initView() {}

    override fun loadFeatures() {
        super.loadFeatures()
        addFeature(
            ToolbarFeature(
                binding.root,
                title = getString(R.string.location_details_title),
                onBindingReady = { view -> ImmersionBarFeature(view).onAttach(this@LocationDetailsActivity) }
            )
        )
    }

    private fun observeViewModel() {
        locationDetailsViewModel.fragments.observe(lifecycleOwner) { setupViewPagerAdapter(it) }
        locationDetailsViewModel.tabTitles.observe(lifecycleOwner) { setupTabLayout(it) }
    }

    /**
     * The adapter is created only on the first emission and later lists go through
     * updateFragments, so offscreenPageLimit keeps the size of that first list.
     */
    private fun setupViewPagerAdapter(fragments: List<Fragment>) {
        if (viewPager2Adapter == null) {
            viewPager2Adapter = ViewPager2Adapter(this@LocationDetailsActivity, fragments)
            binding.vpContent.apply {
                adapter = viewPager2Adapter!!
                // A limit equal to the page count keeps every page alive, e.g. 3 fragments give a
                // limit of 3, so switching tabs never recreates a fragment.
                offscreenPageLimit = fragments.size
                ViewPager2Utils.disableOverScrollMode(this)
            }
        } else {
            viewPager2Adapter!!.updateFragments(fragments)
        }
    }

    private fun setupTabLayout(tabTitles: List<String>) {
        binding.tlTitle.apply {
            tabTitles.forEach { title ->
                val tab = newTab()
                tab.text = title
                // the first tab added becomes the selected one
                addTab(tab, tabCount == 0)
            }
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab) {}
                override fun onTabSelected(tab: TabLayout.Tab) {
                    updateTabTextAppearance(tab, true)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    updateTabTextAppearance(tab, false)
                }
            })

            // style all tabs once laid out, with the first one shown as selected
            post {
                for (i in 0 until tabCount) {
                    getTabAt(i)?.let { updateTabTextAppearance(it, i == 0) }
                }
            }

            // attach() needs vpContent to already hold an adapter, so the fragment list must
            // arrive before the titles; it then rebuilds the tabs from the adapter's page count,
            // which the post block above styles after it runs, and titles must be at least as many
            // as pages or tabTitles[position] fails.
            TabLayoutMediator(this, binding.vpContent) { tab, position ->
                tab.text = tabTitles[position]
            }.attach()
        }
    }

    private fun updateTabTextAppearance(tab: TabLayout.Tab, isSelected: Boolean) {
        // The custom view is inflated once per tab and reused, so repeated select and unselect
        // calls only restyle the same TextView.
        val customView = tab.customView ?: layoutInflater.inflate(R.layout.layout_tab_text, null)
            .also { tab.customView = it }

        customView.findViewById<TextView>(R.id.tv_tab_title).apply {
            setText(tab.text)
            setTypeface(if (isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, matching getDimension, which already returns
            // pixels.
            setTextSize(0, resources.getDimension(R.dimen.text_size_16))
            setTextColor(
                ContextCompat.getColor(
                    context,
                    if (isSelected) R.color.base_text_40C461 else R.color.base_text_37414D
                )
            )
        }
    }
}
