/*
 * Stores a ZoneTypeEnum as its ordinal and reads it back, so the order of the entries fixes what
 * each stored number means.
 */
package com.valledor.appmodule.utils

import com.valledor.coordsys.bean.ZoneTypeEnum
import io.objectbox.converter.PropertyConverter

/**
 * 区域类型转换器
 */
class ZoneTypeConverter : PropertyConverter<ZoneTypeEnum, Int> {
    override fun convertToDatabaseValue(entityProperty: ZoneTypeEnum?): Int? {
        return entityProperty?.ordinal
    }

    override fun convertToEntityProperty(databaseValue: Int?): ZoneTypeEnum {
        // Null or unknown ordinals read as THREE_DEGREE.
        return databaseValue?.let { ZoneTypeEnum.entries.getOrNull(it) } ?: ZoneTypeEnum.THREE_DEGREE
    }
}
