/*
 * Converts a VerticalCorrectionModelEnum to its ordinal for ObjectBox storage and back; a null
 * enum is stored as null.
 */
package com.valledor.appmodule.utils

import com.valledor.coordsys.bean.VerticalCorrectionModelEnum
import io.objectbox.converter.PropertyConverter

/**
 * 垂直校正模型转换器
 */
class VerticalCorrectionModelConverter : PropertyConverter<VerticalCorrectionModelEnum, Int> {
    override fun convertToDatabaseValue(entityProperty: VerticalCorrectionModelEnum?): Int? {
        return entityProperty?.ordinal
    }

    override fun convertToEntityProperty(databaseValue: Int?): VerticalCorrectionModelEnum {
        // A stored value past the last entry, or a null, yields NONE rather than failing.
        return databaseValue?.let { VerticalCorrectionModelEnum.entries.getOrNull(it) } ?: VerticalCorrectionModelEnum.NONE
    }
}
