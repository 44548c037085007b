/*
 * Stores, reads and removes survey projects in an ObjectBox database, and can also clear records
 * in twelve related entity boxes keyed by a projectId property. Every public method switches to
 * Dispatchers.IO and then goes through withBoxes. withBoxes obtains the BoxStore from the
 * BoxStoreManager and hands thirteen boxes to a lambda; single-box operations ignore twelve of
 * them with underscores. The cascading removals visit the related boxes first and the project box
 * last. No state is kept between calls besides the injected manager.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementEntity_
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity_
import com.valledor.appmodule.entity.CoordinateSystemEntity
import com.valledor.appmodule.entity.CoordinateSystemEntity_
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementEntity_
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementEntity_
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementEntity_
import com.valledor.appmodule.entity.PointMeasurementEntity
import com.valledor.appmodule.entity.PointMeasurementEntity_
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.ProjectEntity_
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity_
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity_
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackEntity_
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity_
import com.valledor.appmodule.entity.WaypointEntity
import com.valledor.appmodule.entity.WaypointEntity_
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.manager.BoxStoreManager
import io.objectbox.BoxStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Implements ProjectRepository over the BoxStore that the injected manager exposes; the class
 * holds no cache, so every read goes to the store at call time.
 */
class ProjectRepositoryImpl(
    private val boxStoreManager: BoxStoreManager<BoxStore>,
) : ProjectRepository {
    // Opens every project-related box and hands all of them to the block.
    private suspend fun <T> withBoxes(
        block: (
            projectBox: Box<ProjectEntity>,
            coordinateSystemBox: Box<CoordinateSystemEntity>,
            waypointBox: Box<WaypointEntity>,
            trackBox: Box<TrackEntity>,
            pointMeasurementBox: Box<PointMeasurementEntity>,
            lengthMeasurementBox: Box<LengthMeasurementEntity>,
            pointAreaMeasurementBox: Box<PointAreaMeasurementEntity>,
            surroundAreaMeasurementBox: Box<SurroundAreaMeasurementEntity>,
            terrainAnalysisMeasurementBox: Box<TerrainAnalysisMeasurementEntity>,
            abStraightLineMeasurementBox: Box<ABStraightLineMeasurementEntity>,
            abCurveMeasurementBox: Box<ABCurveMeasurementEntity>,
            waterOutletPileMeasurementBox: Box<WaterOutletPileMeasurementEntity>,
            gridMeasurementBox: Box<GridMeasurementEntity>,
        ) -> T,
    ): T =
        boxStoreManager.withBoxStore { boxStore ->
            val projectBox = boxStore.boxFor(ProjectEntity::class.java)
            // The boxFor calls run on every invocation of withBoxes, so all thirteen box handles
            // are fetched even when the caller only uses projectBox.
            val coordinateSystemBox = boxStore.boxFor(CoordinateSystemEntity::class.java)
            val waypointBox = boxStore.boxFor(WaypointEntity::class.java)
            val trackBox = boxStore.boxFor(TrackEntity::class.java)
            val pointMeasurementBox = boxStore.boxFor(PointMeasurementEntity::class.java)
            val lengthMeasurementBox = boxStore.boxFor(LengthMeasurementEntity::class.java)
            val pointAreaMeasurementBox = boxStore.boxFor(PointAreaMeasurementEntity::class.java)
            val surroundAreaMeasurementBox = boxStore.boxFor(SurroundAreaMeasurementEntity::class.java)
            val terrainAnalysisMeasurementBox = boxStore.boxFor(TerrainAnalysisMeasurementEntity::class.java)
            val abStraightLineMeasurementBox = boxStore.boxFor(ABStraightLineMeasurementEntity::class.java)
            val abCurveMeasurementBox = boxStore.boxFor(ABCurveMeasurementEntity::class.java)
            val waterOutletPileMeasurementBox = boxStore.boxFor(WaterOutletPileMeasurementEntity::class.java)
            val gridMeasurementBox = boxStore.boxFor(GridMeasurementEntity::class.java)
            // The block's value becomes the result of the withBoxStore lambda, and that is what
            // withBoxes returns to each public method.
            block(
                projectBox,
                coordinateSystemBox,
                waypointBox,
                trackBox,
                pointMeasurementBox,
                lengthMeasurementBox,
                pointAreaMeasurementBox,
                surroundAreaMeasurementBox,
                terrainAnalysisMeasurementBox,
                abStraightLineMeasurementBox,
                abCurveMeasurementBox,
                waterOutletPileMeasurementBox,
                gridMeasurementBox,
            )
        }

    override suspend fun getAllProjects(): List<ProjectEntity> {
        // ObjectBox box operations are blocking calls, so the work is moved to the IO dispatcher
        // instead of running on the suspending caller's thread.
        return withContext(Dispatchers.IO) {
            // box.all loads every project into memory; an empty box gives an empty list.
            withBoxes { projectBox, _, _, _, _, _, _, _, _, _, _, _, _ ->
                 projectBox.all
            }
        }
    }

    override suspend fun getDefaultProject(): ProjectEntity? {
        return withContext(Dispatchers.IO) {
            // Returns whichever project box.all lists first, or null when there are none; the
            // whole list is still loaded to pick that one entry.
            withBoxes { projectBox, _, _, _, _, _, _, _, _, _, _, _, _ ->
                projectBox.all.firstOrNull()
            }
        }
    }

    override suspend fun getProjectById(id: Long): ProjectEntity? {
        return withContext(Dispatchers.IO) {
            // Zero and negative ids short-circuit to null without touching the box; for a positive
            // id with no stored object, Box.get also gives null. Example: id 0 gives null, id 12
            // gives projectBox[12].
            withBoxes { projectBox, _, _, _, _, _, _, _, _, _, _, _, _ ->
                if (id > 0) projectBox[id] else null
            }
        }
    }

    override suspend fun getProjectByName(name: String): ProjectEntity? {
        return withContext(Dispatchers.IO) {
            // The lookup on the name property with the given text is delegated to
            // MiscUtils.fetchResult, and its nullable result is returned as is.
            withBoxes { projectBox, _, _, _, _, _, _, _, _, _, _, _, _ ->
                MiscUtils.fetchResult(
                    property = ProjectEntity_.name,
                    criteria = name,
                    box = projectBox,
                )
            }
        }
    }

    override suspend fun getProjectByUUID(uuid: String): ProjectEntity? {
        return withContext(Dispatchers.IO) {
            // Same path as getProjectByName, but the criteria is matched against the uuid
            // property.
            withBoxes { projectBox, _, _, _, _, _, _, _, _, _, _, _, _ ->
                MiscUtils.fetchResult(
                    property = ProjectEntity_.uuid,
                    criteria = uuid,
                    box = projectBox,
                )
            }
        }
    }

    override suspend fun putProject(project: ProjectEntity): Long {
        return withContext(Dispatchers.IO) {
            // put inserts when project.id is 0 and updates otherwise, returning the stored id; for
            // a new entity that id is also written back into project.id.
            withBoxes { projectBox, _, _, _, _, _, _, _, _, _, _, _, _ ->
                projectBox.put(project)
            }
        }
    }

    override suspend fun putProjects(projects: List<ProjectEntity>) {
        withContext(Dispatchers.IO) {
            // The whole list is written in one put call; nothing is returned, so callers that need
            // new ids read them from the entities afterwards.
            withBoxes { projectBox, _, _, _, _, _, _, _, _, _, _, _, _ ->
                projectBox.put(projects)
            }
        }
    }

    override suspend fun removeProject(project: ProjectEntity): Boolean {
        return withContext(Dispatchers.IO) {
            // Removes only the project row; records in the other boxes that refer to it by
            // projectId stay, unlike in removeProjectAndRelatedData.
            withBoxes { projectBox, _, _, _, _, _, _, _, _, _, _, _, _ ->
                projectBox.remove(project)
            }
        }
    }

    /**
     * For each of the twelve related boxes, deletes every record whose projectId equals
     * project.id, then removes the project. Example: project.id = 7 runs twelve queries for
     * projectId == 7, removes all their matches, then removes project 7 itself.
     */
    override suspend fun removeProjectAndRelatedData(project: ProjectEntity): Boolean {
        return withContext(Dispatchers.IO) {
            // All thirteen boxes are named here because each related box is cleared before the
            // project row.
            withBoxes { projectBox, coordinateSystemBox, waypointBox, trackBox,
                        pointMeasurementBox, lengthMeasurementBox, pointAreaMeasurementBox,
                        surroundAreaMeasurementBox, terrainAnalysisMeasurementBox,
                        abStraightLineMeasurementBox, abCurveMeasurementBox,
                        waterOutletPileMeasurementBox, gridMeasurementBox ->

                coordinateSystemBox.query(CoordinateSystemEntity_.projectId.equal(project.id))
                    .build()
                    .use { it.remove() }

                // Each query is built, used once for remove, and closed by use, so no query object
                // stays open between steps.
                waypointBox.query(WaypointEntity_.projectId.equal(project.id))
                    .build()
                    .use { it.remove() }

                trackBox.query(TrackEntity_.projectId.equal(project.id))
                    .build()
                    .use { it.remove() }

                pointMeasurementBox.query(PointMeasurementEntity_.projectId.equal(project.id))
                    .build()
                    .use { it.remove() }

                lengthMeasurementBox.query(LengthMeasurementEntity_.projectId.equal(project.id))
                    .build()
                    .use { it.remove() }

                pointAreaMeasurementBox.query(PointAreaMeasurementEntity_.projectId.equal(project.id))
                    .build()
                    .use { it.remove() }

                surroundAreaMeasurementBox.query(SurroundAreaMeasurementEntity_.projectId.equal(project.id))
                    .build()
                    .use { it.remove() }

                terrainAnalysisMeasurementBox.query(TerrainAnalysisMeasurementEntity_.projectId.equal(project.id))
                    .build()
                    .use { it.remove() }

                abStraightLineMeasurementBox.query(ABStraightLineMeasurementEntity_.projectId.equal(project.id))
                    .build()
                    .use { it.remove() }

                abCurveMeasurementBox.query(ABCurveMeasurementEntity_.projectId.equal(project.id))
                    .build()
                    .use { it.remove() }

                waterOutletPileMeasurementBox.query(WaterOutletPileMeasurementEntity_.projectId.equal(project.id))
                    .build()
                    .use { it.remove() }

                gridMeasurementBox.query(GridMeasurementEntity_.projectId.equal(project.id))
                    .build()
                    .use { it.remove() }

                // The project row goes last; if a related removal throws first, the project is
                // still in the box.
                projectBox.remove(project)
                // Returns true once every step has run; the Boolean from projectBox.remove is not
                // passed on.
                true
            }
        }
    }

    override suspend fun removeProjects(projects: List<ProjectEntity>) {
        withContext(Dispatchers.IO) {
            // Like removeProject, this touches only the project box; related records keep their
            // projectId values.
            withBoxes { projectBox, _, _, _, _, _, _, _, _, _, _, _, _ ->
                projectBox.remove(projects)
            }
        }
    }

    /**
     * Bulk form of removeProjectAndRelatedData: collects the ids once, passes them to
     * MiscUtils.invokeWithLongs for each related box, then removes the projects.
     */
    override suspend fun removeProjectsAndRelatedData(projects: List<ProjectEntity>): Boolean {
        return withContext(Dispatchers.IO) {
            // Example: projects with ids 3 and 5 give projectIds = [3, 5]; an empty list gives an
            // empty array, which is passed on unchanged.
            withBoxes { projectBox, coordinateSystemBox, waypointBox, trackBox,
                        pointMeasurementBox, lengthMeasurementBox, pointAreaMeasurementBox,
                        surroundAreaMeasurementBox, terrainAnalysisMeasurementBox,
                        abStraightLineMeasurementBox, abCurveMeasurementBox,
                        waterOutletPileMeasurementBox, gridMeasurementBox ->

                val projectIds  = projects.map { projectEntity ->
                    projectEntity.id
                }.toLongArray()

                // invokeWithLongs gets the projectId property, the id array and a box; in each of
                // the twelve calls the property and the box belong to the same entity type.
                MiscUtils.invokeWithLongs(
                    property = CoordinateSystemEntity_.projectId,
                    longs = projectIds,
                    box = coordinateSystemBox
                )

                MiscUtils.invokeWithLongs(
                    property = WaypointEntity_.projectId,
                    longs = projectIds,
                    box = waypointBox
                )

                MiscUtils.invokeWithLongs(
                    property = TrackEntity_.projectId,
                    longs = projectIds,
                    box = trackBox
                )

                MiscUtils.invokeWithLongs(
                    property = PointMeasurementEntity_.projectId,
                    longs = projectIds,
                    box = pointMeasurementBox
                )

                MiscUtils.invokeWithLongs(
                    property = LengthMeasurementEntity_.projectId,
                    longs = projectIds,
                    box = lengthMeasurementBox
                )

                MiscUtils.invokeWithLongs(
                    property = PointAreaMeasurementEntity_.projectId,
                    longs = projectIds,
                    box = pointAreaMeasurementBox
                )

                MiscUtils.invokeWithLongs(
                    property = SurroundAreaMeasurementEntity_.projectId,
                    longs = projectIds,
                    box = surroundAreaMeasurementBox
                )

                MiscUtils.invokeWithLongs(
                    property = TerrainAnalysisMeasurementEntity_.projectId,
                    longs = projectIds,
                    box = terrainAnalysisMeasurementBox
                )
                MiscUtils.invokeWithLongs(
                    property = ABStraightLineMeasurementEntity_.projectId,
                    longs = projectIds,
                    box = abStraightLineMeasurementBox
                )

                MiscUtils.invokeWithLongs(
                    property = ABCurveMeasurementEntity_.projectId,
                    longs = projectIds,
                    box = abCurveMeasurementBox
                )

                MiscUtils.invokeWithLongs(
                    property = WaterOutletPileMeasurementEntity_.projectId,
                    longs = projectIds,
                    box = waterOutletPileMeasurementBox
                )

                MiscUtils.invokeWithLongs(
                    property = GridMeasurementEntity_.projectId,
                    longs = projectIds,
                    box = gridMeasurementBox
                )

                // Projects are removed only after all twelve invokeWithLongs calls have returned.
                projectBox.remove(projects)
                // The result is true whenever the block completes; it does not report how many
                // rows were affected.
                true
            }
        }
    }
}
