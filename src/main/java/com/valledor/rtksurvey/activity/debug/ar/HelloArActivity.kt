/*
 * Shows the same ARCore camera picture with a settings menu. initView wires up HelloArView's
 * button, and initData keeps the ArSessionSurface so that the menu can reach its session.
 */
package com.valledor.rtksurvey.activity.debug.ar

import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.rtksurvey.databinding.ActivityHelloArBinding

/** AR demo: the camera's picture through an ARCore session, with its settings. */
class HelloArActivity : BaseActivity<ActivityHelloArBinding>() {

    /**
     * Set in initData. HelloArView reads its session on every settings tap.
     */
    lateinit var arSurface: ArSessionSurface
        private set

    override fun loadFeatures() {
        super.loadFeatures()
        addFeature(ToolbarFeature(rootView = binding.root, title = "Hello AR Debug") {
            ImmersionBarFeature(it).onAttach(this)
        })
    }

    override fun initView() {
        HelloArView(this)
    }

    override fun initData() {
        arSurface = ArSessionSurface(this, binding.svContent)
    }
}
