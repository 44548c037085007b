/*
 * Stores a GridPointTypeEnum in ObjectBox as its ordinal Int and reads it back, choosing GRID when
 * the value is null or no entry has that ordinal.
 */
package com.valledor.appmodule.utils

import com.valledor.appmodule.bean.GridPointTypeEnum
import io.objectbox.converter.PropertyConverter

class GridPointTypeConverter : PropertyConverter<GridPointTypeEnum, Int> {
    override fun convertToDatabaseValue(entityProperty: GridPointTypeEnum?): Int? {
        return entityProperty?.ordinal
    }

    override fun convertToEntityProperty(databaseValue: Int?): GridPointTypeEnum {
        if (databaseValue == null) {
            return GridPointTypeEnum.GRID
        }
        return GridPointTypeEnum.entries.getOrNull(databaseValue) ?: GridPointTypeEnum.GRID
    }
}
