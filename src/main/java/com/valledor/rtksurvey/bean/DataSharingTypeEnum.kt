/*
 * Kinds of data that can be shared; currently only the coordinate system.
 */
package com.valledor.rtksurvey.bean

enum class DataSharingTypeEnum {
    COORDINATE_SYSTEM,    // 坐标系
}
