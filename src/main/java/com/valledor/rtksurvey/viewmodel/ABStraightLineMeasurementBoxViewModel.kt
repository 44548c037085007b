/*
 * Keeps a LiveData list of AB straight line measurements for the current project and passes reads,
 * writes and deletes of measurements and their points to ABStraightLineMeasurementRepositoryImpl.
 * The list reloads when projectBoxViewModel's currentProject emits a non-null project, and again
 * after a successful measurement write or delete. Every public method runs its work in
 * viewModelScope and reports the result through a callback, not a return value. Any exception is
 * logged and mapped to a failure value: false, 0L, -1, null or an empty list. Changes to points
 * report their result but never reload the list.
 */
package com.valledor.rtksurvey.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.manager.BoxStoreManager
import com.valledor.common.base.createViewModel
import com.valledor.common.manager.logManager
import com.valledor.rtksurvey.repository.ABStraightLineMeasurementRepositoryImpl
import kotlinx.coroutines.launch

/**
 * AB直线测量数据库ViewModel
 */
class ABStraightLineMeasurementBoxViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        private val log by logManager("ABStraightLineMeasurementBoxViewModel")
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this is declared
     * above the init block, which uses it through observeCurrentProject.
     */
    private val projectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)
    private val abStraightLineMeasurementRepository = ABStraightLineMeasurementRepositoryImpl(BoxStoreManager.getInstance())

    private val _abStraightLineMeasurementList = MutableLiveData<List<ABStraightLineMeasurementEntity>>()
    val abStraightLineMeasurementList: LiveData<List<ABStraightLineMeasurementEntity>> = _abStraightLineMeasurementList

    /**
     * This is kept in a field because removeObserver in onCleared must receive the same lambda
     * instance that observeForever registered. It is lateinit, but the init block always assigns
     * it, so onCleared can read it.
     */
    private lateinit var projectObserver: (ProjectEntity?) -> Unit

    init {
        observeCurrentProject()
    }

    /**
     * 从数据库加载AB直线测量数据
     */
    private fun loadABStraightLineMeasurementsFromDatabase(projectUUID: String) {
        // viewModelScope runs on the main dispatcher. That is why the plain value setter below can
        // be used instead of postValue.
        viewModelScope.launch {
            try {
                val measurements = abStraightLineMeasurementRepository.getABStraightLineMeasurementsByProjectUUID(projectUUID)
                // This replaces the whole list, so observers see only the measurements of the
                // project that was loaded last.
                _abStraightLineMeasurementList.value = measurements
            } catch (e: Exception) {
                log.e("Error loading AB straight line measurements", e)
            }
        }
    }

    /**
     * 监听当前项目变化，每当当前项目变化的时候从数据库加载该项目的数据
     */
    private fun observeCurrentProject() {
        // A null project is ignored, so the list keeps the previous project's measurements. A
        // project whose uuid is null is passed on with an empty string.
        projectObserver = { project ->
            if (project != null) {
                loadABStraightLineMeasurementsFromDatabase(project.uuid ?: "")
            }
        }
        projectBoxViewModel.run {
            // observeForever is not tied to any lifecycle, and it fires at once if currentProject
            // already holds a value. The registration lasts until onCleared removes it.
            currentProject.observeForever(projectObserver)
        }
    }

    /**
     * 获取AB直线测量数量
     */
    fun getABStraightLineMeasurementCount(callback: ((Int) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // With no current project UUID, the coroutine ends here and the callback is never
                // invoked. The value -1 is reported only when an exception is thrown.
                val currentProjectUUID = projectBoxViewModel.currentProjectUUID.value ?: return@launch
                val count = abStraightLineMeasurementRepository.getABStraightLineMeasurementCountByProjectUUID(currentProjectUUID)
                callback?.invoke(count)
            } catch (e: Exception) {
                log.e("Error getting AB straight line measurement count", e)
                callback?.invoke(-1)
            }
        }
    }

    /**
     * 获取AB直线测量中的所有测量点
     */
    fun getAllPointsForABStraightLineMeasurement(measurementId: Long, callback: (List<ABStraightLineMeasurementPointEntity>) -> Unit) {
        viewModelScope.launch {
            try {
                // This works on any measurement id, whatever the current project. A failure looks
                // the same as a measurement with no points: both give an empty list.
                val points = abStraightLineMeasurementRepository.getAllPointsForABStraightLineMeasurement(measurementId)
                callback(points)
            } catch (e: Exception) {
                log.e("Error getting points for AB straight line measurement", e)
                callback(emptyList())
            }
        }
    }

    /**
     * 获取下一个尚未放样的AB直线
     */
    fun getNextUnstakedABStraightLine(currentMeasurementId: Long?, callback: (ABStraightLineMeasurementEntity?) -> Unit) {
        viewModelScope.launch {
            try {
                // When currentMeasurementId is null, it is passed to the repository unchanged. A
                // null result can mean either that no line is left or that an error occurred.
                val nextMeasurement = abStraightLineMeasurementRepository.getNextUnstakedABStraightLine(currentMeasurementId)
                callback(nextMeasurement)
            } catch (e: Exception) {
                log.e("Error getting next unstaked AB straight line", e)
                callback(null)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Without this, currentProject would keep calling the observer, and would keep this
        // ViewModel reachable, after it is cleared.
        projectBoxViewModel.currentProject.removeObserver(projectObserver)
    }

    // ============ 添加方法 ============

    /**
     * 添加AB直线测量数据
     */
    fun putABStraightLineMeasurement(measurement: ABStraightLineMeasurementEntity, refreshList: Boolean = true, callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                val id = abStraightLineMeasurementRepository.putABStraightLineMeasurement(measurement)
                // Only a positive id counts as success. For example, if the repository returns 0,
                // nothing is refreshed and the callback gets false.
                // refreshABStraightLineMeasurements starts its own coroutine, and nothing here
                // waits for it, so the callback does not tell whether the reload succeeded.
                if (id > 0 && refreshList) {
                    refreshABStraightLineMeasurements()
                }
                callback?.invoke(id > 0)
            } catch (e: Exception) {
                log.e("Error putting AB straight line measurement", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 添加AB直线测量点
     */
    fun putABStraightLineMeasurementPoint(point: ABStraightLineMeasurementPointEntity, callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // Points are not part of abStraightLineMeasurementList, so no refresh follows.
                val id = abStraightLineMeasurementRepository.putABStraightLineMeasurementPoint(point)
                callback?.invoke(id > 0)
            } catch (e: Exception) {
                log.e("Error putting AB straight line measurement point", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 添加AB直线测量点并返回ID
     */
    fun putABStraightLineMeasurementPointWithId(point: ABStraightLineMeasurementPointEntity, callback: ((Long) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                val id = abStraightLineMeasurementRepository.putABStraightLineMeasurementPoint(point)
                // The raw id is passed on without checking it. Callers must treat 0 or less as
                // failure, because an exception also yields 0L.
                callback?.invoke(id)
            } catch (e: Exception) {
                log.e("Error putting AB straight line measurement point", e)
                callback?.invoke(0L)
            }
        }
    }

    /**
     * 批量添加AB直线测量点
     */
    fun putABStraightLineMeasurementPoints(points: List<ABStraightLineMeasurementPointEntity>, callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // The repository gives no id or count back, so true here only means that no
                // exception was thrown.
                abStraightLineMeasurementRepository.putABStraightLineMeasurementPoints(points)
                callback?.invoke(true)
            } catch (e: Exception) {
                log.e("Error putting AB straight line measurement points", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 添加AB直线测量数据并返回ID，失败时返回0
     */
    fun putABStraightLineMeasurementWithID(measurement: ABStraightLineMeasurementEntity, refreshList: Boolean = true, callback: ((Long) -> Unit)? = null) {
        // This is the same as putABStraightLineMeasurement, except that the callback receives the
        // id itself. An exception gives 0L; a non-positive id from the repository is passed
        // through as it is.
        viewModelScope.launch {
            try {
                val id = abStraightLineMeasurementRepository.putABStraightLineMeasurement(measurement)
                if (id > 0 && refreshList) {
                    refreshABStraightLineMeasurements()
                }
                callback?.invoke(id)
            } catch (e: Exception) {
                log.e("Error putting AB straight line measurement", e)
                callback?.invoke(0L)
            }
        }
    }

    /**
     * 批量添加AB直线测量数据
     */
    fun putABStraightLineMeasurements(measurements: List<ABStraightLineMeasurementEntity>, refreshList: Boolean = true, callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                abStraightLineMeasurementRepository.putABStraightLineMeasurements(measurements)
                // Unlike the single-item put, this refreshes whenever refreshList is true, because
                // there is no result to check.
                if (refreshList) {
                    refreshABStraightLineMeasurements()
                }
                callback?.invoke(true)
            } catch (e: Exception) {
                log.e("Error putting AB straight line measurements", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 刷新AB直线测量数据
     */
    fun refreshABStraightLineMeasurements(callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // When there is no current project UUID, the callback gets false. The list is left
                // unchanged.
                val currentProjectUUID = projectBoxViewModel.currentProjectUUID.value ?: run {
                    callback?.invoke(false)
                    return@launch
                }
                // This reads currentProjectUUID, while the automatic load reads currentProject.
                // The two can differ if those LiveData fields are not updated together.
                val measurements = abStraightLineMeasurementRepository.getABStraightLineMeasurementsByProjectUUID(currentProjectUUID)
                // The callback runs only after the list has been replaced, so a caller can read
                // abStraightLineMeasurementList inside it.
                _abStraightLineMeasurementList.value = measurements
                callback?.invoke(true)
            } catch (e: Exception) {
                log.e("Error refreshing AB straight line measurements", e)
                callback?.invoke(false)
            }
        }
    }

    // ============ 删除方法 ============

    /**
     * 删除AB直线测量数据及相关数据
     */
    fun removeABStraightLineMeasurement(measurement: ABStraightLineMeasurementEntity, callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // The list is reloaded only when the repository reports success. A false result
                // leaves the list as it is and passes false on.
                val result = abStraightLineMeasurementRepository.removeABStraightLineMeasurementAndRelatedData(measurement)
                if (result) {
                    refreshABStraightLineMeasurements()
                }
                callback?.invoke(result)
            } catch (e: Exception) {
                log.e("Error removing AB straight line measurement", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 删除AB直线测量点及相关数据
     */
    fun removeABStraightLineMeasurementPoint(point: ABStraightLineMeasurementPointEntity, callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // Only the repository's boolean is forwarded. The measurement list is not
                // refreshed, because it holds measurements, not points.
                val result = abStraightLineMeasurementRepository.removeABStraightLineMeasurementPointAndRelatedData(point)
                callback?.invoke(result)
            } catch (e: Exception) {
                log.e("Error removing AB straight line measurement point", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 批量删除AB直线测量点及相关数据
     */
    fun removeABStraightLineMeasurementPoints(points: List<ABStraightLineMeasurementPointEntity>, callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // The whole batch is reported as one boolean, so the callback cannot say which
                // points failed.
                val result = abStraightLineMeasurementRepository.removeABStraightLineMeasurementPointsAndRelatedData(points)
                callback?.invoke(result)
            } catch (e: Exception) {
                log.e("Error removing multiple AB straight line measurement points", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 批量删除AB直线测量数据及相关数据
     */
    fun removeABStraightLineMeasurements(measurements: List<ABStraightLineMeasurementEntity>, callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // As with the single delete, a true result triggers a reload in its own coroutine,
                // and the callback is not delayed until that reload finishes.
                val result = abStraightLineMeasurementRepository.removeABStraightLineMeasurementsAndRelatedData(measurements)
                if (result) {
                    refreshABStraightLineMeasurements()
                }
                callback?.invoke(result)
            } catch (e: Exception) {
                log.e("Error removing multiple AB straight line measurements", e)
                callback?.invoke(false)
            }
        }
    }
}
