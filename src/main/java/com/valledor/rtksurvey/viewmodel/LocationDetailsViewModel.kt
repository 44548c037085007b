/*
 * Supplies a two-page tabbed screen: one list holds a location page and a base-station page, the
 * other holds the matching tab titles. Both are filled once in init and exposed read-only through
 * LiveData. Title i labels fragment i, so the two lists must change together.
 */
package com.valledor.rtksurvey.viewmodel

import android.app.Application
import android.content.res.Configuration

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.valledor.appmodule.base.BaseFragment
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.fragment.other.BaseStationDetailsFragment
import com.valledor.rtksurvey.fragment.other.LocationDetailsFragment

class LocationDetailsViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Strings are read from a copy of the app configuration, taken on first use, which happens
     * inside init.
     */
    private val context by lazy {
        application.createConfigurationContext(Configuration(application.resources.configuration))
    }

    private val _fragments = MutableLiveData<List<BaseFragment<*>>>()
    private val _tabTitles = MutableLiveData<List<String>>()

    init {
        loadFragments()
        loadTabTitles()
    }

    private fun loadFragments() {
        _fragments.value = listOf(
            LocationDetailsFragment(),
            BaseStationDetailsFragment()
        )
    }

    private fun loadTabTitles() {
        _tabTitles.value = listOf(
            context.getString(R.string.btn_location),
            context.getString(R.string.btn_base_station)
        )
    }

    val fragments: LiveData<List<BaseFragment<*>>> = _fragments
    val tabTitles: LiveData<List<String>> = _tabTitles
}
