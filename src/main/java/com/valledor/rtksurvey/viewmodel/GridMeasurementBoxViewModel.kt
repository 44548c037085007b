/*
 * Keeps a LiveData list of grid measurements for the current project and forwards reads, writes
 * and deletes of measurements and their points to a repository. Loading is driven by the current
 * project held in a ProjectBoxViewModel: an observer registered in init reloads the list whenever
 * that project changes, and onCleared removes the observer again. Every public method runs in its
 * own viewModelScope coroutine and reports its result through a callback. An exception is caught
 * and logged, and the caller gets a failure value (false, null, 0, -1 or an empty list) instead of
 * the exception.
 */
package com.valledor.rtksurvey.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.manager.BoxStoreManager
import com.valledor.common.base.createViewModel
import com.valledor.common.manager.logManager
import com.valledor.rtksurvey.repository.GridMeasurementRepositoryImpl
import kotlinx.coroutines.launch

class GridMeasurementBoxViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private val log by logManager("GridMeasurementBoxViewModel")
    }

    /**
     * Built here with the BoxStoreManager singleton, so all instances of this ViewModel use the
     * same store.
     */
    private val gridMeasurementRepository = GridMeasurementRepositoryImpl(BoxStoreManager.getInstance())

    // 当前项目观察者
    private lateinit var projectObserver: (ProjectEntity?) -> Unit
    /**
     * Both the observed currentProject and currentProjectUUID come from this ViewModel, so the
     * list and the refresh methods follow whichever project it reports.
     */
    private val projectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)

    /**
     * Written only from viewModelScope coroutines, which run on the main thread, so setting value
     * directly is allowed here.
     */
    private val _gridMeasurementList = MutableLiveData<List<GridMeasurementEntity>>()
    val gridMeasurementList: LiveData<List<GridMeasurementEntity>> = _gridMeasurementList

    /**
     * projectObserver is lateinit and onCleared reads it, so it has to be assigned here, during
     * construction, before anything can clear the ViewModel.
     */
    init {
        // 监听项目切换
        observeCurrentProject()
    }

    /**
     * 从数据库加载当前项目的网格测量
     */
    private fun loadGridMeasurementsFromDatabase(projectUUID: String) {
        // Takes the UUID from the project that the observer received, not from currentProjectUUID,
        // so the load matches the project that triggered it. An exception is only logged, and the
        // list keeps its last value.
        viewModelScope.launch {
            try {
                val gridMeasurements = gridMeasurementRepository.getGridMeasurementsByProjectUUID(projectUUID)
                _gridMeasurementList.value = gridMeasurements
            } catch (e: Exception) {
                log.e("Error loading grid measurements", e)
            }
        }
    }

    /**
     * 观察当前项目变化
     */
    private fun observeCurrentProject() {
        // A null project is ignored, so the list keeps the previous project's measurements until a
        // non-null project arrives.
        projectObserver = { project ->
            if (project != null) {
                loadGridMeasurementsFromDatabase(project.uuid ?: "")
            }
        }
        // observeForever is not bound to a lifecycle, so this registration stays active until
        // onCleared removes the same lambda instance.
        projectBoxViewModel.currentProject.observeForever(projectObserver)
    }

    /**
     * 获取网格测量的所有点（异步）
     */
    fun getAllPointsForGridMeasurement(
        measurementId: Long,
        callback: (List<GridMeasurementPointEntity>) -> Unit
    ) {
        // Delivers an empty list when an exception is thrown. The callback cannot tell that case
        // apart from a measurement that really has no points.
        viewModelScope.launch {
            try {
                val points = gridMeasurementRepository.getAllPointsForGridMeasurement(measurementId)
                callback(points)
            } catch (e: Exception) {
                log.e("Error getting points for grid measurement", e)
                callback(emptyList())
            }
        }
    }

    /**
     * Delivers null both when no measurement matches the id and when the lookup throws.
     */
    fun getGridMeasurementById(id: Long, callback: (GridMeasurementEntity?) -> Unit) {
        viewModelScope.launch {
            try {
                val measurement = gridMeasurementRepository.getGridMeasurementById(id)
                callback(measurement)
            } catch (e: Exception) {
                log.e("Error getting grid measurement by id", e)
                callback(null)
            }
        }
    }

    /**
     * When no project UUID is set, the coroutine returns without calling the callback at all. -1
     * is delivered only when an exception is thrown.
     */
    fun getGridMeasurementCount(callback: ((Int) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                val projectUUID = projectBoxViewModel.currentProjectUUID.value ?: return@launch
                val count = gridMeasurementRepository.getGridMeasurementCountByProjectUUID(projectUUID)
                callback?.invoke(count)
            } catch (e: Exception) {
                log.e("Error getting grid measurement count", e)
                callback?.invoke(-1)
            }
        }
    }

    /**
     * currentMeasurementId is nullable and is passed to the repository unchanged. What the
     * repository does with a null id is up to the repository.
     */
    fun getNextUnstakedGrid(currentMeasurementId: Long?, callback: (GridMeasurementEntity?) -> Unit) {
        viewModelScope.launch {
            try {
                val nextGrid = gridMeasurementRepository.getNextUnstakedGrid(currentMeasurementId)
                callback(nextGrid)
            } catch (e: Exception) {
                log.e("Error getting next unstaked grid", e)
                callback(null)
            }
        }
    }

    /**
     * Detaches the observer that init registered with observeForever. Without this, the project
     * ViewModel would keep calling into this cleared instance.
     */
    override fun onCleared() {
        super.onCleared()
        projectBoxViewModel.currentProject.removeObserver(projectObserver)
    }

    fun putGridMeasurement(
        measurement: GridMeasurementEntity,
        refreshList: Boolean = true,
        callback: ((Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                val id = gridMeasurementRepository.putGridMeasurement(measurement)
                // An id above zero counts as a successful write. The list is refreshed only on
                // success and only if the caller asked for it. refreshGridMeasurements starts its
                // own coroutine, and the callback below does not wait for that reload to finish.
                if (id > 0 && refreshList) {
                    refreshGridMeasurements()
                }
                callback?.invoke(id > 0)
            } catch (e: Exception) {
                log.e("Error putting grid measurement", e)
                callback?.invoke(false)
            }
        }
    }

    fun putGridMeasurementPoint(
        point: GridMeasurementPointEntity,
        callback: ((Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                val id = gridMeasurementRepository.putGridMeasurementPoint(point)
                // Only the returned id decides the result. For example, an id of 5 gives true, and
                // an id of 0 gives false.
                callback?.invoke(id > 0)
            } catch (e: Exception) {
                log.e("Error putting grid point", e)
                callback?.invoke(false)
            }
        }
    }

    fun putGridMeasurementPointWithId(
        point: GridMeasurementPointEntity,
        callback: ((Long) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                val id = gridMeasurementRepository.putGridMeasurementPoint(point)
                // Passes the raw id on. The failure path also sends 0, so a stored id of 0 and an
                // exception look the same to the caller.
                callback?.invoke(id)
            } catch (e: Exception) {
                log.e("Error putting grid point", e)
                callback?.invoke(0)
            }
        }
    }

    fun putGridMeasurementPoints(
        points: List<GridMeasurementPointEntity>,
        callback: ((Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                gridMeasurementRepository.putGridMeasurementPoints(points)
                // The batch call returns nothing that is checked, so true here only means no
                // exception was thrown.
                callback?.invoke(true)
            } catch (e: Exception) {
                log.e("Error putting grid points", e)
                callback?.invoke(false)
            }
        }
    }

    fun putGridMeasurementWithID(
        measurement: GridMeasurementEntity,
        refreshList: Boolean = true,
        callback: ((Long) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                val id = gridMeasurementRepository.putGridMeasurement(measurement)
                if (id > 0 && refreshList) {
                    refreshGridMeasurements()
                }
                callback?.invoke(id)
            } catch (e: Exception) {
                log.e("Error putting grid measurement", e)
                callback?.invoke(0)
            }
        }
    }

    fun putGridMeasurements(measurements: List<GridMeasurementEntity>, refreshList: Boolean = true, callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                gridMeasurementRepository.putGridMeasurements(measurements)
                // The refresh is not tied to a returned id. It runs whenever refreshList is true
                // and putGridMeasurements did not throw.
                if (refreshList) {
                    refreshGridMeasurements()
                }
                callback?.invoke(true)
            } catch (e: Exception) {
                log.e("Error putting grid measurements", e)
                callback?.invoke(false)
            }
        }
    }

    fun refreshGridMeasurements(callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // A missing project UUID leaves the list unchanged and the callback gets false.
                val projectUUID = projectBoxViewModel.currentProjectUUID.value ?: run {
                    callback?.invoke(false)
                    return@launch
                }
                val measurements = gridMeasurementRepository.getGridMeasurementsByProjectUUID(projectUUID)
                // Replaces the whole list with the rows from the repository. Observers therefore
                // see a new list object, not one changed in place.
                _gridMeasurementList.value = measurements
                callback?.invoke(true)
            } catch (e: Exception) {
                log.e("Error refreshing grid measurements", e)
                callback?.invoke(false)
            }
        }
    }

    fun removeGridMeasurement(
        measurement: GridMeasurementEntity,
        callback: ((Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                // Only a true result from the repository triggers a reload of the list. The reload
                // is launched separately, so the callback can run before the LiveData is updated.
                val success = gridMeasurementRepository.removeGridMeasurementAndRelatedData(measurement)
                if (success) refreshGridMeasurements()
                callback?.invoke(success)
            } catch (e: Exception) {
                log.e("Error removing grid measurement", e)
                callback?.invoke(false)
            }
        }
    }

    fun removeGridMeasurementPoint(
        point: GridMeasurementPointEntity,
        callback: ((Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                // Removing points never refreshes the measurement list. A caller that shows points
                // has to reload them itself, for example with getAllPointsForGridMeasurement.
                val success = gridMeasurementRepository.removeGridMeasurementPointAndRelatedData(point)
                callback?.invoke(success)
            } catch (e: Exception) {
                log.e("Error removing grid point", e)
                callback?.invoke(false)
            }
        }
    }

    fun removeGridMeasurementPoints(
        points: List<GridMeasurementPointEntity>,
        callback: ((Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                // Hands the whole list to the repository in a single call. Success or failure is
                // reported once for the batch, not per point.
                val success = gridMeasurementRepository.removeGridMeasurementPointsAndRelatedData(points)
                callback?.invoke(success)
            } catch (e: Exception) {
                log.e("Error removing multiple grid points", e)
                callback?.invoke(false)
            }
        }
    }

    fun removeGridMeasurements(
        measurements: List<GridMeasurementEntity>,
        callback: ((Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                val success = gridMeasurementRepository.removeGridMeasurementsAndRelatedData(measurements)
                // Like removeGridMeasurement, the list is reloaded only when the repository
                // reports success for the whole batch.
                if (success) refreshGridMeasurements()
                callback?.invoke(success)
            } catch (e: Exception) {
                log.e("Error removing multiple grid measurements", e)
                callback?.invoke(false)
            }
        }
    }

}
