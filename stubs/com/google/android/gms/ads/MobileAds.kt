// Stand-in for Google Mobile Ads' MobileAds (play-services-ads; its API artifact is not served): ads are not rebuilt, so initialising only reports completion.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {
    /** Reports completion on the main thread, with no ad network adapter. */
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener?) {
        if (listener == null) return
        Handler(Looper.getMainLooper()).post { listener.onInitializationComplete(InitializationStatus()) }
    }
}
