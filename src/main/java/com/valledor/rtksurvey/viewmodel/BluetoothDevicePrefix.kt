package com.valledor.rtksurvey.viewmodel

/**
 * 蓝牙设备前缀常量
 * 
 * 定义各种蓝牙设备的名称前缀
 */
object BluetoothDevicePrefix {
    /** ICE */
    const val ICE = "ICE"

    /** M10 */
    const val M10 = "ICEM10"

    /** P10 */
    const val P10 = "ICEP10"

    /** C10 */
    const val C10 = "ICEC10"

    /** D10 */
    const val D10 = "ICED10"

    /**
     * ICE is also the start of ICEM10, ICEP10, ICEC10 and ICED10, so a startsWith check must try
     * those first.
     */
    const val ROUNDRTK = "BP"

    /** Handheld 660 RTK v2 */
    const val HANDHELD660V2RTK = "RTK_660V2"

    /** Handheld 660 RTK v3 */
    const val HANDHELD660V3RTK = "RTK_660V3"

    /** Handheld 660 RTK v4 */
    const val HANDHELD660V4RTK = "660V4"

    /** CubeRTK S */
    const val CUBERTK_S = "CubeRTK-S"

    /** CubeRTK L */
    const val CUBERTK_L = "CubeRTK-L"

    /** CubeRTK A */
    const val CUBERTK_A = "CubeRTK-A"

    const val BOARD780EAFBC = "780EAFBC"
}
