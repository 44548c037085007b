/*
 * Keeps a LiveData list of length measurements for the current project and reloads it whenever
 * ProjectBoxViewModel reports a new current project. It also offers read, write and delete
 * operations that run on viewModelScope through LengthMeasurementRepositoryImpl. Results come back
 * through callbacks, not return values. Exceptions are caught, logged and reported as false, null,
 * 0, -1 or an empty list, depending on the method. Writes and deletes of whole measurements
 * refresh the list using the project UUID read at that moment, while point operations leave it
 * untouched; the project observer is registered in init and removed in onCleared.
 */
package com.valledor.rtksurvey.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.manager.BoxStoreManager
import com.valledor.common.base.createViewModel
import com.valledor.common.manager.logManager
import com.valledor.rtksurvey.repository.LengthMeasurementRepositoryImpl
import kotlinx.coroutines.launch

class LengthMeasurementBoxViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Supplies currentProject, which drives automatic reloads, and currentProjectUUID, which the
     * count and refresh methods read each time they run.
     */
    private val projectBoxViewModel: ProjectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)

    // 当前项目变化观察者
    private lateinit var projectObserver: (ProjectEntity?) -> Unit

    private val mLengthMeasurementRepository: LengthMeasurementRepositoryImpl = LengthMeasurementRepositoryImpl(BoxStoreManager.getInstance())

    /**
     * Only ever replaced whole through value. A failed load keeps the last successful list in
     * place.
     */
    private val _lengthMeasurementList: MutableLiveData<List<LengthMeasurementEntity>> = MutableLiveData()
    val lengthMeasurementList: LiveData<List<LengthMeasurementEntity>> = _lengthMeasurementList

    init {
        // Registering during construction means a project already held by currentProject is
        // delivered right away, so the list starts loading without any call from the UI.
        observeCurrentProject()
    }

    /**
     *  从数据库加载测量记录列表
     */
    private fun loadLengthMeasurementsFromDatabase(projectUUID: String) {
        viewModelScope.launch {
            try {
                val measurements = mLengthMeasurementRepository.getLengthMeasurementsByProjectUUID(projectUUID)
                // Not reached when the repository throws, so observers keep seeing the previous
                // project's list after a failed load.
                _lengthMeasurementList.value = measurements
            } catch (e: Exception) {
                log.e("Error loading length measurements", e)
            }
        }
    }

    /**
     *  观察当前项目变化并加载对应的测量记录
     */
    private fun observeCurrentProject() {
        projectObserver = { projectEntity ->
            projectEntity?.let {
                // A null project is ignored and does not clear the list. A project whose uuid is
                // null still triggers a load, with orEmpty supplying the key.
                loadLengthMeasurementsFromDatabase(it.uuid.orEmpty())
            }
        }
        // observeForever is not tied to a lifecycle, so the lambda is kept in a field; onCleared
        // needs that same instance to remove it.
        projectBoxViewModel.currentProject.observeForever(projectObserver)
    }

    /**
     * 获取指定长度测量关联的所有测点
     */
    fun getAllPointsForLengthMeasurement(measurementId: Long, callback: (List<LengthMeasurementPointEntity>) -> Unit) {
        viewModelScope.launch {
            try {
                val points = mLengthMeasurementRepository.getAllPointsForLengthMeasurement(measurementId)
                callback(points)
            } catch (e: Exception) {
                log.e("Error getting points for length measurement", e)
                // On failure the caller gets an empty list, which looks the same as a measurement
                // with no points.
                callback(emptyList())
            }
        }
    }

    /**
     * 根据测量 ID 获取长度测量记录
     */
    fun getLengthMeasurementById(id: Long, callback: (LengthMeasurementEntity?) -> Unit) {
        viewModelScope.launch {
            try {
                val measurement = mLengthMeasurementRepository.getLengthMeasurementById(id)
                callback(measurement)
            } catch (e: Exception) {
                log.e("Error getting length measurement by id", e)
                // An exception also yields null, so a null result does not by itself mean the
                // record is absent.
                callback(null)
            }
        }
    }

    /**
     * 获取当前项目的长度测量总数
     */
    fun getLengthMeasurementCount(callback: ((Int) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // With no current project UUID, the coroutine ends without calling the callback at
                // all. refreshLengthMeasurements instead reports false in that case.
                val projectUUID = projectBoxViewModel.currentProjectUUID.value ?: return@launch
                val count = mLengthMeasurementRepository.getLengthMeasurementCountByProjectUUID(projectUUID)

                callback?.invoke(count)
            } catch (e: Exception) {
                log.e("Error getting length measurement count", e)
                // -1 marks a failure, so it cannot be mistaken for a real count of zero.
                callback?.invoke(-1)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // projectObserver is always assigned by init, so the lateinit field is set by the time
        // this runs.
        projectBoxViewModel.currentProject.removeObserver(projectObserver)
    }

    /**
     * 添加或更新长度测量记录
     */
    fun putLengthMeasurement(measurement: LengthMeasurementEntity, refreshList: Boolean = true, callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                val id = mLengthMeasurementRepository.putLengthMeasurement(measurement)

                // A positive id counts as success. refreshLengthMeasurements starts its own
                // coroutine and nothing here waits for it, so the callback is not ordered after
                // the list update.
                if (id > 0 && refreshList) {
                    refreshLengthMeasurements()
                }
                callback?.invoke(id > 0)
            } catch (e: Exception) {
                log.e("Error putting length measurement", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 单条添加或更新长度测量点
     */
    fun putLengthMeasurementPoint(point: LengthMeasurementPointEntity, callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                val id = mLengthMeasurementRepository.putLengthMeasurementPoint(point)
                // No list refresh follows a point write, because the LiveData holds only
                // measurements.
                callback?.invoke(id > 0)
            } catch (e: Exception) {
                log.e("Error putting length measurement point", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 单条添加长度测量点并返回插入ID
     */
    fun putLengthMeasurementPointWithId(point: LengthMeasurementPointEntity, callback: ((Long) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                val id = mLengthMeasurementRepository.putLengthMeasurementPoint(point)
                // The raw id is passed through. A failure reports 0, the same value the success
                // check in putLengthMeasurementPoint treats as not written.
                callback?.invoke(id)
            } catch (e: Exception) {
                log.e("Error putting length measurement point", e)
                callback?.invoke(0)
            }
        }
    }

    /**
     * 批量添加或更新长度测量点
     */
    fun putLengthMeasurementPoints(points: List<LengthMeasurementPointEntity>, callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // The repository's return is not checked, so success here only means no exception
                // was thrown.
                mLengthMeasurementRepository.putLengthMeasurementPoints(points)
                callback?.invoke(true)
            } catch (e: Exception) {
                log.e("Error putting length measurement points", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 添加长度测量记录并返回插入的ID
     */
    fun putLengthMeasurementWithID(measurement: LengthMeasurementEntity, refreshList: Boolean = true, callback: ((Long) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                val id = mLengthMeasurementRepository.putLengthMeasurement(measurement)

                // Same success rule and refresh as putLengthMeasurement, but the caller gets the
                // id, or 0 when an exception is caught.
                if (id > 0 && refreshList) {
                    refreshLengthMeasurements()
                }
                callback?.invoke(id)
            } catch (e: Exception) {
                log.e("Error putting length measurement", e)
                callback?.invoke(0)
            }
        }
    }

    /**
     * 批量添加或更新长度测量记录
     */
    fun putLengthMeasurements(measurements: List<LengthMeasurementEntity>, refreshList: Boolean = true, callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                mLengthMeasurementRepository.putLengthMeasurements(measurements)

                // Unlike the single-record put, the refresh runs even when the batch was empty.
                if (refreshList) {
                    refreshLengthMeasurements()
                }

                callback?.invoke(true)
            } catch (e: Exception) {
                log.e("Error putting length measurements", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 刷新当前项目的长度测量列表
     */
    fun refreshLengthMeasurements(callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // A missing project UUID ends the coroutine, and the callback gets false.
                val projectUUID = projectBoxViewModel.currentProjectUUID.value ?: run {
                    callback?.invoke(false)
                    return@launch
                }
                val measurements = mLengthMeasurementRepository.getLengthMeasurementsByProjectUUID(projectUUID)
                // Same assignment as the project observer's load, but keyed by currentProjectUUID
                // rather than the observed project's uuid.
                _lengthMeasurementList.value = measurements
                callback?.invoke(true)
            } catch (e: Exception) {
                log.e("Error refreshing length measurements", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 删除长度测量记录及其相关数据
     */
    fun removeLengthMeasurement(measurement: LengthMeasurementEntity, callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // The repository decides what counts as related data; the list is refreshed only
                // when it reports success.
                val success = mLengthMeasurementRepository.removeLengthMeasurementAndRelatedData(measurement)

                if (success) {
                    refreshLengthMeasurements()
                }
                callback?.invoke(success)
            } catch (e: Exception) {
                log.e("Error removing length measurement", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 删除长度测量点及其相关数据
     */
    fun removeLengthMeasurementPoint(point: LengthMeasurementPointEntity, callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // Removing a point does not refresh the measurement list, so any per-measurement
                // data a screen shows from points must be reloaded by the caller.
                val success = mLengthMeasurementRepository.removeLengthMeasurementPointAndRelatedData(point)
                callback?.invoke(success)
            } catch (e: Exception) {
                log.e("Error removing length measurement point", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 批量删除长度测量点及相关数据
     */
    fun removeLengthMeasurementPoints(points: List<LengthMeasurementPointEntity>, callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // A single boolean covers the whole batch, so a false result does not say which
                // points were removed.
                val success = mLengthMeasurementRepository.removeLengthMeasurementPointsAndRelatedData(points)
                callback?.invoke(success)
            } catch (e: Exception) {
                log.e("Error removing multiple length measurement points", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 批量删除长度测量记录及其相关数据
     */
    fun removeLengthMeasurements(measurements: List<LengthMeasurementEntity>, callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                val success = mLengthMeasurementRepository.removeLengthMeasurementsAndRelatedData(measurements)

                if (success) {
                    // Refreshes once for the whole batch rather than once per record.
                    refreshLengthMeasurements()
                }
                callback?.invoke(success)
            } catch (e: Exception) {
                log.e("Error removing multiple length measurements", e)
                callback?.invoke(false)
            }
        }
    }

    companion object {
        /**
         * One logger with a fixed tag is shared by every instance of this view model.
         */
        private val log by logManager("LengthMeasurementBoxViewModel")
    }
}
