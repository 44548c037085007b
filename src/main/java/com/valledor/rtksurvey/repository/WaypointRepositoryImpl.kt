/*
 * Stores and reads waypoint entities in ObjectBox. Every public method switches to the IO
 * dispatcher and then goes through withBoxes, which gets the store from boxStoreManager and passes
 * the waypoint and project boxes to a lambda. Lookups work by id, by a single property through
 * MiscUtils.fetchResult, or by a projectId query. The project-UUID variants first resolve the
 * project and then query by its id. The "related data" removals also edit each project's waypoints
 * relation and put the project again, so both sides of the link change together.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.ProjectEntity_
import com.valledor.appmodule.entity.WaypointEntity
import com.valledor.appmodule.entity.WaypointEntity_
import com.valledor.appmodule.manager.BoxStoreManager
import io.objectbox.BoxStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WaypointRepositoryImpl(private val boxStoreManager: BoxStoreManager<BoxStore>) :
    WaypointRepository {
    private val TAG = "WaypointRepositoryImpl"

    /**
     * Both boxes are fetched inside the withBoxStore callback, so callers only use them while the
     * manager is lending out the store. The lambda's result is passed straight back.
     */
    private suspend fun <T> withBoxes(block: (Box<WaypointEntity>, Box<ProjectEntity>) -> T): T {
        return boxStoreManager.withBoxStore { store ->
            val waypointBox = store.boxFor(WaypointEntity::class.java)
            val projectBox = store.boxFor(ProjectEntity::class.java)
            block(waypointBox, projectBox)
        }
    }

    override suspend fun getAllWaypoints(): List<WaypointEntity> = withContext(Dispatchers.IO) {
        withBoxes { waypointBox, _ -> waypointBox.all }
    }

    override suspend fun getWaypointById(id: Long): WaypointEntity? = withContext(Dispatchers.IO) {
        // ObjectBox ids start at 1. An id of zero or below returns null without querying the box.
        withBoxes { waypointBox, _ ->
            if (id > 0) waypointBox.get(id) else null
        }
    }

    override suspend fun getWaypointByName(name: String): WaypointEntity? =
        withContext(Dispatchers.IO) {
            withBoxes { waypointBox, _ ->
                MiscUtils.fetchResult(WaypointEntity_.name, name, waypointBox)
            }
        }

    override suspend fun getWaypointByUUID(uuid: String): WaypointEntity? =
        withContext(Dispatchers.IO) {
            withBoxes { waypointBox, _ ->
                MiscUtils.fetchResult(WaypointEntity_.uuid, uuid, waypointBox)
            }
        }

    override suspend fun getWaypointCount(): Int = withContext(Dispatchers.IO) {
        withBoxes { waypointBox, _ ->
            waypointBox.count(0L).toInt()
        }
    }

    override suspend fun getWaypointCountByProjectId(projectId: Long): Int =
        withContext(Dispatchers.IO) {
            withBoxes { waypointBox, _ ->
                waypointBox.query(WaypointEntity_.projectId.equal(projectId))
                    .build().use { it.count() }.toInt()
            }
        }

    override suspend fun getWaypointCountByProjectUUID(projectUUID: String): Int =
        withContext(Dispatchers.IO) {
            // An unknown project UUID gives 0, not null, because the query only runs inside let.
            withBoxes { waypointBox, projectBox ->
                MiscUtils.fetchResult(ProjectEntity_.uuid, projectUUID, projectBox)
                    ?.let {
                        waypointBox.query(
                            WaypointEntity_.projectId.equal(
                                it.id
                            )
                        ).build().use { it.count() }.toInt()
                    } ?: 0
            }
        }

    override suspend fun getWaypointsByProjectId(projectId: Long): List<WaypointEntity> =
        withContext(Dispatchers.IO) {
            withBoxes { waypointBox, _ ->
                waypointBox.query(WaypointEntity_.projectId.equal(projectId))
                    .build().use { it.find() }
            }
        }

    override suspend fun getWaypointsByProjectUUID(projectUUID: String): List<WaypointEntity> =
        withContext(Dispatchers.IO) {
            // An unknown project UUID gives an empty list instead of null.
            withBoxes { waypointBox, projectBox ->
                MiscUtils.fetchResult(ProjectEntity_.uuid, projectUUID, projectBox)
                    ?.let {
                        waypointBox.query(WaypointEntity_.projectId.equal(it.id))
                            .build().use { it.find() }
                    } ?: emptyList()
            }
        }

    override suspend fun putWaypoint(waypoint: WaypointEntity): Long = withContext(Dispatchers.IO) {
        // put returns the id of the stored object, which is newly assigned if the waypoint had not
        // been stored before.
        withBoxes { waypointBox, _ ->
            waypointBox.put(waypoint)
        }
    }

    override suspend fun putWaypoints(waypoints: List<WaypointEntity>) {
        withContext(Dispatchers.IO) {
            withBoxes { waypointBox, _ ->
                waypointBox.put(waypoints)
            }
        }
    }

    override suspend fun removeWaypoint(waypoint: WaypointEntity): Boolean =
        withContext(Dispatchers.IO) {
            withBoxes { waypointBox, _ ->
                waypointBox.remove(waypoint)
            }
        }

    override suspend fun removeWaypointAndRelatedData(waypoint: WaypointEntity): Boolean =
        withContext(Dispatchers.IO) {
            // If the waypoint's project target id matches no stored project, nothing is removed
            // and the method returns false.
            withBoxes { waypointBox, projectBox ->
                projectBox.get(waypoint.project.targetId)?.let { project ->
                    waypointBox.remove(waypoint)
                    // Removing the waypoint from the project's to-many list and then putting the
                    // project stores that change in the relation.
                    project.waypoints.remove(waypoint)
                    projectBox.put(project)
                    true
                } ?: false
            }
        }

    override suspend fun removeWaypoints(waypoints: List<WaypointEntity>) {
        withContext(Dispatchers.IO) {
            withBoxes { waypointBox, _ ->
                waypointBox.remove(waypoints)
            }
        }
    }

    override suspend fun removeWaypointsAndRelatedData(waypoints: List<WaypointEntity>): Boolean =
        withContext(Dispatchers.IO) {
            withBoxes { waypointBox, projectBox ->
                if (waypoints.isEmpty()) {
                    false
                } else {
                    // distinct makes each project load once. For example, waypoints in projects 5,
                    // 5 and 7 lead to a get for 5 and 7 only.
                    val projectIds = waypoints.map { it.project.targetId }
                    val projects = projectBox.get(projectIds.distinct())

                    // 删除 waypoints
                    waypointBox.remove(waypoints)

                    // 从每个相关项目中移除所有这些 waypoints
                    projects.forEach { project ->
                        project.waypoints.removeAll { it in waypoints }
                    }

                    // 保存更新后的项目
                    projectBox.put(projects)

                    // Returns true for any non-empty list, however many projects were found.
                    true
                }
            }
        }

}
