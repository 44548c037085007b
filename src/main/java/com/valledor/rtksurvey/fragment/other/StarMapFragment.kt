/*
 * Shows the star map layout through view binding; its initView and initData hooks do nothing.
 */
package com.valledor.rtksurvey.fragment.other

import com.valledor.appmodule.base.BaseFragment
import com.valledor.rtksurvey.databinding.FragmentStarMapBinding

class StarMapFragment : BaseFragment<FragmentStarMapBinding>() {
    override fun initView() {

    }

    override fun initData() {

    }
}
