/*
 * Persists an ElevationTypeEnum as its ordinal Int in ObjectBox and restores it, defaulting to
 * ELLIPSOID when the value is null or matches no entry.
 */
package com.valledor.appmodule.utils

import com.valledor.appmodule.bean.ElevationTypeEnum
import io.objectbox.converter.PropertyConverter

class ElevationTypeConverter : PropertyConverter<ElevationTypeEnum, Int> {
    override fun convertToDatabaseValue(entityProperty: ElevationTypeEnum?): Int? {
        return entityProperty?.ordinal
    }

    override fun convertToEntityProperty(databaseValue: Int?): ElevationTypeEnum {
        if (databaseValue == null) {
            return ElevationTypeEnum.ELLIPSOID
        }
        return ElevationTypeEnum.entries.getOrNull(databaseValue) ?: ElevationTypeEnum.ELLIPSOID
    }
}
