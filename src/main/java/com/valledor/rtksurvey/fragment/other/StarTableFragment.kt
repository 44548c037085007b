/*
 * Shows the star table layout through view binding; its initView and initData hooks do nothing.
 */
package com.valledor.rtksurvey.fragment.other

import com.valledor.appmodule.base.BaseFragment
import com.valledor.rtksurvey.databinding.FragmentStarTableBinding

class StarTableFragment : BaseFragment<FragmentStarTableBinding>(){

    override fun initView() {

    }

    override fun initData() {

    }

}
