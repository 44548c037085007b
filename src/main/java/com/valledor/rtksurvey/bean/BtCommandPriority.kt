package com.valledor.rtksurvey.bean

/**
 * Lower value sorts first when used as a BtSendData priority.
 */
enum class BtCommandPriority(val value: Int) {
    CRITICAL(0),    // 关键命令
    HIGH(250),      // 重要命令
    NORMAL(500),    // 常规命令
    LOW(750),       // 低优先级命令
    BACKGROUND(1000) // 后台命令
}
