/*
 * Function object that hands a new list of page fragments to the UI manager for its ViewPager
 * adapter setup.
 */
package com.valledor.rtksurvey.fragment

import androidx.fragment.app.Fragment

/** UIManager ViewPager 适配器设置回调 */
internal class ViewPagerAdapterSetter(
    private val uiManager: MapFragment.UIManager
) : (List<Fragment>) -> Unit {

    override operator fun invoke(fragments: List<Fragment>) {
        uiManager.setupViewPagerAdapter(fragments)
    }
}
