/*
 * Keeps a LiveData list of point-area measurements for the current project and runs repository
 * reads, writes and deletes in coroutines on viewModelScope, reporting results through callbacks.
 * When it is built, it observes the current project of a ProjectBoxViewModel without a lifecycle,
 * and each non-null project reloads the list from the database. Writes and deletes of measurements
 * may call refreshPointAreaMeasurements, which queries again by the current project UUID, while
 * writes and deletes of points never touch the list. Exceptions in each launched block are caught,
 * logged and turned into a fallback value for the callback (false, null, an empty list, 0 or -1).
 * The observer added in init is removed in onCleared.
 */
package com.valledor.rtksurvey.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.manager.BoxStoreManager
import com.valledor.common.base.createViewModel
import com.valledor.common.manager.logManager
import com.valledor.rtksurvey.repository.PointAreaMeasurementRepositoryImpl
import kotlinx.coroutines.launch

class PointAreaMeasurementBoxViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private val log by logManager("PointAreaMeasurementBoxViewModel")
    }

    /**
     * Two of its members are used: currentProject is observed for reloads, and currentProjectUUID
     * is read at call time by the count and refresh methods.
     */
    private val projectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)
    private val pointAreaMeasurementRepository = PointAreaMeasurementRepositoryImpl(BoxStoreManager.getInstance())

    /**
     * Only coroutines on viewModelScope assign this, using value, which works because that scope
     * runs on the main thread by default. Each load replaces the whole list.
     */
    private val _pointAreaMeasurementList = MutableLiveData<List<PointAreaMeasurementEntity>>()
    val pointAreaMeasurementList: LiveData<List<PointAreaMeasurementEntity>> = _pointAreaMeasurementList

    /**
     * Kept in a field so onCleared can remove the same lambda instance that was registered. It is
     * assigned in init, so it is set before onCleared can run.
     */
    private lateinit var projectObserver: (ProjectEntity?) -> Unit

    /**
     * This runs after the property initializers, so the repository and projectBoxViewModel already
     * exist if observeForever delivers a current project right away.
     */
    init {
        observeCurrentProject()
    }

    /**
     * 从数据库加载指定项目的 PointAreaMeasurement 列表
     * @param projectUUID 项目 UUID
     */
    private fun loadPointAreaMeasurementsFromDatabase(projectUUID: String) {
        viewModelScope.launch {
            try {
                val list = pointAreaMeasurementRepository.getPointAreaMeasurementsByProjectUUID(projectUUID)
                _pointAreaMeasurementList.value = list
            } catch (e: Exception) {
                // When a load fails, the LiveData keeps its previous list and observers get no
                // update.
                log.e( "Error loading point area measurements", e)
            }
        }
    }

    /**
     * 观察当前项目变化，并在变化时重新加载 PointAreaMeasurement 列表
     */
    private fun observeCurrentProject() {
        projectObserver = { currentProject ->
            currentProject?.let {
                // A null project is skipped, so the old list stays. A project whose uuid is null
                // still triggers a load, with an empty string as the key.
                loadPointAreaMeasurementsFromDatabase(it.uuid ?: "")
            }
        }
        // observeForever is not tied to any lifecycle owner, so the observer stays registered
        // until onCleared removes it.
        projectBoxViewModel.currentProject.observeForever(projectObserver)
    }

    /**
     * 获取指定测量的所有点
     * @param measurementId 测量 ID
     * @param callback 结果回调，返回点列表，出错时返回空列表
     */
    fun getAllPointsForPointAreaMeasurement(measurementId: Long, callback: (List<PointAreaMeasurementPointEntity>) -> Unit) {
        viewModelScope.launch {
            try {
                val points = pointAreaMeasurementRepository.getAllPointsForPointAreaMeasurement(measurementId)
                callback(points)
            } catch (e: Exception) {
                log.e( "Error getting points for point area measurement", e)
                // An empty list here cannot be told apart from a measurement that has no points.
                callback(emptyList())
            }
        }
    }

    /**
     * 根据 ID 获取指定的 PointAreaMeasurement
     * @param id 测量 ID
     * @param callback 结果回调，返回测量实体，出错时返回 null
     */
    fun getPointAreaMeasurementById(id: Long, callback: (PointAreaMeasurementEntity?) -> Unit) {
        viewModelScope.launch {
            try {
                val measurement = pointAreaMeasurementRepository.getPointAreaMeasurementById(id)
                callback(measurement)
            } catch (e: Exception) {
                log.e( "Error getting point area measurement by id", e)
                // Callers cannot tell a failure from a lookup that returned null.
                callback(null)
            }
        }
    }

    /**
     * 获取当前项目的 PointAreaMeasurement 数量
     * @param callback 可选的回调，返回测量数量
     */
    fun getPointAreaMeasurementCount(callback: ((Int) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // With no current project UUID, the coroutine ends without calling the callback at
                // all, unlike a failure, which reports -1.
                val projectUUID = projectBoxViewModel.currentProjectUUID.value ?: return@launch
                val count = pointAreaMeasurementRepository.getPointAreaMeasurementCountByProjectUUID(projectUUID)
                callback?.invoke(count.toInt())
            } catch (e: Exception) {
                log.e( "Error getting point area measurement count", e)
                // A count of -1 marks a failure, so callers should check for negative values
                // before using the result.
                callback?.invoke(-1)
            }
        }
    }

    /**
     * 在 ViewModel 被清除时移除观察者
     */
    override fun onCleared() {
        super.onCleared()
        // Without this, the forever-observer would keep this ViewModel reachable and keep
        // reloading after it is cleared.
        projectBoxViewModel.currentProject.removeObserver(projectObserver)
    }

    /**
     * 插入或更新 PointAreaMeasurement
     * @param measurement 实体
     * @param refreshList 是否刷新列表
     * @param callback 可选的结果回调，返回是否成功
     */
    fun putPointAreaMeasurement(measurement: PointAreaMeasurementEntity, refreshList: Boolean = true, callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                val result = pointAreaMeasurementRepository.putPointAreaMeasurement(measurement)
                // A positive result counts as success, for example an id of 7. A result of 0 skips
                // the refresh and reports false. The refresh runs in its own coroutine, so the
                // callback may run before the list is updated.
                if (result > 0 && refreshList) {
                    refreshPointAreaMeasurements()
                }
                callback?.invoke(result > 0)
            } catch (e: Exception) {
                log.e("Error putting point area measurement", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * This is the Boolean form of putPointAreaMeasurementPointWithId. Point writes never refresh
     * the measurement list.
     */
    fun putPointAreaMeasurementPoint(point: PointAreaMeasurementPointEntity, callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                val result = pointAreaMeasurementRepository.putPointAreaMeasurementPoint(point)
                callback?.invoke(result > 0)
            } catch (e: Exception) {
                log.e("Error putting point area measurement point", e)
                callback?.invoke(false)
            }
        }
    }
    /**
     * 插入或更新 PointAreaMeasurementPoint
     * @param point 实体
     * @param callback 可选的结果回调，返回实体 ID
     */
    fun putPointAreaMeasurementPointWithId(point: PointAreaMeasurementPointEntity, callback: ((Long) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                val result = pointAreaMeasurementRepository.putPointAreaMeasurementPoint(point)
                callback?.invoke(result)
            } catch (e: Exception) {
                log.e("Error putting point area measurement point", e)
                // A failure returns 0, which callers can check in the same way as a non-positive
                // id from the repository.
                callback?.invoke(0)
            }
        }
    }

    /**
     * 批量插入或更新 PointAreaMeasurementPoint
     * @param points 实体列表
     * @param callback 可选的结果回调，返回是否成功
     */
    fun putPointAreaMeasurementPoints(points: List<PointAreaMeasurementPointEntity>, callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // The repository returns nothing here, so success only means that no exception was
                // thrown. No list refresh follows.
                pointAreaMeasurementRepository.putPointAreaMeasurementPoints(points)
                callback?.invoke(true)
            } catch (e: Exception) {
                log.e("Error putting point area measurement point", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 插入或更新 PointAreaMeasurement 并返回其 ID
     * @param measurement 实体
     * @param refreshList 是否刷新列表
     * @param callback 可选的结果回调，返回实体 ID
     */
    fun putPointAreaMeasurementWithID(measurement: PointAreaMeasurementEntity, refreshList: Boolean = true, callback: ((Long) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // This works the same as putPointAreaMeasurement, but it passes the raw id to the
                // callback instead of result > 0.
                val result = pointAreaMeasurementRepository.putPointAreaMeasurement(measurement)
                if (result > 0 && refreshList) {
                    refreshPointAreaMeasurements()
                }
                callback?.invoke(result)
            } catch (e: Exception) {
                log.e("Error putting point area measurement", e)
                // 0 marks a failure, as it does in putPointAreaMeasurementPointWithId.
                callback?.invoke(0)
            }
        }
    }

    /**
     * 批量插入或更新 PointAreaMeasurement
     * @param measurements 实体列表
     * @param refreshList 是否刷新列表
     * @param callback 可选的结果回调，返回是否成功
     */
    fun putPointAreaMeasurements(measurements: List<PointAreaMeasurementEntity>, refreshList: Boolean = true, callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                pointAreaMeasurementRepository.putPointAreaMeasurements(measurements)
                // The batch put gives no result, so the refresh depends only on refreshList and
                // not on what was written.
                if (refreshList) {
                    refreshPointAreaMeasurements()
                }
                callback?.invoke(true)
            } catch (e: Exception) {
                log.e("Error putting point area measurements", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 刷新当前项目的 PointAreaMeasurement 列表
     * @param callback 可选的刷新完成后回调
     */
    fun refreshPointAreaMeasurements(callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // With no current project, the list keeps its old value and the callback gets
                // false.
                val projectUUID = projectBoxViewModel.currentProjectUUID.value ?: run {
                    callback?.invoke(false)
                    return@launch
                }
                // The UUID is read when the refresh runs, so if the project changes between a
                // write and this query, the list shows the newer project.
                val list = pointAreaMeasurementRepository.getPointAreaMeasurementsByProjectUUID(projectUUID)
                _pointAreaMeasurementList.value = list
                callback?.invoke(true)
            } catch (e: Exception) {
                log.e("Error refreshing point area measurements", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 移除指定的 PointAreaMeasurement 及其相关数据
     * @param measurement 测量实体
     * @param callback 可选的移除结果回调，返回是否成功
     */
    fun removePointAreaMeasurement(measurement: PointAreaMeasurementEntity, callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                val result = pointAreaMeasurementRepository.removePointAreaMeasurementAndRelatedData(measurement)
                // The list is queried again only when the repository reports that the removal
                // succeeded. A false result leaves the list unchanged.
                if (result) {
                    refreshPointAreaMeasurements()
                }
                callback?.invoke(result)
            } catch (e: Exception) {
                log.e("Error removing point area measurement", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 移除指定的 PointAreaMeasurementPoint
     * @param point 点实体
     * @param callback 可选的移除结果回调，返回是否成功
     */
    fun removePointAreaMeasurementPoint(point: PointAreaMeasurementPointEntity, callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // Point removals do not refresh the measurement list. The callback passes the
                // repository's Boolean through unchanged.
                val result = pointAreaMeasurementRepository.removePointAreaMeasurementPointAndRelatedData(point)
                callback?.invoke(result)
            } catch (e: Exception) {
                log.e("Error removing point area measurement point", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 批量移除 PointAreaMeasurementPoint
     * @param points 点实体列表
     * @param callback 可选的移除结果回调，返回是否成功
     */
    fun removePointAreaMeasurementPoints(points: List<PointAreaMeasurementPointEntity>, callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // The result covers the whole batch as a single Boolean, so callers cannot tell
                // which point failed.
                val result = pointAreaMeasurementRepository.removePointAreaMeasurementPointsAndRelatedData(points)
                callback?.invoke(result)
            } catch (e: Exception) {
                log.e("Error removing multiple point area measurement points", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 批量移除 PointAreaMeasurement 及其相关数据
     * @param measurements 测量实体列表
     * @param callback 可选的移除结果回调，返回是否成功
     */
    fun removePointAreaMeasurements(measurements: List<PointAreaMeasurementEntity>, callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                val result = pointAreaMeasurementRepository.removePointAreaMeasurementsAndRelatedData(measurements)
                // This works the same as the single removal: the list is refreshed only on a true
                // result, and the callback gets that same Boolean.
                if (result) {
                    refreshPointAreaMeasurements()
                }
                callback?.invoke(result)
            } catch (e: Exception) {
                log.e("Error removing multiple point area measurements", e)
                callback?.invoke(false)
            }
        }
    }
}
