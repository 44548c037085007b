/*
 * Builds the data for the main screen: five bottom-tab fragments, five matching tab icons with
 * labels, and eight shortcut entries that pair an icon and label with an activity class. All three
 * lists are filled once in init, exposed as read-only LiveData, and can later be replaced whole
 * through the update methods. Fragments and tabs are matched by position, so index 0 pairs the map
 * fragment with the map tab. Reordering one list without the other mismatches them.
 */
package com.valledor.rtksurvey.viewmodel

import android.app.Application
import android.content.res.Configuration

import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.activity.map.CompassActivity
import com.valledor.rtksurvey.activity.map.LocationSharingActivity
import com.valledor.rtksurvey.activity.map.OdometerActivity
import com.valledor.rtksurvey.activity.map.TrackLibraryActivity
import com.valledor.rtksurvey.activity.map.TravelDataActivity
import com.valledor.rtksurvey.activity.map.WaypointLibraryActivity
import com.valledor.rtksurvey.activity.other.ShopActivity
import com.valledor.rtksurvey.bean.OtherFunctionsItem
import com.valledor.rtksurvey.bean.TabItem
import com.valledor.rtksurvey.fragment.DeviceFragment
import com.valledor.rtksurvey.fragment.MapFragment
import com.valledor.rtksurvey.fragment.MeasureFragment
import com.valledor.rtksurvey.fragment.MyFragment
import com.valledor.rtksurvey.fragment.ProjectFragment

class MainViewModel(application: Application) : AndroidViewModel(application) {
    private val _otherFunctionsItems = MutableLiveData<List<OtherFunctionsItem>?>()
    private val _fragments = MutableLiveData<List<Fragment>?>()
    private val _tabItems = MutableLiveData<List<TabItem>?>()

    /**
     * Labels come from a context built on a copy of the app configuration, created on first use by
     * loadOtherFunctionsItems in init, so they are resolved once per ViewModel.
     */
    private val context by lazy {
        application.createConfigurationContext(Configuration(application.resources.configuration))
    }

    /**
     * The LiveData fields above must stay declared before this block, because property
     * initializers and init run in text order.
     */
    init {
        loadOtherFunctionsItems()
        loadFragments()
        loadTabItems()
    }

    private fun loadFragments() {
        _fragments.value = listOf(
            MapFragment(),
            ProjectFragment(),
            MeasureFragment(),
            DeviceFragment(),
            MyFragment()
        )
    }

    private fun loadOtherFunctionsItems() {
        // The panoramic map entry carries null instead of an activity class; what a tap on it does
        // is left to whoever consumes the list.
        _otherFunctionsItems.value = listOf(
            OtherFunctionsItem(
                R.mipmap.mall, context.getString(R.string.mall),
                ShopActivity::class.java
            ),
            OtherFunctionsItem(
                R.mipmap.waypoint, context.getString(R.string.landmark_library),
                WaypointLibraryActivity::class.java
            ),
            OtherFunctionsItem(
                R.mipmap.trajectory, context.getString(R.string.trajectory_library),
                TrackLibraryActivity::class.java
            ),

            OtherFunctionsItem(
                R.mipmap.panorama, context.getString(R.string.panoramic_map), null
            ),
            OtherFunctionsItem(
                R.mipmap.compass, context.getString(R.string.compass),
                CompassActivity::class.java
            ),
            OtherFunctionsItem(
                R.mipmap.odometer, context.getString(R.string.odometer),
                OdometerActivity::class.java
            ),

            OtherFunctionsItem(
                R.mipmap.sailing_data, context.getString(R.string.sailing_data),
                TravelDataActivity::class.java
            ),

            OtherFunctionsItem(
                R.mipmap.link,
                context.getString(R.string.location_sharing), LocationSharingActivity::class.java
            )
        )
    }

    /**
     * Each selector drawable sits at the same index as its fragment in loadFragments.
     */
    private fun loadTabItems() {
        _tabItems.value = listOf(
            TabItem(R.drawable.map_selector, context.getString(R.string.tab_map)),
            TabItem(R.drawable.project_selector, context.getString(R.string.tab_project)),
            TabItem(R.drawable.measure_selector, context.getString(R.string.tab_measure)),
            TabItem(R.drawable.device_selector, context.getString(R.string.tab_device)),
            TabItem(R.drawable.my_selector, context.getString(R.string.tab_my))
        )
    }

    val fragments: LiveData<List<Fragment>?> get() = _fragments
    val otherFunctionsItems: LiveData<List<OtherFunctionsItem>?> get() = _otherFunctionsItems
    val tabItems: LiveData<List<TabItem>?> get() = _tabItems

    /**
     * Each update replaces the whole list; MutableLiveData.value must be set on the main thread.
     */
    fun updateFragments(fragments: List<Fragment>) {
        _fragments.value = fragments
    }

    /**
     * Replaces all shortcut entries at once; observers receive the new list as a whole.
     */
    fun updateOtherFunctionsItems(items: List<OtherFunctionsItem>) {
        _otherFunctionsItems.value = items
    }

    fun updateTabItems(items: List<TabItem>) {
        _tabItems.value = items
    }
}
