// Stand-in for the QXWZ RTCM SDK (native, not served): kinds of account key.
package com.qxwz.sdk.types

enum class KeyType {
    QXWZ_SDK_KEY_TYPE_DSK
}
