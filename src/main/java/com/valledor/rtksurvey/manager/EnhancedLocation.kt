package com.valledor.rtksurvey.manager

import android.location.Location

/**
 * 增强位置数据类
 * 包含原始位置信息和额外的增强数据
 */
data class EnhancedLocation(
    val location: Location,
    var satelliteCount: Int = 0 // 可见卫星数量
)
