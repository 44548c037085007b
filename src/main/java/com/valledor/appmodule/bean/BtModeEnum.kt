/*
 * Parses a Bluetooth mode string by exact match; any unmatched string yields BLE.
 */
package com.valledor.appmodule.bean

enum class BtModeEnum(val mode:String) {
    BLE("BLE"),
    CLASSIC("CLASSIC");

    companion object{
        fun fromMode(mode: String):BtModeEnum{
           return entries.firstOrNull { it.mode == mode }?:BLE
        }
    }
}
