/*
 * Picks the Bluetooth transport; fromMode needs an exact, case-sensitive match, so "classic" gives
 * BLE.
 */
package com.valledor.rtksurvey.bean

/**
 * 蓝牙模式枚举类， 经典蓝牙/低功耗蓝牙
 */
enum class BtModeEnum(val mode: String) {
    BLE("BLE"),
    CLASSIC("Classic"),
    ;

    companion object {
        fun fromMode(mode: String): BtModeEnum {
            return BtModeEnum.entries.find { it.mode == mode } ?: BLE
        }
    }
}
