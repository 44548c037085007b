/*
 * Stores and looks up survey tracks and their points in an ObjectBox store for the TrackRepository
 * contract. Every public method moves onto Dispatchers.IO and then goes through withBoxes, which
 * gets the store from the BoxStoreManager and hands the project, track and point boxes to a
 * lambda. Whatever the lambda returns becomes the method's result. Points are tied to tracks only
 * through their trackId property, so the "AndRelatedData" track removals find points by that
 * property and delete them after deleting the track. Lookups by project UUID follow the track's
 * project relation with a link query.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.ProjectEntity_
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackEntity_
import com.valledor.appmodule.entity.TrackPointEntity
import com.valledor.appmodule.entity.TrackPointEntity_
import com.valledor.appmodule.manager.BoxStoreManager
import io.objectbox.BoxStore
import io.objectbox.kotlin.query
import io.objectbox.query.QueryBuilder.StringOrder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Filename: TrackRepositoryImpl
 * Introduction:轨迹数据操作处理接口实现类.
 **/

class TrackRepositoryImpl(
    private val boxStoreManager: BoxStoreManager<BoxStore>
) : TrackRepository {

    /**
     * Opens boxes for all three entity types on every call, even when the lambda uses only one,
     * and returns the lambda's result unchanged through boxStoreManager.withBoxStore.
     */
    private suspend fun <T> withBoxes(
        block: (
            projects: Box<ProjectEntity>,
            tracks: Box<TrackEntity>,
            points: Box<TrackPointEntity>
        ) -> T
    ): T =
        boxStoreManager.withBoxStore { boxStore ->
            block.invoke(
                boxStore.boxFor(ProjectEntity::class.java),
                boxStore.boxFor(TrackEntity::class.java),
                boxStore.boxFor(TrackPointEntity::class.java)
            )
        }

    /**
     * Box.put inserts when the entity's id is 0 and updates otherwise; the returned id is the one
     * the entity ends up with.
     */
    override suspend fun putTrack(track: TrackEntity): Long {
        return withContext(Dispatchers.IO) {
            withBoxes { _, tracks, _ ->
                tracks.put(track)
            }
        }
    }

    /**
     * Batch put; assigned ids are written back into the list's entities rather than returned.
     */
    override suspend fun putTracks(tracks: List<TrackEntity>) {
        return withContext(Dispatchers.IO) {
            withBoxes { _, trackBox, _ ->
                trackBox.put(tracks)
            }
        }
    }

    override suspend fun putTrackPoint(point: TrackPointEntity): Long {
        return withContext(Dispatchers.IO) {
            withBoxes { _, _, trackPoints ->
                trackPoints.put(point)
            }
        }
    }

    override suspend fun putTrackPoints(points: List<TrackPointEntity>) {
        return withContext(Dispatchers.IO) {
            withBoxes { _, _, trackPoints ->
                trackPoints.put(points)
            }
        }
    }

    /**
     * True only when a track with this entity's id was stored; points whose trackId matches are
     * left in place.
     */
    override suspend fun removeTrack(track: TrackEntity): Boolean {
        return withContext(Dispatchers.IO) {
            withBoxes { _, tracks, _ ->
                tracks.remove(track)
            }
        }
    }

    override suspend fun removeTracks(tracks: List<TrackEntity>) {
        return withContext(Dispatchers.IO) {
            withBoxes { _, trackBox, _ ->
                trackBox.remove(tracks)
            }
        }
    }

    /**
     * Deletes the track and then every point whose trackId equals track.id, returning whether the
     * track existed.
     */
    override suspend fun removeTrackAndRelatedData(track: TrackEntity): Boolean {
        return withContext(Dispatchers.IO) {
            withBoxes { _, tracks, trackPoints ->
                tracks.remove(track).apply {
                    // Points are cleaned up only when the track removal reported true, so calling
                    // this for a track that is already gone leaves any remaining points with that
                    // trackId untouched.
                    if (this) {
                        var pointList: List<TrackPointEntity>
                        trackPoints.query {
                            this.equal(TrackPointEntity_.trackId, track.id)
                        }.use {
                            pointList = it.find()
                            trackPoints.remove(pointList)
                        }
                    }
                }
            }
        }
    }

    /**
     * Deletes all given tracks in one batch, then runs one trackId query per track to delete its
     * points; returns true unless an exception escapes.
     */
    override suspend fun removeTracksAndRelatedData(tracks: List<TrackEntity>): Boolean {
        return withContext(Dispatchers.IO) {
            withBoxes { _, trackBox, trackPoints ->
                // Removing a collection returns nothing and throws on failure, so getting past it
                // means the tracks are gone.
                trackBox.remove(tracks)
                true.apply {
                    if (this) {
                        // Example: tracks with ids 3 and 7 lead to two queries, trackId == 3 and
                        // trackId == 7, each removing whatever points it finds; an empty list
                        // removes nothing and still returns true.
                        tracks.forEach { track ->
                            var pointList: List<TrackPointEntity>
                            trackPoints.query {
                                this.equal(TrackPointEntity_.trackId, track.id)
                            }.use {
                                pointList = it.find()
                                trackPoints.remove(pointList)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * True only if a point with this id was stored.
     */
    override suspend fun removeTrackPoint(point: TrackPointEntity): Boolean {
        return withContext(Dispatchers.IO) {
            withBoxes { _, _, trackPoints ->
                trackPoints.remove(point)
            }
        }
    }

    /**
     * Removes only the point itself, exactly like removeTrackPoint; nothing else is touched.
     */
    override suspend fun removeTrackPointAndRelatedData(point: TrackPointEntity): Boolean {
        return withContext(Dispatchers.IO) {
            withBoxes { _, _, trackPoints ->
                trackPoints.remove(point)
            }
        }
    }

    override suspend fun removeTrackPoints(points: List<TrackPointEntity>) {
        return withContext(Dispatchers.IO) {
            withBoxes { _, _, trackPoints ->
                trackPoints.remove(points)
            }
        }
    }

    /**
     * Returns true whenever the batch removal does not throw, even if none of the points were
     * stored.
     */
    override suspend fun removeTrackPointsAndRelatedData(points: List<TrackPointEntity>): Boolean {
        return withContext(Dispatchers.IO) {
            withBoxes { _, _, trackPoints ->
                // Removing a collection returns nothing and throws on failure.
                trackPoints.remove(points)
                true
            }
        }
    }

    /**
     * Loads every stored track into memory at once; an empty box gives an empty list.
     */
    override suspend fun getAllTracks(): List<TrackEntity> {
        return withContext(Dispatchers.IO) {
            withBoxes { _, tracks, _ ->
                tracks.all
            }
        }
    }

    /**
     * Matches on the trackId property; no sort order is set, and a track with no points gives an
     * empty list.
     */
    override suspend fun getAllPointsForTrack(trackId: Long): List<TrackPointEntity> {
        return withContext(Dispatchers.IO) {
            withBoxes { _, _, trackPoints ->
                trackPoints.query {
                    equal(TrackPointEntity_.trackId, trackId)
                }.use {
                    it.find()
                }
            }
        }
    }

    /**
     * Box.count returns a Long, and toInt keeps only the low 32 bits, so counts above
     * Int.MAX_VALUE would wrap.
     */
    override suspend fun getTrackCount(): Int {
        return withContext(Dispatchers.IO) {
            withBoxes { _, tracks, _ ->
                tracks.count().toInt()
            }
        }
    }

    /**
     * Filters on the projectId property stored on the track, not on the linked project entity.
     */
    override suspend fun getTrackCountByProjectId(projectId: Long): Int {
        return withContext(Dispatchers.IO) {
            withBoxes { _, tracks, _ ->
                tracks.query {
                    equal(TrackEntity_.projectId, projectId)
                }.use {
                    it.count()
                }.toInt()
            }
        }
    }

    /**
     * Joins through the track's project relation and compares the project's uuid case-sensitively;
     * tracks with no linked project are never counted.
     */
    override suspend fun getTrackCountByProjectUUID(projectUUID: String): Int {
        return withContext(Dispatchers.IO) {
            withBoxes { _, tracks, _ ->
                tracks.query {
                    link(TrackEntity_.project).equal(ProjectEntity_.uuid, projectUUID, StringOrder.CASE_SENSITIVE)
                }.use {
                    it.count()
                }.toInt()
            }
        }
    }

    /**
     * Box.get by id; returns null when no track has that id.
     */
    override suspend fun getTrackById(id: Long): TrackEntity? {
        return withContext(Dispatchers.IO) {
            withBoxes { _, tracks, _ ->
                tracks[id]
            }
        }
    }

    /**
     * findUnique returns null when nothing matches and throws if more than one track has this
     * uuid.
     */
    override suspend fun getTrackByUUID(uuid: String): TrackEntity? {
        return withContext(Dispatchers.IO) {
            withBoxes { _, tracks, _ ->
                tracks.query {
                    equal(TrackEntity_.uuid, uuid, StringOrder.CASE_SENSITIVE)
                }.use { query ->
                    query.findUnique()
                }
            }
        }
    }

    /**
     * findFirst returns one match without complaint when several tracks share the name; the match
     * is case-sensitive.
     */
    override suspend fun getTrackByName(name: String): TrackEntity? {
        return withContext(Dispatchers.IO) {
            withBoxes { _, tracks, _ ->
                tracks.query {
                    equal(TrackEntity_.name, name, StringOrder.CASE_SENSITIVE)
                }.use {
                    it.findFirst()
                }
            }
        }
    }

    override suspend fun getTrackPointById(id: Long): TrackPointEntity? {
        return withContext(Dispatchers.IO) {
            withBoxes { _, _, trackPoints ->
                trackPoints[id]
            }
        }
    }

    /**
     * As with tracks, null for no match and an exception for a duplicate uuid.
     */
    override suspend fun getTrackPointByUUID(uuid: String): TrackPointEntity? {
        return withContext(Dispatchers.IO) {
            withBoxes { _, _, trackPoints ->
                trackPoints.query {
                    equal(TrackPointEntity_.uuid, uuid, StringOrder.CASE_SENSITIVE)
                }.use { query ->
                    query.findUnique()
                }
            }
        }
    }

    /**
     * Same projectId filter as getTrackCountByProjectId, but returns the entities instead of the
     * count.
     */
    override suspend fun getTracksByProjectId(projectId: Long): List<TrackEntity> {
        return withContext(Dispatchers.IO) {
            withBoxes { _, tracks, _ ->
                tracks.query {
                    equal(TrackEntity_.projectId, projectId)
                }.use {
                    it.find()
                }
            }
        }
    }

    /**
     * Same case-sensitive link query as getTrackCountByProjectUUID, returning the matching tracks.
     */
    override suspend fun getTracksByProjectUUID(projectUUID: String): List<TrackEntity> {
        return withContext(Dispatchers.IO) {
            withBoxes { _, tracks, _ ->
                tracks.query {
                    link(TrackEntity_.project).equal(ProjectEntity_.uuid, projectUUID, StringOrder.CASE_SENSITIVE)
                }.use {
                    it.find()
                }
            }
        }
    }
}
