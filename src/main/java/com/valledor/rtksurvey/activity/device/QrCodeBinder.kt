/*
 * Given the activity's view binding, it loads an already decoded QR bitmap through Glide into the
 * CORS layout's QR image view, with no animation. QrCodeLoadListener then sets the frame
 * background on success or on failure.
 */
package com.valledor.rtksurvey.activity.device

import android.graphics.Bitmap

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.valledor.rtksurvey.databinding.ActivityDiffServicesBinding

internal class QrCodeBinder(
    private val activity: DiffServicesActivity,
    private val decodedBitmap: Bitmap
) : Function1<ActivityDiffServicesBinding, Unit> {
    override fun invoke(binding: ActivityDiffServicesBinding) {
        // Disk caching is off for this request, so the load uses the bitmap passed in rather than
        // any disk copy.
        val diskCacheStrategy = DiskCacheStrategy.NONE
        Glide.with(activity.context)
            .asBitmap()
            .load(decodedBitmap)
            .apply(RequestOptions().diskCacheStrategy(diskCacheStrategy))
            .diskCacheStrategy(diskCacheStrategy)
            .dontAnimate()
            .listener(QrCodeLoadListener(binding))
            .into(binding.layoutCorsServices.ivQrCode)
    }
}
