/*
 * Declares the suspend contract for project entities: lookups by id, UUID or name, a full listing,
 * a default project, single and batch saves, and plain or related-data removals.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.ProjectEntity

interface ProjectRepository {
    suspend fun getProjectById(id: Long): ProjectEntity?

    suspend fun getProjectByUUID(uuid: String): ProjectEntity?

    suspend fun getProjectByName(name: String): ProjectEntity?

    suspend fun getAllProjects(): List<ProjectEntity>

    /**
     * The result is nullable, so callers must handle there being no default project.
     */
    suspend fun getDefaultProject(): ProjectEntity?

    suspend fun putProject(project: ProjectEntity): Long

    suspend fun putProjects(projects: List<ProjectEntity>)

    suspend fun removeProject(project: ProjectEntity): Boolean

    suspend fun removeProjects(projects: List<ProjectEntity>)

    suspend fun removeProjectAndRelatedData(project: ProjectEntity): Boolean

    suspend fun removeProjectsAndRelatedData(projects: List<ProjectEntity>): Boolean

}
