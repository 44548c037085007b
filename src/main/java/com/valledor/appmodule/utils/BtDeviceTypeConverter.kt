/*
 * Saves a BtDeviceTypeEnum in an ObjectBox property as its ordinal Int and reads it back, giving
 * UNKNOWN for a null value or an ordinal with no matching entry.
 */
package com.valledor.appmodule.utils

import com.valledor.appmodule.bean.BtDeviceTypeEnum
import io.objectbox.converter.PropertyConverter

class BtDeviceTypeConverter : PropertyConverter<BtDeviceTypeEnum, Int> {
    override fun convertToDatabaseValue(entityProperty: BtDeviceTypeEnum?): Int? {
        return entityProperty?.ordinal
    }

    override fun convertToEntityProperty(databaseValue: Int?): BtDeviceTypeEnum {
        if (databaseValue == null) {
            return BtDeviceTypeEnum.UNKNOWN
        }
        // getOrNull turns a negative or too-large ordinal, such as 99, into null, so the lookup
        // never throws.
        return BtDeviceTypeEnum.entries.getOrNull(databaseValue) ?: BtDeviceTypeEnum.UNKNOWN
    }
}
