package com.valledor.appmodule.entity

/**
 * 放样状态枚举。
 * 表示目标点的放样状态。
 */
enum class StakeoutStatusEnum {
    /** 未放样 */
    NOT_STAKED,

    /** 已放样 */
    STAKED
}
