/*
 * Works as a filter: each project is changed in place and kept only when needUpdate became true. A
 * null or blank value counts as missing. When no coordinate system is stored under
 * coordinateSystemId, a warning is logged and coordinateSystemUUID stays blank, so that project is
 * returned only if its own uuid was filled.
 */
package com.valledor.appmodule.utils

import android.util.Log
import com.valledor.appmodule.entity.CoordinateSystemEntity
import com.valledor.appmodule.entity.ProjectEntity
import io.objectbox.Box
import java.util.UUID

/**
 * Fills a missing project uuid, and a missing coordinateSystemUUID from the coordinate system with
 * the project's coordinateSystemId. Returns only the projects that were changed.
 */
class ProjectUuidLogic(private val coordinateSystemBox: Box<CoordinateSystemEntity>) :
    (List<ProjectEntity>) -> List<ProjectEntity> {
    override fun invoke(allEntities: List<ProjectEntity>): List<ProjectEntity> =
        allEntities.filter { project ->
            var needUpdate = false
            if (project.uuid.isNullOrBlank()) {
                project.uuid = UUID.randomUUID().toString()
                needUpdate = true
            }
            if (project.coordinateSystemUUID.isNullOrBlank()) {
                val coordinateSystem = coordinateSystemBox.get(project.coordinateSystemId)
                if (coordinateSystem != null) {
                    project.coordinateSystemUUID = coordinateSystem.uuid
                    needUpdate = true
                } else {
                    Log.w("DataMigrationUtils", "Coordinate system not found for ProjectEntity with id ${project.id}")
                }
            }
            needUpdate
        }
}
