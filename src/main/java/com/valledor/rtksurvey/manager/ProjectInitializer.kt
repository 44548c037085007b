/*
 * Creates a single default project on first launch and gives it its own copy of the first
 * coordinate-system template. The project is stored first so it has an id for the relation. The
 * copy is then inserted and linked, and its id, uuid and name are written back onto the project
 * with a second put.
 */
package com.valledor.rtksurvey.manager

import com.valledor.appmodule.entity.CoordinateSystemEntity
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.common.manager.logManager
import io.objectbox.Box
import java.util.UUID

/**
 * 项目初始化器
 *
 * 没有任何项目时创建默认项目，并把坐标系库中的第一个模板复制为该项目的坐标系
 */
object ProjectInitializer {

    private val log by logManager("ProjectInitializer")

    private const val DEFAULT_PROJECT_NAME = "Default"

    fun initializeDefaultProject(
        projectBox: Box<ProjectEntity>,
        coordinateSystemBox: Box<CoordinateSystemEntity>
    ) {
        // Any existing project, default or not, skips the whole setup.
        if (!projectBox.isEmpty) {
            log.d("Default project already exists")
            return
        }
        val now = System.currentTimeMillis()
        val project = ProjectEntity(name = DEFAULT_PROJECT_NAME, createTime = now, updateTime = now)
        // Stored before the coordinate system so that the relation target below has an assigned
        // id.
        projectBox.put(project)

        // 项目使用模板的副本，模板本身留在坐标系库中
        val template = coordinateSystemBox.all.firstOrNull { it.isTemplate }
        // The project stays stored without a coordinate system in this case.
        if (template == null) {
            log.w("No coordinate system template, default project has no coordinate system")
            return
        }
        // id 0 makes ObjectBox insert a new row instead of overwriting the template. A fresh uuid
        // separates the copy, and parentTemplateId records where it came from.
        val coordinateSystem = template.copy(
            id = 0,
            uuid = UUID.randomUUID().toString(),
            isTemplate = false,
            parentTemplateId = template.id,
            isEditable = true,
            isDeletable = true,
            createTime = now,
            updateTime = now
        )
        coordinateSystem.project.target = project
        // ObjectBox assigns the new id to the entity during put, and the lines below rely on that.
        coordinateSystemBox.put(coordinateSystem)

        project.coordinateSystemId = coordinateSystem.id
        project.coordinateSystemUUID = coordinateSystem.uuid
        project.coordinateSystemName = coordinateSystem.name
        // The second put updates the same project row with the coordinate-system fields.
        projectBox.put(project)
        log.i("Default project initialized with coordinate system: ${coordinateSystem.name}")
    }
}
