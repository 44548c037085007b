package com.valledor.rtksurvey.activity.my

import android.widget.ImageView
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.rtksurvey.databinding.ActivityScanQrCordBinding

/**
 * QR code scanning screen. The camera is a device: no camera is bound here, so the preview stays
 * empty and nothing is scanned.
 */
class ScanQRCodeActivity : BaseActivity<ActivityScanQrCordBinding>() {

    override fun initData() {
        // Do nothing
    }

    override fun initView() {
        binding.ivFlashlight.setOnClickListener { onFlashToggleClick(binding.ivFlashlight) }
    }

    override fun loadFeatures() {
        super.loadFeatures()
        addFeature(ToolbarFeature(binding.root) { ImmersionBarFeature(it).onAttach(this) })
    }

    /**
     * The icon's selected state shows whether the torch is asked to be on.
     */
    private fun onFlashToggleClick(imageView: ImageView) {
        imageView.isSelected = !imageView.isSelected
    }
}
