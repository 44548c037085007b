// Stand-in for the QXWZ RTCM SDK (native, not served): the five-slot holder its options and key settings are passed in.
package com.qxwz.sdk.holder

class CameraRepository {
    var first: Any? = null
    var second: Any? = null
    var third: Any? = null
    var fourth: Any? = null
    var fifth: Any? = null
}
