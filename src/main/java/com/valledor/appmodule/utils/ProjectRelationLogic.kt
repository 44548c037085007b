package com.valledor.appmodule.utils

import android.util.Log
import com.valledor.appmodule.entity.CoordinateSystemEntity
import com.valledor.appmodule.entity.ProjectEntity
import io.objectbox.Box
import java.util.UUID

/**
 * Gives every project that owns no coordinate system its own copy of the coordinate system its
 * coordinateSystemId names (a template by now, see markUnlinkedCoordinateSystemsAsTemplates()): the copy is linked to the
 * project, keeps the template's id in parentTemplateId, and becomes the project's coordinate
 * system. Returns only the projects that were changed.
 */
class ProjectRelationLogic(private val coordinateSystemBox: Box<CoordinateSystemEntity>) :
    (List<ProjectEntity>) -> List<ProjectEntity> {
    override fun invoke(allEntities: List<ProjectEntity>): List<ProjectEntity> =
        allEntities.filter { project ->
            if (project.coordinateSystems.isNotEmpty()) return@filter false
            val template = coordinateSystemBox.get(project.coordinateSystemId)
            if (template == null) {
                Log.w("DataMigrationUtils", "Coordinate system not found for ProjectEntity with id ${project.id}")
                return@filter false
            }
            val copy = template.copy(
                id = 0,
                uuid = UUID.randomUUID().toString(),
                isTemplate = false,
                parentTemplateId = template.id
            )
            copy.project.target = project
            coordinateSystemBox.put(copy)
            project.coordinateSystemId = copy.id
            project.coordinateSystemUUID = copy.uuid
            true
        }
}
