/*
 * Stores a HorizontalCorrectionModelEnum in ObjectBox as its ordinal and reads it back, so
 * reordering or inserting entries changes what saved rows mean.
 */
package com.valledor.appmodule.utils

import com.valledor.coordsys.bean.HorizontalCorrectionModelEnum
import io.objectbox.converter.PropertyConverter

/**
 * 水平校正模型转换器
 */
class HorizontalCorrectionModelConverter : PropertyConverter<HorizontalCorrectionModelEnum, Int> {
    override fun convertToDatabaseValue(entityProperty: HorizontalCorrectionModelEnum?): Int? {
        return entityProperty?.ordinal
    }

    override fun convertToEntityProperty(databaseValue: Int?): HorizontalCorrectionModelEnum {
        // Null or out-of-range values, such as 99, fall back to NONE.
        return databaseValue?.let { HorizontalCorrectionModelEnum.entries.getOrNull(it) } ?: HorizontalCorrectionModelEnum.NONE
    }
}
