/*
 * Shows travel statistics as a two-column list of fixed detail items, built on the shared
 * BaseOutdoorNavDataItemActivity flow. It watches the track list but not the coordinate snapshot,
 * uses the style 1 details adapter and marks its data items as not configurable. initView builds
 * the display manager and the RecyclerView. initData fills the details from the default travel
 * data item map, refreshes their displayed values and then starts observing the ViewModel.
 */
package com.valledor.rtksurvey.activity.map

import androidx.recyclerview.widget.RecyclerView
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.adapter.BaseDetailsAdapter
import com.valledor.rtksurvey.adapter.OutdoorNavDataDetailsStyle1Adapter
import com.valledor.rtksurvey.base.BaseOutdoorNavDataItemActivity
import com.valledor.rtksurvey.base.BaseOutdoorNavDataItemActivity.PageType
import com.valledor.rtksurvey.base.BaseOutdoorNavDataItemActivity.RecyclerViewConfig
import com.valledor.rtksurvey.bean.OutdoorNavSettingsBean
import com.valledor.rtksurvey.databinding.ActivityTravelDataBinding

/**
 * 旅行数据页面
 * Features:
 * - Display travel statistics in list format
 */
class TravelDataActivity :
    BaseOutdoorNavDataItemActivity<ActivityTravelDataBinding>() {

    // 是否观察轨迹列表
    override fun shouldObserveTrackList(): Boolean = true

    /**
     * Only track list changes matter for travel statistics, so coordinate snapshot updates are
     * turned off.
     */
    override fun shouldObserveCoordinateSnapshot(): Boolean = false

    override val pageType: PageType get() = PageType.TRAVEL_DATA

    override val recyclerView: RecyclerView get() = binding.rvOutdoorNavDataDetails

    /**
     * Two columns with custom spacing that includes the outer edges; the first row gets an extra
     * item_spacing at the top.
     */
    override val recyclerViewConfig: RecyclerViewConfig get() = RecyclerViewConfig(
        spanCount = 2,
        useCustomSpacing = true,
        spacing = R.dimen.checkbox_margin_bottom,
        horizontalSpacing = R.dimen.travel_data_item_background,
        verticalSpacing = R.dimen.item_spacing,
        firstRowExtraTop = R.dimen.item_spacing,
        includeEdge = true,
    )

    /**
     * Tells the base class that this page's item set is fixed and not user-configurable.
     */
    override val isDataItemConfigurable: Boolean get() = false

    override fun createAdapter(): BaseDetailsAdapter<*> =
        OutdoorNavDataDetailsStyle1Adapter()

    override fun initView() {
        initOutdoorNavDataItemDisplayManager()
        initRvOutdoorNavDataItems()
    }

    override fun initData() {
        initOutdoorNavDataDetailsItems()
        observeViewModel()
    }

    override fun loadFeatures() {
        super.loadFeatures()
        addFeature(
            ToolbarFeature(
                rootView = binding.root,
                title = getString(R.string.outdoor_navigation_data_travel_data),
                onBindingReady = { root ->
                    ImmersionBarFeature(root).onAttach(this)
                },
            )
        )
    }

    /**
     * Builds the details from the default travel data item map's values, in that map's iteration
     * order.
     */
    private fun initOutdoorNavDataDetailsItems() {
        val items = createDetailsItemsFromDataItemInfos(OutdoorNavSettingsBean.getDefaultTravelDataItemsMap().values.toList())
        // The items are published before refreshAllDisplayValues so the refresh has entries to
        // fill. observeViewModel is attached only after this, in initData.
        _detailsItems.value = items
        // 首次加载时同步显示值
        refreshAllDisplayValues()
    }
}
