/*
 * Saves a StakeoutStatusEnum as its ordinal and restores it, which ties stored rows to the current
 * order of the entries.
 */
package com.valledor.appmodule.utils

import com.valledor.appmodule.bean.StakeoutStatusEnum
import io.objectbox.converter.PropertyConverter

/**
 * 放样状态转换器
 */
class StakeoutStatusConverter : PropertyConverter<StakeoutStatusEnum, Int> {
    override fun convertToDatabaseValue(entityProperty: StakeoutStatusEnum?): Int? {
        return entityProperty?.ordinal
    }

    override fun convertToEntityProperty(databaseValue: Int?): StakeoutStatusEnum {
        // A null or out-of-range value reads as UNSTAKED.
        return databaseValue?.let { StakeoutStatusEnum.entries.getOrNull(it) } ?: StakeoutStatusEnum.UNSTAKED
    }
}
