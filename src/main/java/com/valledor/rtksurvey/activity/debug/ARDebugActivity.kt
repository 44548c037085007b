/*
 * Shows the camera picture from an ARCore session. The toolbar is set up first, then initData
 * passes the layout's GL surface to ArSessionSurface, which opens the session.
 */
package com.valledor.rtksurvey.activity.debug

import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.rtksurvey.activity.debug.ar.ArSessionSurface
import com.valledor.rtksurvey.databinding.ActivityArDebugBinding

/** AR debug screen: the camera's picture through an ARCore session. */
class ARDebugActivity : BaseActivity<ActivityArDebugBinding>() {

    override fun loadFeatures() {
        super.loadFeatures()
        addFeature(ToolbarFeature(rootView = binding.root, title = "AR Debug") {
            ImmersionBarFeature(it).onAttach(this)
        })
    }

    override fun initView() {
    }

    override fun initData() {
        // The result is not stored; once the session opens, the activity's lifecycle holds it as
        // an observer.
        ArSessionSurface(this, binding.svContent)
    }
}
