// Stand-in for the QXWZ RTCM SDK (native, not served): the account; keyConfig holds key type, key, secret, device id and device type.
package com.qxwz.sdk.config

import com.qxwz.sdk.holder.CameraRepository

class AccountInfo {
    var keyConfig: CameraRepository? = null
}
