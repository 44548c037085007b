package com.valledor.appmodule.utils

import com.valledor.appmodule.entity.CoordinateSystemEntity
import io.objectbox.relation.ToOne

// Marks coordinate systems without a linked project as templates; returns only changed entities.
fun markUnlinkedCoordinateSystemsAsTemplates() = { allEntities: List<CoordinateSystemEntity> ->
    allEntities.filter { entity ->
        var shouldKeep = true
        val isTemplateField = entity.javaClass.getDeclaredField("isTemplate")
        // This lookup uses CoordinateSystemEntity itself, while isTemplate is looked up on the
        // runtime class.
        val projectField = CoordinateSystemEntity::class.java.getDeclaredField("project")
        isTemplateField.isAccessible = true
        projectField.isAccessible = true
        val isTemplate = isTemplateField.get(entity) as? Boolean
        val project = projectField.get(entity) as? ToOne<*>
        // A null or false flag becomes true only when the relation has no target.
        if (isTemplate != null) {
            if (isTemplate == false) {
                if (project?.target == null) {
                    isTemplateField.set(entity, true)
                } else {
                    shouldKeep = false
                }
            } else {
                shouldKeep = false
            }
        } else {
            if (project?.target == null) {
                isTemplateField.set(entity, true)
            } else {
                shouldKeep = false
            }
        }
        // The filter keeps only entities whose flag was just set to true. Entities already marked
        // as templates are dropped.
        shouldKeep
    }
}
