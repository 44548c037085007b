// Stand-in for Google Mobile Ads' InitializationStatus (play-services-ads; its API artifact is not served): ads are not rebuilt, so no ad network adapter is present.
package com.google.android.gms.ads.initialization

class InitializationStatus internal constructor() {
    /** Ad network adapters by class name and their state; none here. */
    val adapterStatusMap: Map<String, String> = emptyMap()
}
