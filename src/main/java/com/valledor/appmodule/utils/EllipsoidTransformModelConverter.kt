/*
 * Converts an EllipsoidTransformModelEnum to its ordinal Int for ObjectBox and back, yielding NONE
 * for a null column or an ordinal outside the entries.
 */
package com.valledor.appmodule.utils

import com.valledor.coordsys.bean.EllipsoidTransformModelEnum
import io.objectbox.converter.PropertyConverter

class EllipsoidTransformModelConverter : PropertyConverter<EllipsoidTransformModelEnum, Int> {
    override fun convertToDatabaseValue(entityProperty: EllipsoidTransformModelEnum?): Int? {
        return entityProperty?.ordinal
    }

    override fun convertToEntityProperty(databaseValue: Int?): EllipsoidTransformModelEnum {
        if (databaseValue == null) {
            return EllipsoidTransformModelEnum.NONE
        }
        // Inserting or reordering entries shifts ordinals and so changes how existing rows decode.
        return EllipsoidTransformModelEnum.entries.getOrNull(databaseValue)
            ?: EllipsoidTransformModelEnum.NONE
    }
}
