/*
 * Keeps the current project's track list in a LiveData and a StateFlow, and wraps reads and writes
 * on TrackRepositoryImpl in coroutines on viewModelScope. When the object is built, it registers
 * an observer on ProjectBoxViewModel.currentProject, and each non-null project triggers a reload
 * of both lists. refreshTracks reads the project UUID from the same view model and updates the
 * same two lists. Track writes and removals call it after success, but point writes do not.
 * Callers get results through callbacks, and caught exceptions are logged and mapped to false, 0,
 * -1, null or an empty list, depending on the method. The observer is not tied to a lifecycle, so
 * onCleared must remove it.
 */
package com.valledor.rtksurvey.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackPointEntity
import com.valledor.appmodule.manager.BoxStoreManager
import com.valledor.common.base.createViewModel
import com.valledor.common.manager.logManager
import com.valledor.rtksurvey.repository.TrackRepositoryImpl

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn

class TrackBoxViewModel(
    application: Application,
) : AndroidViewModel(application) {
    companion object {
        private val log by logManager("TrackBoxViewModel")
    }

    /**
     * Source of both the observed current project and currentProjectUUID, which refreshTracks,
     * getTrackCount and removeInvalidTracks read when they run.
     */
    private val projectBoxViewModel: ProjectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)

    // 创建 TrackRepositoryImpl 实例
    private val trackRepository: TrackRepositoryImpl = TrackRepositoryImpl(BoxStoreManager.getInstance())

    // 使用 LiveData 来观察数据变化
    private val _trackList = MutableLiveData<List<TrackEntity>>()
    /**
     * Has no value until the first successful load, so observers see nothing before then.
     */
    val trackList: LiveData<List<TrackEntity>> = _trackList

    // 使用 StateFlow 提供更精确的控制
    private val _trackListFlow = MutableStateFlow<List<TrackEntity>?>(null)
    val trackListFlow: StateFlow<List<TrackEntity>?> = _trackListFlow.asStateFlow()

    /**
     * This works because projectBoxViewModel and trackRepository are declared above, and
     * projectObserver has no initializer. If projectObserver were given an initializer below this
     * block, it would overwrite the lambda stored here, and onCleared would then remove a
     * different one.
     */
    init {
        observeCurrentProject()
    }

    /**
     * Holds the exact lambda instance passed to observeForever, which removeObserver needs in
     * order to detach it.
     */
    private lateinit var projectObserver: (ProjectEntity?) -> Unit

    /**
     * Each call starts an independent coroutine, so project changes in quick succession start
     * separate loads.
     */
    private fun loadTracksFromDatabase(projectUUID: String) {
        viewModelScope.launch {
            try {
                val tracks = trackRepository.getTracksByProjectUUID(projectUUID)
                // LiveData.value must be set on the main thread, which holds here because
                // viewModelScope runs on the main dispatcher.
                _trackList.value = tracks
                _trackListFlow.value = tracks
            } catch (e: Exception) {
                log.e("Error loading tracks", e)
                // Only the flow gets the empty list on failure, so awaitTrackList waiters resume.
                // The LiveData keeps its previous value.
                _trackListFlow.value = emptyList()
            }
        }
    }

    private fun observeCurrentProject() {
        this.projectObserver = { project: ProjectEntity? ->
            if (project != null) {
                // A null project is ignored, leaving both lists as they were. A project with a
                // null uuid still triggers a load, with an empty string as the UUID.
                val projectUUID = project.uuid
                loadTracksFromDatabase(projectUUID ?: "")
            }
        }

        // observeForever delivers regardless of any lifecycle owner, which is why onCleared
        // removes this observer.
        this.projectBoxViewModel.currentProject.observeForever(this.projectObserver)
    }

    /**
     * Wait for the first non-null track list, giving up after the timeout
     */
    suspend fun awaitTrackList(timeoutMillis: Long = 5000L): List<TrackEntity> =
        withTimeoutOrNull(timeoutMillis) {
            // StateFlow replays its current value, so if a list is already loaded it is returned
            // at once. flowOn only moves the upstream collection to IO. For example, with the
            // default 5000 ms and no load completing, the caller gets an empty list after the
            // warning. An empty list set after a failed load also counts as non-null and ends the
            // wait immediately.
            trackListFlow
                .filterNotNull()
                .flowOn(Dispatchers.IO)
                .first()
        } ?: run {
            // 超时时返回空列表
            log.w("Timeout waiting for track list, returning empty list")
            emptyList()
        }

    /**
     * Get all points for a specific track
     */
    fun getAllPointsForTrack(
        trackId: Long,
        callback: (List<TrackPointEntity>) -> Unit,
    ) {
        // The callback runs inside the coroutine and receives an empty list if the repository
        // throws.
        viewModelScope.launch {
            try {
                val points = trackRepository.getAllPointsForTrack(trackId)
                callback(points)
            } catch (e: Exception) {
                log.e("Error getting points for track", e)
                callback(emptyList())
            }
        }
    }

    /**
     * Get track by ID
     */
    fun getTrackById(
        id: Long,
        callback: (TrackEntity?) -> Unit,
    ) {
        // The callback gets null both when the repository throws and when it returns no track.
        viewModelScope.launch {
            try {
                val track = trackRepository.getTrackById(id)
                callback(track)
            } catch (e: Exception) {
                log.e("Error getting track by id", e)
                callback(null)
            }
        }
    }

    /**
     * Get count of tracks in current project
     */
    fun getTrackCount(callback: ((Int) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // Without a current project UUID, the coroutine returns and the callback is never
                // called, unlike refreshTracks, which reports false. A caught exception is
                // reported as -1, so a count of 0 means zero tracks.
                val projectUUID = projectBoxViewModel.currentProjectUUID.value ?: return@launch
                val count = trackRepository.getTrackCountByProjectUUID(projectUUID)
                callback?.invoke(count)
            } catch (e: Exception) {
                log.e("Error getting track count", e)
                callback?.invoke(-1)
            }
        }
    }

    /**
     * Must run after observeCurrentProject has set projectObserver, which the init block
     * guarantees.
     */
    override fun onCleared() {
        super.onCleared()
        // 移除监听器
        this.projectBoxViewModel.currentProject.removeObserver(this.projectObserver)
    }

    // Track operations

    /**
     * Add or update a track in the database
     */
    fun putTrack(
        track: TrackEntity,
        refreshList: Boolean = true,
        callback: ((Boolean) -> Unit)? = null,
    ) {
        viewModelScope.launch {
            try {
                val result = trackRepository.putTrack(track)
                // The value from putTrack is treated as an ID, and any positive ID counts as
                // success. refreshTracks starts its own coroutine and is not awaited, so the
                // callback is not guaranteed to see the refreshed list.
                if (result > 0 && refreshList) {
                    refreshTracks()
                }
                callback?.invoke(result > 0)
            } catch (e: Exception) {
                log.e("Error putting track", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * Add or update a track point in the database
     */
    fun putTrackPoint(
        point: TrackPointEntity,
        callback: ((Boolean) -> Unit)? = null,
    ) {
        viewModelScope.launch {
            try {
                // Point writes do not refresh the track list.
                val result = trackRepository.putTrackPoint(point)
                callback?.invoke(result > 0)
            } catch (e: Exception) {
                log.e("Error putting track point", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * Add or update a track point and return its ID
     */
    fun putTrackPointWithId(
        point: TrackPointEntity,
        callback: ((Long) -> Unit)? = null,
    ) {
        viewModelScope.launch {
            try {
                // The callback receives the raw ID from putTrackPoint. A caught exception is
                // reported as 0L, so a value of 0 or less means failure.
                val pointId = trackRepository.putTrackPoint(point)
                callback?.invoke(pointId)
            } catch (e: Exception) {
                log.e("Error putting track point", e)
                callback?.invoke(0L)
            }
        }
    }

    /**
     * Add or update multiple track points in the database
     */
    fun putTrackPoints(
        points: List<TrackPointEntity>,
        callback: ((Boolean) -> Unit)? = null,
    ) {
        viewModelScope.launch {
            try {
                // Success here only means no exception was thrown, so an empty list also reports
                // true.
                trackRepository.putTrackPoints(points)
                callback?.invoke(true)
            } catch (e: Exception) {
                log.e("Error putting track points", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * Add or update a track and return its ID
     */
    fun putTrackWithID(
        track: TrackEntity,
        refreshList: Boolean = true,
        callback: ((Long) -> Unit)? = null,
    ) {
        // Same write and refresh rule as putTrack, but the caller receives the ID itself, and 0L
        // on exception.
        viewModelScope.launch {
            try {
                val trackId = trackRepository.putTrack(track)
                if (trackId > 0 && refreshList) {
                    refreshTracks()
                }
                callback?.invoke(trackId)
            } catch (e: Exception) {
                log.e("Error putting track", e)
                callback?.invoke(0L)
            }
        }
    }

    /**
     * Add or update multiple tracks in the database
     */
    fun putTracks(
        tracks: List<TrackEntity>,
        refreshList: Boolean = true,
        callback: ((Boolean) -> Unit)? = null,
    ) {
        viewModelScope.launch {
            try {
                // Unlike putTrack, the refresh does not depend on a result value and runs whenever
                // no exception was thrown.
                trackRepository.putTracks(tracks)
                if (refreshList) {
                    refreshTracks()
                }
                callback?.invoke(true)
            } catch (e: Exception) {
                log.e("Error putting tracks", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * Refresh the track list
     */
    fun refreshTracks(callback: ((Boolean) -> Unit)? = null) {
        // Unlike loadTracksFromDatabase, this path leaves both lists unchanged on failure and
        // reports false instead.
        viewModelScope.launch {
            try {
                // Without a current project the callback gets false.
                val projectUUID = projectBoxViewModel.currentProjectUUID.value ?: run {
                    callback?.invoke(false)
                    return@launch
                }
                val tracks = trackRepository.getTracksByProjectUUID(projectUUID)
                // Both the LiveData and trackListFlow are updated here.
                _trackList.value = tracks
                _trackListFlow.value = tracks
                callback?.invoke(true)
            } catch (e: Exception) {
                log.e("Error refreshing tracks", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * Remove a track and its related data
     */
    fun removeTrack(
        track: TrackEntity,
        callback: ((Boolean) -> Unit)? = null,
    ) {
        viewModelScope.launch {
            try {
                // The list is refreshed only when the repository reports success, and the callback
                // then gets that same flag.
                val result = trackRepository.removeTrackAndRelatedData(track)
                if (result) {
                    refreshTracks()
                }
                callback?.invoke(result)
            } catch (e: Exception) {
                log.e("Error removing track", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * Remove a track point and its related data
     */
    fun removeTrackPoint(
        point: TrackPointEntity,
        callback: ((Boolean) -> Unit)? = null,
    ) {
        viewModelScope.launch {
            try {
                // Removing points does not refresh the track list.
                val result = trackRepository.removeTrackPointAndRelatedData(point)
                callback?.invoke(result)
            } catch (e: Exception) {
                log.e("Error removing track point", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * Remove multiple track points and their related data
     */
    fun removeTrackPoints(
        points: List<TrackPointEntity>,
        callback: ((Boolean) -> Unit)? = null,
    ) {
        viewModelScope.launch {
            try {
                val result = trackRepository.removeTrackPointsAndRelatedData(points)
                callback?.invoke(result)
            } catch (e: Exception) {
                log.e("Error removing multiple track points", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * Remove the current project's tracks that have fewer than two points; the callback gets the
     * number removed
     */
    fun removeInvalidTracks(callback: ((Int) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                val projectUUID = projectBoxViewModel.currentProjectUUID.value
                // Tracks come fresh from the repository rather than from trackList, so the check
                // does not depend on a prior load. Without a project UUID the list is empty, which
                // gives result true and a count of 0.
                val invalidTracks = if (projectUUID == null) emptyList()
                else trackRepository.getTracksByProjectUUID(projectUUID).filter { it.totalPoints < 2 }
                // An empty list counts as success without calling the repository. For example,
                // tracks with totalPoints of 0, 1 and 5 give two invalid tracks. If removal
                // succeeds, the list is refreshed and the callback gets 2. If removal returns
                // false, there is no refresh and the callback gets 0.
                val result = invalidTracks.isEmpty() || trackRepository.removeTracksAndRelatedData(invalidTracks)
                if (invalidTracks.isNotEmpty() && result) {
                    refreshTracks()
                }
                callback?.invoke(if (result) invalidTracks.size else 0)
            } catch (e: Exception) {
                log.e("Error removing invalid tracks", e)
                callback?.invoke(0)
            }
        }
    }

    /**
     * Remove multiple tracks and their related data
     */
    fun removeTracks(
        tracks: List<TrackEntity>,
        callback: ((Boolean) -> Unit)? = null,
    ) {
        viewModelScope.launch {
            try {
                // Passes the whole list to one repository call, so one flag covers all tracks, and
                // the list is refreshed only when it is true.
                val result = trackRepository.removeTracksAndRelatedData(tracks)
                if (result) {
                    refreshTracks()
                }
                callback?.invoke(result)
            } catch (e: Exception) {
                log.e("Error removing multiple tracks", e)
                callback?.invoke(false)
            }
        }
    }
}
