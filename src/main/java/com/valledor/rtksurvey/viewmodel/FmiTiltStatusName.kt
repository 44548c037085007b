/*
 * Maps a tilt measurement status to its enum constant name wherever a CharSequence transform is
 * expected.
 */
package com.valledor.rtksurvey.viewmodel

import com.valledor.common.bean.RtkCmd

/**
 * 倾斜测量状态枚举转名称函数
 * 
 * 将倾斜测量状态枚举转换为字符串名称
 */
private object FmiTiltStatusName : (RtkCmd.FMITiltMeasurementStatusEnum) -> CharSequence {
    override fun invoke(it: RtkCmd.FMITiltMeasurementStatusEnum): CharSequence {
        return it.name
    }
}
