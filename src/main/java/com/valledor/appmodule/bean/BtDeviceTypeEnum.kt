package com.valledor.appmodule.bean

/**
 *   蓝牙设备类型（RTK）未知，主机，从机（安卓，linux）
 */
enum class BtDeviceTypeEnum {
    /**
     * 未知
     */
    UNKNOWN,

    /**
     * 立方s3
     */
    CUBE_RTK_S3,

    /**
     * 立方LINUX主机
     */
    CUBE_RTK_LINUX,

    /**
     * 立方安卓从机
     */
    CUBE_RTK_ANDROID,

    /**
     * 圆形主机
     */
    ROUND_RTK,

    /**
     * 多功能手持660 v2
     */
    HANDHELD_660_V2_RTK,

    /**
     * 多功能手持660 v3从机
     */
    HANDHELD_660_V3_RTK,
    /**
     * 多功能手持660 v4从机
     */
    HANDHELD_660_V4_RTK,

    /**
     * 板卡780 EAFBC
     */
    BOARD_780_EAFBC,

    /**
     * Inserting or reordering entries here shifts the ordinal and compareTo results of every later
     * entry, so place new types after P10.
     */
    C10,

    /**
     * D10主机
     */
    D10,

    /**
     * M10圆形主机
     */
    M10,

    /**
     * P10主机
     */
    P10,
}
