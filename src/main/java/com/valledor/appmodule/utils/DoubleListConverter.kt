/*
 * Stores a list of doubles as one comma-joined string and splits it back, returning an empty list
 * for null or empty text.
 */
package com.valledor.appmodule.utils

import io.objectbox.converter.PropertyConverter

class DoubleListConverter : PropertyConverter<List<Double>, String> {
    override fun convertToDatabaseValue(entityProperty: List<Double>?): String? {
        // A null list is written as "", which reads back as an empty list.
        return entityProperty?.joinToString(",") ?: ""
    }

    override fun convertToEntityProperty(databaseValue: String?): List<Double> {
        if (databaseValue.isNullOrEmpty()) {
            return emptyList()
        }
        // Parts that don't parse are dropped: "1.5,x,2" yields [1.5, 2.0].
        return databaseValue.split(",").mapNotNull { it.toDoubleOrNull() }
    }
}
