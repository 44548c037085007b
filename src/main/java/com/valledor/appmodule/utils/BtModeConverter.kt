/*
 * Persists a BtModeEnum as its ordinal Int for ObjectBox and restores it, falling back to BLE when
 * the stored value is null or matches no entry's ordinal.
 */
package com.valledor.appmodule.utils

import com.valledor.appmodule.bean.BtModeEnum
import io.objectbox.converter.PropertyConverter

class BtModeConverter : PropertyConverter<BtModeEnum, Int> {
    override fun convertToDatabaseValue(entityProperty: BtModeEnum?): Int? {
        return entityProperty?.ordinal
    }

    override fun convertToEntityProperty(databaseValue: Int?): BtModeEnum {
        if (databaseValue == null) {
            return BtModeEnum.BLE
        }
        return BtModeEnum.entries.getOrNull(databaseValue) ?: BtModeEnum.BLE
    }
}
