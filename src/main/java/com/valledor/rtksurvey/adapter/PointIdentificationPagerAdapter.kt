/*
 * Backs a ViewPager2 with a fixed five pages, each a new PointIdentificationFragment built from
 * its page index 0 to 4; FragmentStateAdapter saves and restores their state.
 */
package com.valledor.rtksurvey.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.valledor.rtksurvey.fragment.measure.PointIdentificationFragment

class PointIdentificationPagerAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {
    override fun getItemCount(): Int = 5

    override fun createFragment(position: Int): Fragment {
        return PointIdentificationFragment.newInstance(position)
    }
}
