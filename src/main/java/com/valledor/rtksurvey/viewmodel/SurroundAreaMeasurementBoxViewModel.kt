/*
 * Keeps the current project's surround-area measurements in LiveData and runs the repository's
 * insert, query and delete calls in coroutines, reporting each outcome through an optional
 * callback. On construction it observes the project ViewModel's currentProject forever and reloads
 * the list each time a non-null project arrives; onCleared removes that observer. Every public
 * method launches in viewModelScope, catches any Exception, logs it and hands the callback a
 * fallback value such as false, null, 0, -1 or an empty list. Measurement writes and deletes may
 * refresh the list after they succeed, while point writes and deletes never touch it.
 */
package com.valledor.rtksurvey.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity
import com.valledor.appmodule.manager.BoxStoreManager
import com.valledor.common.base.createViewModel
import com.valledor.common.manager.LogManager
import com.valledor.common.manager.logManager
import com.valledor.rtksurvey.repository.SurroundAreaMeasurementRepositoryImpl

import kotlinx.coroutines.launch

class SurroundAreaMeasurementBoxViewModel(application: Application) :
    AndroidViewModel(application) {

    /**
     * Built directly on the BoxStoreManager singleton, so every instance of this ViewModel shares
     * the same store.
     */
    private val surroundAreaMeasurementRepository: SurroundAreaMeasurementRepositoryImpl =
        SurroundAreaMeasurementRepositoryImpl(BoxStoreManager.getInstance())

    /**
     * Only loadSurroundAreaMeasurementsFromDatabase and refreshSurroundAreaMeasurements write
     * this, both from viewModelScope coroutines, which resume on the main thread where setting
     * value is allowed.
     */
    private val _surroundAreaMeasurementList =
        MutableLiveData<List<SurroundAreaMeasurementEntity>>()
    val surroundAreaMeasurementList: LiveData<List<SurroundAreaMeasurementEntity>> =
        _surroundAreaMeasurementList

    /**
     * Its currentProject drives automatic reloads, and its currentProjectUUID is read by the count
     * and refresh methods.
     */
    private val projectBoxViewModel: ProjectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)
    /**
     * Kept in a field so onCleared can pass the same lambda instance to removeObserver; it is
     * assigned in init, so it is always set before onCleared runs.
     */
    private lateinit var projectObserver: (ProjectEntity?) -> Unit

    init {
        // Runs after the repository field above is initialised, so the observer can call the
        // repository as soon as LiveData delivers a value.
        observeCurrentProject()
    }

    /**
     * 从数据库加载项目关联的所有环绕测量记录（并自动更新LiveData）
     */
    private fun loadSurroundAreaMeasurementsFromDatabase(projectUUID: String) {
        viewModelScope.launch {
            try {
                val measurements =
                    surroundAreaMeasurementRepository.getSurroundAreaMeasurementsByProjectUUID(
                        projectUUID
                    )
                // Replaces the whole list; nothing is merged with earlier entries.
                _surroundAreaMeasurementList.value = measurements
            } catch (e: Exception) {
                // On failure the LiveData keeps its previous value, which may still belong to an
                // earlier project.
                log.e("Error loading surround area measurements", e)
            }
        }
    }

    /**
     * 监听当前项目变化，自动加载其关联的环绕测量
     */
    private fun observeCurrentProject() {
        // A null project is ignored, so the list is not cleared. A project whose uuid is null is
        // queried with an empty string instead.
        projectObserver = { project ->
            project?.let {
                loadSurroundAreaMeasurementsFromDatabase(it.uuid ?: "")
            }
        }
        // If currentProject already holds a value, LiveData delivers it to the new observer right
        // away, so the first load starts without waiting for a change. observeForever is not tied
        // to a lifecycle, which is why onCleared has to remove it.
        projectBoxViewModel.currentProject.observeForever(projectObserver)
    }

    // ===================== 环绕测量点规划相关方法 =====================

    /**
     * 获取环绕测量的所有点
     * @param measurementId 环绕测量实体id
     */
    fun getAllPointsForSurroundAreaMeasurement(
        measurementId: Long,
        callback: (List<SurroundAreaMeasurementPointEntity>) -> Unit
    ) {
        viewModelScope.launch {
            try {
                val points = surroundAreaMeasurementRepository.getAllPointsForSurroundAreaMeasurement(measurementId)
                callback(points)
            } catch (e: Exception) {
                log.e("Error getting points for surround area measurement", e)
                // An empty list here cannot be told apart from a measurement that simply has no
                // points.
                callback(emptyList())
            }
        }
    }
    
    /**
     * 根据ID获取环绕测量实体
     */
    fun getSurroundAreaMeasurementById(
        id: Long,
        callback: (SurroundAreaMeasurementEntity?) -> Unit
    ) {
        viewModelScope.launch {
            try {
                val entity = surroundAreaMeasurementRepository.getSurroundAreaMeasurementById(id)
                callback(entity)
            } catch (e: Exception) {
                log.e("Error getting surround area measurement by id", e)
                // The caller receives null both on failure and whenever the repository itself
                // returns null.
                callback(null)
            }
        }
    }
    /**
     * 获取环绕测量总数
     * @param callback 可选的回调函数，返回总数结果。如果回调为null，则不返回结果。
     */
    fun getSurroundAreaMeasurementCount(callback: ((total: Int) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // With no current project UUID the coroutine ends without invoking the callback,
                // so a caller waiting on it gets no answer.
                val currentProjectUUID = projectBoxViewModel.currentProjectUUID.value ?: return@launch
                val count = surroundAreaMeasurementRepository.getSurroundAreaMeasurementCountByProjectUUID(currentProjectUUID)
                callback?.invoke(count)
            } catch (e: Exception) {
                log.e("Error getting surround area measurement count", e)
                // -1 marks a failure, so it can be told apart from a real count of 0.
                callback?.invoke(-1)
            }
        }
    }
    override fun onCleared() {
        super.onCleared()
        // Detaches the forever observer registered in init; without this, the project LiveData
        // would keep this ViewModel reachable after it is cleared.
        projectBoxViewModel.currentProject.removeObserver(projectObserver)
    }

    // ===================== 环绕测量实体相关方法 =====================

    fun putSurroundAreaMeasurement(
        measurement: SurroundAreaMeasurementEntity,
        refreshList: Boolean = true,
        callback: ((success: Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                val result = surroundAreaMeasurementRepository.putSurroundAreaMeasurement(measurement)
                // The repository result is treated as the stored id, so a positive value means
                // success. For example, a result of 0 skips the refresh and reports false.
                if (result > 0 && refreshList) {
                    // The refresh starts its own coroutine and is not awaited, so the callback may
                    // run before the LiveData holds the new list.
                    refreshSurroundAreaMeasurements()
                }
                callback?.invoke(result > 0)
            } catch (e: Exception) {
                log.e("Error putting surround area measurement", e)
                callback?.invoke(false)
            }
        }
    }

    // ===================== 环绕测量点实体相关方法 =====================

    fun putSurroundAreaMeasurementPoint(
        point: SurroundAreaMeasurementPointEntity,
        callback: ((success: Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                val result = surroundAreaMeasurementRepository.putSurroundAreaMeasurementPoint(point)
                // Only a positive returned value counts as success, and the LiveData list is left
                // unchanged.
                callback?.invoke(result > 0)
            } catch (e: Exception) {
                log.e("Error putting surround area measurement point", e)
                callback?.invoke(false)
            }
        }
    }
    /**
     * 保存并返回生成的 id
     */
    fun putSurroundAreaMeasurementPointWithId(
        point: SurroundAreaMeasurementPointEntity,
        callback: ((id: Long) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                val id = surroundAreaMeasurementRepository.putSurroundAreaMeasurementPoint(point)
                // The repository value is passed on as-is. 0 is also what a failure reports, so
                // callers should treat non-positive ids as not saved.
                callback?.invoke(id)
            } catch (e: Exception) {
                log.e("Error putting surround area measurement point", e)
                callback?.invoke(0)
            }
        }
    }
    fun putSurroundAreaMeasurementPoints(
        points: List<SurroundAreaMeasurementPointEntity>,
        callback: ((success: Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                surroundAreaMeasurementRepository.putSurroundAreaMeasurementPoints(points)
                // No result is checked, so success means only that no exception was thrown.
                callback?.invoke(true)
            } catch (e: Exception) {
                log.e("Error putting surround area measurement points", e)
                callback?.invoke(false)
            }
        }
    }

    /** 插入或更新环绕测量实体并返回 id */
    fun putSurroundAreaMeasurementWithID(
        measurement: SurroundAreaMeasurementEntity,
        refreshList: Boolean = true,
        callback: ((id: Long) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                val id = surroundAreaMeasurementRepository.putSurroundAreaMeasurement(measurement)
                // Refreshes under the same rule as putSurroundAreaMeasurement, but the raw id is
                // returned instead of a Boolean.
                if (id > 0 && refreshList) {
                    refreshSurroundAreaMeasurements()
                }
                callback?.invoke(id)
            } catch (e: Exception) {
                log.e("Error putting surround area measurement", e)
                callback?.invoke(0)
            }
        }
    }

    /** 插入或更新环绕测量实体列表 */
    fun putSurroundAreaMeasurements(
        measurements: List<SurroundAreaMeasurementEntity>,
        refreshList: Boolean = true,
        callback: ((success: Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                surroundAreaMeasurementRepository.putSurroundAreaMeasurements(measurements)
                // Unlike the single-entity methods, the refresh depends only on the flag, because
                // the batch call returns no result to check.
                if (refreshList) {
                    refreshSurroundAreaMeasurements()
                }
                callback?.invoke(true)
            } catch (e: Exception) {
                log.e("Error putting surround area measurements", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     *刷新当前项目下的所有环绕测量实体列表
     */
    fun refreshSurroundAreaMeasurements(
        callback: ((success: Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                // 假设当前项目 UUID 可以通过 projectBoxViewModel 获取
                val currentProjectUUID = projectBoxViewModel.currentProjectUUID.value ?: run {
                    callback?.invoke(false)
                    return@launch
                }
                val measurements =
                    surroundAreaMeasurementRepository.getSurroundAreaMeasurementsByProjectUUID(
                        currentProjectUUID
                    )
                // Replaces the whole list with the current project's rows, which also picks up
                // changes made outside this ViewModel.
                _surroundAreaMeasurementList.value = measurements
                callback?.invoke(true)
            } catch (e: Exception) {
                log.e("Error refreshing surround area measurements", e)
                callback?.invoke(false)
            }
        }
    }

    // ===================== 环绕测量实体删除相关方法 =====================

    fun removeSurroundAreaMeasurement(
        measurement: SurroundAreaMeasurementEntity,
        callback: ((success: Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                val success =
                    surroundAreaMeasurementRepository.removeSurroundAreaMeasurementAndRelatedData(
                        measurement
                    )
                // Removal always refreshes on success because there is no refreshList flag; the
                // callback may still fire before the reload finishes.
                if (success) {
                    // 删除后重新加载列表
                    refreshSurroundAreaMeasurements()
                }
                callback?.invoke(success)
            } catch (e: Exception) {
                log.e("Error removing surround area measurement", e)
                callback?.invoke(false)
            }
        }
    }

    fun removeSurroundAreaMeasurementPoint(
        point: SurroundAreaMeasurementPointEntity,
        callback: ((success: Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                val success =
                    surroundAreaMeasurementRepository.removeSurroundAreaMeasurementPointAndRelatedData(
                        point
                    )
                // Point removals leave surroundAreaMeasurementList untouched, since that list
                // holds only measurement entities.
                callback?.invoke(success)
            } catch (e: Exception) {
                log.e("Error removing surround area measurement point", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 批量删除环绕测量实体
     */
    fun removeSurroundAreaMeasurements(
        measurements: List<SurroundAreaMeasurementEntity>,
        callback: ((success: Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                // Success is whatever the repository reports for the whole batch; there is no
                // per-item result.
                val success = surroundAreaMeasurementRepository.removeSurroundAreaMeasurementsAndRelatedData(measurements)
                if (success) {
                    refreshSurroundAreaMeasurements()
                }
                callback?.invoke(success)
            } catch (e: Exception) {
                log.e("Error removing multiple surround area measurements", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 批量删除环绕测量点实体
     */
    fun removeSurroundAreaMeasurementPoints(
        points: List<SurroundAreaMeasurementPointEntity>,
        callback: ((success: Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                // As with single point removal, the measurement list is not refreshed.
                val success = surroundAreaMeasurementRepository.removeSurroundAreaMeasurementPointsAndRelatedData(points)
                callback?.invoke(success)
            } catch (e: Exception) {
                log.e("Error removing multiple surround area measurement points", e)
                callback?.invoke(false)
            }
        }
    }

    companion object {
        /**
         * One delegated logger held in the companion and shared by all instances; it is the log
         * used in every catch block above.
         */
        private val log: LogManager by logManager("SurroundAreaMeasurementBoxViewModel")
    }
}
