/*
 * Maps a CoordinateTypeEnum to its ordinal Int for ObjectBox storage and back, using GEODETIC when
 * the column is null or the ordinal is out of range.
 */
package com.valledor.appmodule.utils

import com.valledor.coordsys.bean.CoordinateTypeEnum
import io.objectbox.converter.PropertyConverter

class CoordinateTypeConverter : PropertyConverter<CoordinateTypeEnum, Int> {
    override fun convertToDatabaseValue(entityProperty: CoordinateTypeEnum?): Int? {
        return entityProperty?.ordinal
    }

    override fun convertToEntityProperty(databaseValue: Int?): CoordinateTypeEnum {
        if (databaseValue == null) {
            return CoordinateTypeEnum.GEODETIC
        }
        return CoordinateTypeEnum.entries.getOrNull(databaseValue) ?: CoordinateTypeEnum.GEODETIC
    }
}
