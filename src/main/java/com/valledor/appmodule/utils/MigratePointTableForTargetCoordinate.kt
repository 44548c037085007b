/*
 * Builds a repair function that puts a default into every target coordinate field of each entity.
 * Geodetic, Cartesian and projected numbers get zero, the zone gets 0, the latitude band and
 * hemisphere get constants from CoordinateConstants, and the MGRS grid square gets an empty
 * string. Fields are found by name on the runtime class through reflection, and entityClass only
 * names the type in logs. Entities are changed in place, and the returned list, which the caller
 * must save, holds those where any field was null or at its zero value.
 */
package com.valledor.appmodule.utils

import android.util.Log
import com.valledor.appmodule.constants.CoordinateConstants

// Resets missing target coordinates to zero values; returns only changed entities.
fun <T : Any> migratePointTableForTargetCoordinate(entityClass: Class<T>) = { allEntities: List<T> ->
    val fixedEntities = mutableListOf<T>()
    for (entity in allEntities) {
        // Any one of the thirteen fields being unset is enough to report the entity.
        var needUpdate = false
        
        try {
            val targetLatField = entity.javaClass.getDeclaredField("targetGeodeticLatitude")
            targetLatField.isAccessible = true
            // A field of another type than Double casts to null and is handled like a missing
            // value.
            val targetLatValue = targetLatField.get(entity) as? Double
            // A stored 0.0 is rewritten as 0.0, so the value stays the same but the entity is
            // still reported. Only a nonzero value such as 12.5 is left alone and adds nothing.
            if (targetLatValue == null || targetLatValue == 0.0) {
                targetLatField.set(entity, 0.0)
                needUpdate = true
            }
            
            val targetLonField = entity.javaClass.getDeclaredField("targetGeodeticLongitude")
            targetLonField.isAccessible = true
            val targetLonValue = targetLonField.get(entity) as? Double
            if (targetLonValue == null || targetLonValue == 0.0) {
                targetLonField.set(entity, 0.0)
                needUpdate = true
            }
            
            val targetHeightField = entity.javaClass.getDeclaredField("targetGeodeticHeight")
            targetHeightField.isAccessible = true
            val targetHeightValue = targetHeightField.get(entity) as? Double
            if (targetHeightValue == null || targetHeightValue == 0.0) {
                targetHeightField.set(entity, 0.0)
                needUpdate = true
            }
            
            // The Cartesian X, Y and Z fields follow the same rule as the geodetic ones.
            val targetCartesianXField = entity.javaClass.getDeclaredField("targetCartesianX")
            targetCartesianXField.isAccessible = true
            val targetCartesianXValue = targetCartesianXField.get(entity) as? Double
            if (targetCartesianXValue == null || targetCartesianXValue == 0.0) {
                targetCartesianXField.set(entity, 0.0)
                needUpdate = true
            }
            
            val targetCartesianYField = entity.javaClass.getDeclaredField("targetCartesianY")
            targetCartesianYField.isAccessible = true
            val targetCartesianYValue = targetCartesianYField.get(entity) as? Double
            if (targetCartesianYValue == null || targetCartesianYValue == 0.0) {
                targetCartesianYField.set(entity, 0.0)
                needUpdate = true
            }
            
            val targetCartesianZField = entity.javaClass.getDeclaredField("targetCartesianZ")
            targetCartesianZField.isAccessible = true
            val targetCartesianZValue = targetCartesianZField.get(entity) as? Double
            if (targetCartesianZValue == null || targetCartesianZValue == 0.0) {
                targetCartesianZField.set(entity, 0.0)
                needUpdate = true
            }
            
            // Projected northing, easting and height likewise treat 0.0 as unset.
            val targetNorthingField = entity.javaClass.getDeclaredField("targetProjectedNorthing")
            targetNorthingField.isAccessible = true
            val targetNorthingValue = targetNorthingField.get(entity) as? Double
            if (targetNorthingValue == null || targetNorthingValue == 0.0) {
                targetNorthingField.set(entity, 0.0)
                needUpdate = true
            }
            
            val targetEastingField = entity.javaClass.getDeclaredField("targetProjectedEasting")
            targetEastingField.isAccessible = true
            val targetEastingValue = targetEastingField.get(entity) as? Double
            if (targetEastingValue == null || targetEastingValue == 0.0) {
                targetEastingField.set(entity, 0.0)
                needUpdate = true
            }
            
            val targetProjectedHeightField = entity.javaClass.getDeclaredField("targetProjectedHeight")
            targetProjectedHeightField.isAccessible = true
            val targetProjectedHeightValue = targetProjectedHeightField.get(entity) as? Double
            if (targetProjectedHeightValue == null || targetProjectedHeightValue == 0.0) {
                targetProjectedHeightField.set(entity, 0.0)
                needUpdate = true
            }
            
            val targetProjectedZoneField = entity.javaClass.getDeclaredField("targetProjectedZone")
            targetProjectedZoneField.isAccessible = true
            // The zone is read as an Int, so 0 and null both count as unset.
            val targetProjectedZoneValue = targetProjectedZoneField.get(entity) as? Int
            if (targetProjectedZoneValue == null || targetProjectedZoneValue == 0) {
                targetProjectedZoneField.set(entity, 0)
                needUpdate = true
            }
            
            val targetProjectedLatitudeBandField = entity.javaClass.getDeclaredField("targetProjectedLatitudeBand")
            targetProjectedLatitudeBandField.isAccessible = true
            val targetProjectedLatitudeBandValue = targetProjectedLatitudeBandField.get(entity) as? Char
            // A character with code 0 counts as unset, the same as a null.
            if (targetProjectedLatitudeBandValue == null || targetProjectedLatitudeBandValue.code == 0) {
                // Unlike the numeric fields, an unset band is replaced by a constant rather than
                // left at its zero value.
                targetProjectedLatitudeBandField.set(entity, CoordinateConstants.NO_LATITUDE_BAND)
                needUpdate = true
            }
            
            val targetProjectedMgrsGridSquareField = entity.javaClass.getDeclaredField("targetProjectedMgrsGridSquare")
            targetProjectedMgrsGridSquareField.isAccessible = true
            val targetProjectedMgrsGridSquareValue = targetProjectedMgrsGridSquareField.get(entity) as? String
            // Both null and an empty string count as unset, so an entity whose grid square is
            // already an empty string is reported on every run.
            if (targetProjectedMgrsGridSquareValue.isNullOrEmpty()) {
                targetProjectedMgrsGridSquareField.set(entity, "")
                needUpdate = true
            }
            
            val targetProjectedHemisphereField = entity.javaClass.getDeclaredField("targetProjectedHemisphere")
            targetProjectedHemisphereField.isAccessible = true
            val targetProjectedHemisphereValue = targetProjectedHemisphereField.get(entity) as? Char
            if (targetProjectedHemisphereValue == null || targetProjectedHemisphereValue.code == 0) {
                // The hemisphere follows the same null or code-0 rule as the latitude band and
                // gets its own constant.
                targetProjectedHemisphereField.set(entity, CoordinateConstants.NO_HEMISPHERE)
                needUpdate = true
            }
            
        } catch (e: NoSuchFieldException) {
            // The single try means the first missing field skips every field after it in this
            // order. Values already written stay, and the entity is still reported if any was
            // changed.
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
