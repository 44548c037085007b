package com.valledor.rtksurvey.bean

/**
 * Only two sources; a new link type needs its own entry.
 */
enum class ReceivedDataType {
    TCP,  // TCP接收
    BT    // 蓝牙接收
}
