// Stand-in for the QXWZ RTCM SDK (native, not served): the options of the SDK (account, callback, BDS format).
package com.qxwz.sdk.config

import com.qxwz.sdk.holder.CameraRepository

class SdkConfig {
    var options = CameraRepository()
}
