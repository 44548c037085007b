/*
 * Holds the two fragments shown on the map screen, an outdoor navigation data page and an
 * elevation curve chart, as LiveData that a caller can replace whole with updateFragments.
 */
package com.valledor.rtksurvey.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valledor.rtksurvey.fragment.map.ElevationCurveChartFragment
import com.valledor.rtksurvey.fragment.map.OutdoorNavDataItemFragment

class MapViewModel: ViewModel() {

    private val _fragments = MutableLiveData<List<Fragment>>()

    init {
        loadFragments()
    }

    private fun loadFragments() {
        _fragments.value = listOf(
            OutdoorNavDataItemFragment(),
            ElevationCurveChartFragment()
        )
    }

    val fragments: LiveData<List<Fragment>>
        get() = _fragments

    /**
     * Must be called on the main thread, since it sets value.
     */
    fun updateFragments(fragments: List<Fragment>) {
        _fragments.value = fragments
    }

}
