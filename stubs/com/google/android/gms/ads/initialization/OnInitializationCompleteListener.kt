// Stand-in for Google Mobile Ads' OnInitializationCompleteListener (play-services-ads; its API artifact is not served): ads are not rebuilt.
package com.google.android.gms.ads.initialization

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(status: InitializationStatus)
}
