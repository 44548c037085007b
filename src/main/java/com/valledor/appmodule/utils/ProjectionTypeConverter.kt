/*
 * Maps a ProjectionTypeEnum to its ordinal for ObjectBox and back, so the order of its entries
 * must stay fixed once data exists.
 */
package com.valledor.appmodule.utils

import com.valledor.coordsys.bean.ProjectionTypeEnum
import io.objectbox.converter.PropertyConverter

/**
 * 投影类型转换器
 */
class ProjectionTypeConverter : PropertyConverter<ProjectionTypeEnum, Int> {
    override fun convertToDatabaseValue(entityProperty: ProjectionTypeEnum?): Int? {
        return entityProperty?.ordinal
    }

    override fun convertToEntityProperty(databaseValue: Int?): ProjectionTypeEnum {
        // Missing or unknown values become TMERC.
        return databaseValue?.let { ProjectionTypeEnum.entries.getOrNull(it) } ?: ProjectionTypeEnum.TMERC
    }
}
