/*
 * Builds a repair function that, for each entity, copies the original geodetic latitude, longitude
 * and height into the matching current field when the current value is null or 0.0. Fields are
 * read and written by reflection on the runtime class, so T must declare these six fields
 * directly. entityClass only names the type in log messages. Entities are changed in place, and
 * the returned list holds those with at least one copied value for the caller to save.
 */
package com.valledor.appmodule.utils

import android.util.Log

// Fills missing current coordinates from the original ones; returns only changed entities.
fun <T : Any> migratePointTableForCurrentCoordinate(entityClass: Class<T>) = { allEntities: List<T> ->
    val fixedEntities = mutableListOf<T>()
    for (entity in allEntities) {
        var needUpdate = false
        
        try {
            val currentLatField = entity.javaClass.getDeclaredField("currentGeodeticLatitude")
            val origLatField = entity.javaClass.getDeclaredField("originalGeodeticLatitude")
            
            currentLatField.isAccessible = true
            origLatField.isAccessible = true
            
            // A value of another type than Double casts to null and is then treated as missing.
            val currentLatValue = currentLatField.get(entity) as? Double
            val origLatValue = origLatField.get(entity) as? Double
            
            // Zero counts as unset, so a current 0.0 with an original 48.1 becomes 48.1. With both
            // at 0.0 the copy changes nothing, but the entity is still reported.
            if ((currentLatValue == null || currentLatValue == 0.0) && origLatValue != null) {
                currentLatField.set(entity, origLatValue)
                needUpdate = true
            }
            
            val currentLonField = entity.javaClass.getDeclaredField("currentGeodeticLongitude")
            val origLonField = entity.javaClass.getDeclaredField("originalGeodeticLongitude")
            
            currentLonField.isAccessible = true
            origLonField.isAccessible = true
            
            val currentLonValue = currentLonField.get(entity) as? Double
            val origLonValue = origLonField.get(entity) as? Double
            
            if ((currentLonValue == null || currentLonValue == 0.0) && origLonValue != null) {
                currentLonField.set(entity, origLonValue)
                needUpdate = true
            }
            
            val currentHeightField = entity.javaClass.getDeclaredField("currentGeodeticHeight")
            val origHeightField = entity.javaClass.getDeclaredField("originalGeodeticHeight")
            
            currentHeightField.isAccessible = true
            origHeightField.isAccessible = true
            
            val currentHeightValue = currentHeightField.get(entity) as? Double
            val origHeightValue = origHeightField.get(entity) as? Double
            
            if ((currentHeightValue == null || currentHeightValue == 0.0) && origHeightValue != null) {
                currentHeightField.set(entity, origHeightValue)
                needUpdate = true
            }
            
        } catch (e: NoSuchFieldException) {
            // One try covers all three pairs. A missing field therefore skips the pairs after it,
            // while copies made before it stay and are still reported by the check below.
            Log.w("DataMigrationUtils", "Field not found in ${entityClass.simpleName}: ${e.message}")
        } catch (e: IllegalAccessException) {
            Log.w("DataMigrationUtils", "Cannot access field in ${entityClass.simpleName}: ${e.message}")
        }
        
        if (needUpdate) {
            fixedEntities.add(entity)
        }
    }
    fixedEntities
}
