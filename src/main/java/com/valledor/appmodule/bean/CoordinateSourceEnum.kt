package com.valledor.appmodule.bean

// 定义坐标来源枚举
enum class CoordinateSourceEnum {
    /**
     * UNKNOWN, MANUAL and RESTORED are all treated as untrusted by isTrusted().
     */
    UNKNOWN,
    //手机GPS定位
    GPS,
    //外部设备定位
    EXTERNAL_DEVICE,
    //手动输入
    MANUAL,
    //恢复的基准坐标
    RESTORED
}
