/*
 * Declares the suspend data access contract for tracks and their points: lookups by id, UUID, name
 * or project, counts, and single and batch puts and removals.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackPointEntity

/**
 * 轨迹相关数据存取接口
 */
interface TrackRepository {
    // 轨迹基本操作
    suspend fun getAllTracks(): List<TrackEntity>
    /**
     * Single lookups are nullable, while project and track queries return lists.
     */
    suspend fun getTrackById(id: Long): TrackEntity?
    suspend fun getTrackByUUID(uuid: String): TrackEntity?
    suspend fun getTrackByName(name: String): TrackEntity?
    suspend fun getTracksByProjectId(projectId: Long): List<TrackEntity>
    suspend fun getTracksByProjectUUID(projectUUID: String): List<TrackEntity>
    suspend fun getTrackCount(): Int
    suspend fun getTrackCountByProjectId(projectId: Long): Int
    suspend fun getTrackCountByProjectUUID(projectUUID: String): Int
    suspend fun putTrack(track: TrackEntity): Long
    suspend fun putTracks(tracks: List<TrackEntity>)
    /**
     * Each removal comes in a plain form and an AndRelatedData form, mirroring the terrain
     * measurement lambdas; as there, the plain batch removals return nothing while the
     * AndRelatedData batches return Boolean.
     */
    suspend fun removeTrack(track: TrackEntity): Boolean
    suspend fun removeTrackAndRelatedData(track: TrackEntity): Boolean
    suspend fun removeTracks(tracks: List<TrackEntity>)
    suspend fun removeTracksAndRelatedData(tracks: List<TrackEntity>): Boolean

    // 轨迹点操作
    suspend fun getTrackPointById(id: Long): TrackPointEntity?
    suspend fun getTrackPointByUUID(uuid: String): TrackPointEntity?
    suspend fun getAllPointsForTrack(trackId: Long): List<TrackPointEntity>
    suspend fun putTrackPoint(point: TrackPointEntity): Long
    suspend fun putTrackPoints(points: List<TrackPointEntity>)
    suspend fun removeTrackPoint(point: TrackPointEntity): Boolean
    suspend fun removeTrackPointAndRelatedData(point: TrackPointEntity): Boolean
    suspend fun removeTrackPoints(points: List<TrackPointEntity>)
    suspend fun removeTrackPointsAndRelatedData(points: List<TrackPointEntity>): Boolean
}
