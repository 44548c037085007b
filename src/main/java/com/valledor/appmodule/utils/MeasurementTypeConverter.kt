/*
 * Persists a MeasurementType as its ordinal in ObjectBox, so the order of the enum entries is part
 * of the stored format.
 */
package com.valledor.appmodule.utils

import com.valledor.appmodule.bean.MeasurementType
import io.objectbox.converter.PropertyConverter

/**
 * 测量类型转换器
 */
class MeasurementTypeConverter : PropertyConverter<MeasurementType, Int> {
    override fun convertToDatabaseValue(entityProperty: MeasurementType?): Int? {
        return entityProperty?.ordinal
    }

    override fun convertToEntityProperty(databaseValue: Int?): MeasurementType {
        // Null or unknown ordinals read back as TRACK.
        return databaseValue?.let { MeasurementType.entries.getOrNull(it) } ?: MeasurementType.TRACK
    }
}
