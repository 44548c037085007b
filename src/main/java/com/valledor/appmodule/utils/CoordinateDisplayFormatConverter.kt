/*
 * Stores a CoordinateDisplayFormatEnum as its ordinal Int for ObjectBox and decodes it, treating
 * null or an ordinal with no entry as GEODETIC_DEGREES.
 */
package com.valledor.appmodule.utils

import com.valledor.coordsys.bean.CoordinateDisplayFormatEnum
import io.objectbox.converter.PropertyConverter

class CoordinateDisplayFormatConverter : PropertyConverter<CoordinateDisplayFormatEnum, Int> {
    override fun convertToDatabaseValue(entityProperty: CoordinateDisplayFormatEnum?): Int? {
        return entityProperty?.ordinal
    }

    override fun convertToEntityProperty(databaseValue: Int?): CoordinateDisplayFormatEnum {
        if (databaseValue == null) {
            return CoordinateDisplayFormatEnum.GEODETIC_DEGREES
        }
        // Ordinals follow declaration order, so reordering entries changes what existing rows
        // decode to.
        return CoordinateDisplayFormatEnum.entries.getOrNull(databaseValue)
            ?: CoordinateDisplayFormatEnum.GEODETIC_DEGREES
    }
}
