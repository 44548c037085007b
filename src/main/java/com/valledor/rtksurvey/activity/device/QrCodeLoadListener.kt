/*
 * Glide request listener that changes the QR frame background: the normal placeholder once the
 * bitmap is ready, the error placeholder when loading fails.
 */
package com.valledor.rtksurvey.activity.device

import android.graphics.Bitmap

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.databinding.ActivityDiffServicesBinding

class QrCodeLoadListener(private val binding: ActivityDiffServicesBinding) :
    RequestListener<Bitmap> {
    override fun onResourceReady(
        resource: Bitmap,
        model: Any,
        target: Target<Bitmap>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        binding.layoutCorsServices.llQrCode.setBackgroundResource(R.drawable.bg_qr_code_placeholder)
        // Returning false lets Glide carry on and place the bitmap into the target itself.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Bitmap>,
        isFirstResource: Boolean
    ): Boolean {
        binding.layoutCorsServices.llQrCode.setBackgroundResource(R.drawable.bg_qr_code_placeholder_load_error)
        // Returning false lets Glide still run the target's own failure handling after the
        // background has been changed.
        return false
    }
}
