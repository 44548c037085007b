/*
 * Builds a repair function that gives each entity a random UUID when its uuid field is null or
 * blank. When coordinateSystemUUID is blank, it copies the uuid of the CoordinateSystemEntity
 * whose id equals the entity's coordinateSystemId. All access is by reflection on the runtime
 * class. Entities change in place, and only changed ones are returned.
 */
package com.valledor.appmodule.utils

import android.util.Log
import io.objectbox.Box
import com.valledor.appmodule.entity.CoordinateSystemEntity
import com.valledor.appmodule.entity.CoordinateSystemEntity_
import java.util.UUID

// Fills missing UUIDs via reflection; returns only changed entities.
fun <T : Any> migratePointTableForUUID(
    coordinateSystemBox: Box<CoordinateSystemEntity>,
    entityClass: Class<T>
) = { allEntities: List<T> ->
    val fixedEntities = mutableListOf<T>()
    for (entity in allEntities) {
        var needUpdate = false

        // No exception is caught here, so an entity lacking one of the three fields ends the whole
        // call and no list is returned.
        val uuidField = entity.javaClass.getDeclaredField("uuid")
        uuidField.isAccessible = true
        val currentUuid = uuidField.get(entity) as? String
        if (currentUuid.isNullOrBlank()) {
            val newUuid = UUID.randomUUID().toString()
            uuidField.set(entity, newUuid)
            needUpdate = true
        }

        val coordinateSystemIdField = entity.javaClass.getDeclaredField("coordinateSystemId")
        coordinateSystemIdField.isAccessible = true
        // getLong needs a primitive whole-number field; a boxed Long would throw.
        val coordinateSystemId = coordinateSystemIdField.getLong(entity)

        val coordinateSystemUUIDField = entity.javaClass.getDeclaredField("coordinateSystemUUID")
        coordinateSystemUUIDField.isAccessible = true
        val currentCoordinateSystemUUID = coordinateSystemUUIDField.get(entity) as? String
        // The coordinate system is looked up only when the UUID is blank; a missing one is logged
        // and leaves the field unchanged.
        if (currentCoordinateSystemUUID.isNullOrBlank()) {
            val coordinateSystem = coordinateSystemBox.query(CoordinateSystemEntity_.__ID_PROPERTY.equal(coordinateSystemId)).build().findFirst()
            if (coordinateSystem != null) {
                val coordinateSystemUUID = coordinateSystem.uuid
                coordinateSystemUUIDField.set(entity, coordinateSystemUUID)
                needUpdate = true
            } else {
                Log.w("DataMigrationUtils", "Coordinate system not found for ${entityClass.simpleName} with id $coordinateSystemId")
            }
        }

        if (needUpdate) {
            fixedEntities.add(entity)
        }
    }
    fixedEntities
}
