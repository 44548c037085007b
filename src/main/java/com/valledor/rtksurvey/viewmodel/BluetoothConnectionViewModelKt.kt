package com.valledor.rtksurvey.viewmodel

import com.valledor.common.bean.RtkCmd
import com.valledor.common.bean.RtkDType

/**
 * 从RtkDType转换为DeviceTypeEnum
 * 
 * @return 对应的设备类型枚举，如果找不到则返回null
 */
fun RtkDType.toDeviceTypeEnum(): RtkCmd.DeviceTypeEnum? =
    RtkCmd.DeviceTypeEnum.entries.firstOrNull { it.type == deviceName }
