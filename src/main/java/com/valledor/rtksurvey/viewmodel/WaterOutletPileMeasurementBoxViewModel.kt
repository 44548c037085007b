/*
 * Bridges the UI and the water outlet pile repository: every public method launches a coroutine in
 * viewModelScope, calls one repository operation and reports the outcome through an optional
 * callback, turning any exception into a logged error plus a fixed failure value (false, 0L, -1,
 * an empty list or null). The measurement list is cached in a LiveData that is reloaded whenever
 * the project observed from ProjectBoxViewModel changes, and again after successful measurement
 * writes or deletions. Point operations never touch that cached list. The project observer is
 * registered in init and must be removed in onCleared because it is not tied to a lifecycle.
 */
package com.valledor.rtksurvey.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity
import com.valledor.appmodule.manager.BoxStoreManager
import com.valledor.common.base.createViewModel
import com.valledor.common.manager.logManager
import com.valledor.rtksurvey.repository.WaterOutletPileMeasurementRepositoryImpl
import kotlinx.coroutines.launch

/**
 * 排水管出口桩测量模块的数据库ViewModel
 */
class WaterOutletPileMeasurementBoxViewModel(application: Application) :
    AndroidViewModel(application) {

    companion object {
        private val log by logManager("WaterOutletPileMeasurementBoxViewModel")
    }

    /**
     * Supplies both the current project, which triggers automatic reloads, and the current project
     * UUID, which refresh and count read on demand; these are two separate LiveData sources.
     */
    private val projectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)
    /**
     * All reads and writes here go through this repository, built on the store returned by
     * BoxStoreManager.getInstance().
     */
    private val waterOutletPileMeasurementRepository = WaterOutletPileMeasurementRepositoryImpl(BoxStoreManager.getInstance())

    // 排水管出口桩测量列表缓存
    private val _waterOutletPileMeasurementList = MutableLiveData<List<WaterOutletPileMeasurementEntity>>()
    /**
     * Read-only view for observers; only this class writes the backing MutableLiveData.
     */
    val waterOutletPileMeasurementList: LiveData<List<WaterOutletPileMeasurementEntity>> = _waterOutletPileMeasurementList

    /**
     * Holds the exact lambda instance passed to observeForever, since removeObserver in onCleared
     * only detaches that same instance.
     */
    private lateinit var projectObserver: (ProjectEntity?) -> Unit

    /**
     * Runs after the fields above are initialized, so the observer can already reach
     * projectBoxViewModel and the repository.
     */
    init {
        // 监听当前项目变化，自动加载排水管出口桩测量数据
        observeCurrentProject()
    }

    /**
     * 从数据库加载项目的排水管出口桩测量
     */
    private fun loadWaterOutletPileMeasurementsFromDatabase(projectUUID: String) {
        // viewModelScope runs on the main dispatcher, which the plain value assignment below
        // requires.
        viewModelScope.launch {
            try {
                val measurements = waterOutletPileMeasurementRepository.getWaterOutletPileMeasurementsByProjectUUID(projectUUID)
                _waterOutletPileMeasurementList.value = measurements
            } catch (e: Exception) {
                // On failure the cached list keeps its previous contents.
                log.e("Error loading water outlet pile measurements", e)
            }
        }
    }

    /**
     * 监听当前项目变化
     */
    private fun observeCurrentProject() {
        // A null project is ignored, so the cached list still shows the previous project's
        // measurements.
        projectObserver = { project ->
            if (project != null) {
                loadWaterOutletPileMeasurementsFromDatabase(project.uuid ?: "")
            }
        }
        // observeForever delivers any value currentProject already holds right away, so the list
        // loads at construction when a project is already selected.
        projectBoxViewModel.currentProject.observeForever(projectObserver)
    }

    // ========== 数据操作方法 ==========

    /**
     * 保存排水管出口桩测量
     */
    fun putWaterOutletPileMeasurement(
        measurement: WaterOutletPileMeasurementEntity,
        refreshList: Boolean = true,
        callback: ((Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                // A positive result is treated as the stored ID and as success; zero or less
                // counts as failure and skips the refresh.
                val putResult = waterOutletPileMeasurementRepository.putWaterOutletPileMeasurement(measurement)

                if (putResult > 0 && refreshList) {
                    // Starts its own coroutine with its own error handling, so the callback below
                    // reports only the put result, not whether the refresh worked.
                    refreshWaterOutletPileMeasurements()
                }

                // Converts the ID to a Boolean; callers that need the ID use
                // putWaterOutletPileMeasurementWithID.
                callback?.invoke(putResult > 0)
            } catch (e: Exception) {
                log.e("Error putting water outlet pile measurement", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 保存排水管出口桩测量并返回ID
     */
    fun putWaterOutletPileMeasurementWithID(
        measurement: WaterOutletPileMeasurementEntity,
        refreshList: Boolean = true,
        callback: ((Long) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                val putResult = waterOutletPileMeasurementRepository.putWaterOutletPileMeasurement(measurement)

                if (putResult > 0 && refreshList) {
                    refreshWaterOutletPileMeasurements()
                }

                // The raw ID is passed through even when it is not positive; together with the 0L
                // from the catch block, any value of zero or less means the save did not succeed.
                callback?.invoke(putResult)
            } catch (e: Exception) {
                log.e("Error putting water outlet pile measurement", e)
                callback?.invoke(0L)
            }
        }
    }

    /**
     * 保存多个排水管出口桩测量
     */
    fun putWaterOutletPileMeasurements(
        measurements: List<WaterOutletPileMeasurementEntity>,
        refreshList: Boolean = true,
        callback: ((Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                // No result is checked, so success here means only that the repository call did
                // not throw.
                waterOutletPileMeasurementRepository.putWaterOutletPileMeasurements(measurements)

                // Refreshes regardless of how many entities were written, including an empty list.
                if (refreshList) {
                    refreshWaterOutletPileMeasurements()
                }

                callback?.invoke(true)
            } catch (e: Exception) {
                log.e("Error putting water outlet pile measurements", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 获取排水管出口桩测量数量
     */
    fun getWaterOutletPileMeasurementCount(callback: ((Int) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // Counts by the current project UUID rather than by the cached list, so the number
                // reflects the database.
                projectBoxViewModel.currentProjectUUID.value?.let { projectUUID ->
                    val count = waterOutletPileMeasurementRepository.getWaterOutletPileMeasurementCountByProjectUUID(projectUUID)
                    // The Long count is narrowed to Int; -1 from the catch block marks an error,
                    // since a real count is never negative.
                    callback?.invoke(count.toInt())
                }
            } catch (e: Exception) {
                log.e("Error getting water outlet pile measurement count", e)
                callback?.invoke(-1)
            }
        }
    }

    /**
     * 刷新排水管出口桩测量列表
     */
    fun refreshWaterOutletPileMeasurements(callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // No current project UUID means the list stays unchanged and the callback gets
                // false.
                projectBoxViewModel.currentProjectUUID.value?.let { projectUUID ->
                    val measurements = waterOutletPileMeasurementRepository.getWaterOutletPileMeasurementsByProjectUUID(projectUUID)
                    _waterOutletPileMeasurementList.value = measurements
                    callback?.invoke(true)
                } ?: callback?.invoke(false)
            } catch (e: Exception) {
                log.e("Error refreshing water outlet pile measurements", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 删除排水管出口桩测量
     */
    fun removeWaterOutletPileMeasurement(
        measurement: WaterOutletPileMeasurementEntity,
        callback: ((Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                // The repository decides which related data goes with the measurement; only a true
                // result triggers a list reload.
                val result = waterOutletPileMeasurementRepository.removeWaterOutletPileMeasurementAndRelatedData(measurement)

                if (result) {
                    refreshWaterOutletPileMeasurements()
                }

                callback?.invoke(result)
            } catch (e: Exception) {
                log.e("Error removing water outlet pile measurement", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 删除多个排水管出口桩测量
     */
    fun removeWaterOutletPileMeasurements(
        measurements: List<WaterOutletPileMeasurementEntity>,
        callback: ((Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                // Same flow as the single removal: the list reloads only when the repository
                // reports true.
                val result = waterOutletPileMeasurementRepository.removeWaterOutletPileMeasurementsAndRelatedData(measurements)

                if (result) {
                    refreshWaterOutletPileMeasurements()
                }

                callback?.invoke(result)
            } catch (e: Exception) {
                log.e("Error removing multiple water outlet pile measurements", e)
                callback?.invoke(false)
            }
        }
    }

    // ========== 点数据操作方法 ==========

    /**
     * 获取排水管出口桩的所有点
     */
    fun getAllPointsForWaterOutletPileMeasurement(
        measurementId: Long,
        callback: (List<WaterOutletPileMeasurementPointEntity>) -> Unit
    ) {
        viewModelScope.launch {
            try {
                // Points are returned straight to the callback and are not cached in this
                // ViewModel.
                val points = waterOutletPileMeasurementRepository.getAllPointsForWaterOutletPileMeasurement(measurementId)
                callback(points)
            } catch (e: Exception) {
                log.e("Error getting points for water outlet pile measurement", e)
                // An error yields an empty list, which callers cannot tell apart from a
                // measurement with no points.
                callback(emptyList())
            }
        }
    }

    /**
     * 保存排水管出口桩点
     */
    fun putWaterOutletPileMeasurementPoint(
        point: WaterOutletPileMeasurementPointEntity,
        callback: ((Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                // Like the measurement put, a positive returned ID counts as success.
                val result = waterOutletPileMeasurementRepository.putWaterOutletPileMeasurementPoint(point)
                callback?.invoke(result > 0)
            } catch (e: Exception) {
                log.e("Error putting water outlet pile point", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 保存排水管出口桩点并返回ID
     */
    fun putWaterOutletPileMeasurementPointWithId(
        point: WaterOutletPileMeasurementPointEntity,
        callback: ((Long) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                val result = waterOutletPileMeasurementRepository.putWaterOutletPileMeasurementPoint(point)
                // Returns the raw ID; 0L is sent on exception.
                callback?.invoke(result)
            } catch (e: Exception) {
                log.e("Error putting water outlet pile point", e)
                callback?.invoke(0L)
            }
        }
    }

    /**
     * 删除排水管出口桩点
     */
    fun removeWaterOutletPileMeasurementPoint(
        point: WaterOutletPileMeasurementPointEntity,
        callback: ((Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                // Point removals do not refresh the measurement list, since points are not part of
                // that cache.
                val result = waterOutletPileMeasurementRepository.removeWaterOutletPileMeasurementPointAndRelatedData(point)
                callback?.invoke(result)
            } catch (e: Exception) {
                log.e("Error removing water outlet pile point", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 保存多个排水管出口桩点
     */
    fun putWaterOutletPileMeasurementPoints(
        points: List<WaterOutletPileMeasurementPointEntity>,
        callback: ((Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                // As with the batch measurement put, success only means no exception was thrown.
                waterOutletPileMeasurementRepository.putWaterOutletPileMeasurementPoints(points)
                callback?.invoke(true)
            } catch (e: Exception) {
                log.e("Error putting water outlet pile points", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 删除多个排水管出口桩点
     */
    fun removeWaterOutletPileMeasurementPoints(
        points: List<WaterOutletPileMeasurementPointEntity>,
        callback: ((Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                // The repository's Boolean is forwarded unchanged.
                val result = waterOutletPileMeasurementRepository.removeWaterOutletPileMeasurementPointsAndRelatedData(points)
                callback?.invoke(result)
            } catch (e: Exception) {
                log.e("Error removing multiple water outlet pile points", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 获取下一个未放样的排水管出口桩
     */
    fun getNextUnstakedWaterOutletPile(
        currentMeasurementId: Long?,
        callback: (WaterOutletPileMeasurementEntity?) -> Unit
    ) {
        viewModelScope.launch {
            try {
                // A null currentMeasurementId is passed through to the repository, which chooses
                // the next pile; null in the callback means none was found or the lookup failed.
                val waterOutletPile = waterOutletPileMeasurementRepository.getNextUnstakedWaterOutletPile(currentMeasurementId)
                callback(waterOutletPile)
            } catch (e: Exception) {
                log.e("Error getting next unstaked water outlet pile", e)
                callback(null)
            }
        }
    }

    /**
     * 根据ID获取排水管出口桩测量
     */
    fun getWaterOutletPileMeasurementById(
        id: Long,
        callback: (WaterOutletPileMeasurementEntity?) -> Unit
    ) {
        viewModelScope.launch {
            try {
                // A null result covers both a missing ID and an exception, which is logged.
                val measurement = waterOutletPileMeasurementRepository.getWaterOutletPileMeasurementById(id)
                callback(measurement)
            } catch (e: Exception) {
                log.e("Error getting water outlet pile measurement by id", e)
                callback(null)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Without this removal the forever-observer would keep this ViewModel reachable and keep
        // reloading after it is cleared.
        projectBoxViewModel.currentProject.removeObserver(projectObserver)
    }
}
