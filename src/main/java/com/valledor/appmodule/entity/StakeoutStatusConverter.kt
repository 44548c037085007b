/*
 * Stores the stakeout status as its enum ordinal and maps it back, decoding null or unknown
 * ordinals as NOT_STAKED.
 */
package com.valledor.appmodule.entity

import io.objectbox.converter.PropertyConverter

/**
 * 放样状态转换器。
 * ObjectBox 不支持枚举，使用 Int 存储。
 */
class StakeoutStatusConverter : PropertyConverter<StakeoutStatusEnum, Int> {
    override fun convertToEntityProperty(databaseValue: Int?): StakeoutStatusEnum {
        // 使用 NOT_STAKED 作为兜底值，确保非空
        return StakeoutStatusEnum.entries.getOrNull(databaseValue ?: -1) ?: StakeoutStatusEnum.NOT_STAKED
    }

    override fun convertToDatabaseValue(entityProperty: StakeoutStatusEnum?): Int? {
        // Stored values depend on the declaration order of the entries.
        return entityProperty?.ordinal
    }
}
