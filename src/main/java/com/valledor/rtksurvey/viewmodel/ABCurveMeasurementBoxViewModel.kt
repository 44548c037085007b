/*
 * Keeps the current project's AB curve measurements in LiveData and routes every read, write and
 * removal through one repository backed by BoxStoreManager. A forever observer on the project view
 * model's current project, registered in init and removed in onCleared, reloads the list whenever
 * a non-null project arrives. Each public method launches its own viewModelScope coroutine,
 * catches any exception, logs it, and turns it into a fallback result for the optional callback
 * (false, -1, 0, an empty list or null). Measurement writes and removals can reload the list
 * afterwards, but point operations never do.
 */
package com.valledor.rtksurvey.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.manager.BoxStoreManager
import com.valledor.common.base.createViewModel
import com.valledor.common.manager.logManager
import com.valledor.rtksurvey.repository.ABCurveMeasurementRepositoryImpl
import kotlinx.coroutines.launch

class ABCurveMeasurementBoxViewModel(
    application: Application
) : AndroidViewModel(application) {

    /**
     * Source of both currentProject, which drives automatic reloads, and currentProjectUUID, which
     * the count and refresh methods read at call time.
     */
    private val projectBoxViewModel: ProjectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)

    // 通过Repository处理数据
    private val abCurveMeasurementRepository = ABCurveMeasurementRepositoryImpl(
        BoxStoreManager.getInstance()
    )

    // 定义LiveData
    private val _abCurveMeasurementList = MutableLiveData<List<ABCurveMeasurementEntity>>()
    /**
     * Read-only view for the UI; only the project observer's load and refreshABCurveMeasurements
     * assign it, so it holds no value until the first successful load.
     */
    val abCurveMeasurementList: LiveData<List<ABCurveMeasurementEntity>> =
        _abCurveMeasurementList

    companion object {
        private val log by logManager("ABCurveMeasurementBoxViewModel")
    }

    /**
     * Registering here means projectObserver is always initialized before onCleared reads it.
     */
    init {
        observeCurrentProject()
    }

    /**
     * Each call starts a separate coroutine, so quick project switches can overlap and the last
     * load to finish sets the list; on failure the previous list stays.
     */
    private fun loadABCurveMeasurementsFromDatabase(projectUUID: String) {
        viewModelScope.launch {
            try {
                val abCurveMeasurements =
                    abCurveMeasurementRepository.getABCurveMeasurementsByProjectUUID(projectUUID)

                // Assigning value directly works because viewModelScope runs on the main
                // dispatcher.
                _abCurveMeasurementList.value = abCurveMeasurements
            } catch (e: Exception) {
                log.e("Error loading AB curve measurements", e)
            }
        }
    }

    /**
     * Kept in a field so onCleared can remove exactly the lambda instance that was registered.
     */
    private lateinit var projectObserver: (ProjectEntity?) -> Unit

    private fun observeCurrentProject() {
        projectObserver = { project ->
            if (project != null) {
                // A null project is ignored and the old list remains; a project whose uuid is null
                // is still loaded, using an empty key.
                loadABCurveMeasurementsFromDatabase(project.uuid ?: "")
            }
        }

        // observeForever has no lifecycle owner, so the observer stays active until onCleared
        // removes it; if currentProject already holds a value, the observer is called right away.
        projectBoxViewModel.currentProject.observeForever(projectObserver)
    }

    /**
     * 获取AB曲线测量总数
     */
    fun getABCurveMeasurementCount(
        callback: ((Int) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                // Without a current project UUID the coroutine ends here and the callback is never
                // called, unlike refreshABCurveMeasurements, which reports false.
                val projectUUID = projectBoxViewModel.currentProjectUUID.value ?: return@launch
                val count = abCurveMeasurementRepository.getABCurveMeasurementCountByProjectUUID(projectUUID)
                callback?.invoke(count)
            } catch (e: Exception) {
                log.e("Error getting AB curve measurement count", e)
                // -1 marks failure so callers can tell it apart from a real count of 0.
                callback?.invoke(-1)
            }
        }
    }

    /**
     * 获取指定AB曲线测量的所有点
     */
    fun getAllPointsForABCurveMeasurement(
        measurementId: Long,
        callback: (List<ABCurveMeasurementPointEntity>) -> Unit
    ) {
        // On error the callback gets an empty list, which looks the same as a measurement that has
        // no points.
        viewModelScope.launch {
            try {
                val points = abCurveMeasurementRepository.getAllPointsForABCurveMeasurement(measurementId)
                callback(points)
            } catch (e: Exception) {
                log.e("Error getting points for AB curve measurement", e)
                callback(emptyList())
            }
        }
    }

    /**
     * 获取下一个未放样的AB曲线
     */
    fun getNextUnstakedABCurve(
        currentMeasurementId: Long?,
        callback: (ABCurveMeasurementEntity?) -> Unit
    ) {
        viewModelScope.launch {
            try {
                // A null currentMeasurementId is passed through as is; the repository decides
                // where the search begins.
                val nextCurve = abCurveMeasurementRepository.getNextUnstakedABCurve(currentMeasurementId)
                callback(nextCurve)
            } catch (e: Exception) {
                log.e("Error getting next unstaked AB curve", e)
                callback(null)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Without this, the forever observer would keep this view model reachable and keep
        // reloading after it is cleared.
        projectBoxViewModel.currentProject.removeObserver(projectObserver)
    }

    // 数据库操作方法
    fun putABCurveMeasurement(
        measurement: ABCurveMeasurementEntity,
        refreshList: Boolean = true,
        callback: ((Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                // The repository returns the stored id, so any value of 0 or below counts as
                // failure.
                val success =
                    abCurveMeasurementRepository.putABCurveMeasurement(measurement) > 0
                if (success && refreshList) {
                    // The refresh starts its own coroutine and does not report to this callback,
                    // so callback(true) does not mean the list has already been reloaded.
                    refreshABCurveMeasurements()
                }
                callback?.invoke(success)
            } catch (e: Exception) {
                log.e("Error putting AB curve measurement", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * Points are not part of abCurveMeasurementList, so this method does not refresh it.
     */
    fun putABCurveMeasurementPoint(
        point: ABCurveMeasurementPointEntity,
        callback: ((Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                val success =
                    abCurveMeasurementRepository.putABCurveMeasurementPoint(point) > 0
                callback?.invoke(success)
            } catch (e: Exception) {
                log.e("Error putting AB curve measurement point", e)
                callback?.invoke(false)
            }
        }
    }

    fun putABCurveMeasurementPointWithId(
        point: ABCurveMeasurementPointEntity,
        callback: ((Long) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                // The caller gets the raw id; 0 from the catch block signals failure.
                val id = abCurveMeasurementRepository.putABCurveMeasurementPoint(point)
                callback?.invoke(id)
            } catch (e: Exception) {
                log.e("Error putting AB curve measurement point", e)
                callback?.invoke(0)
            }
        }
    }

    fun putABCurveMeasurementPoints(
        points: List<ABCurveMeasurementPointEntity>,
        callback: ((Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                // The repository's return value is ignored; reaching the next line without an
                // exception counts as success.
                abCurveMeasurementRepository.putABCurveMeasurementPoints(points)
                callback?.invoke(true)
            } catch (e: Exception) {
                log.e("Error putting AB curve measurement points", e)
                callback?.invoke(false)
            }
        }
    }

    fun putABCurveMeasurementWithID(
        measurement: ABCurveMeasurementEntity,
        refreshList: Boolean = true,
        callback: ((Long) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                val id =
                    abCurveMeasurementRepository.putABCurveMeasurement(measurement)
                // Same rule as putABCurveMeasurement: the list reloads only for an id above 0 when
                // refreshList is true.
                if (id > 0 && refreshList) {
                    refreshABCurveMeasurements()
                }
                callback?.invoke(id)
            } catch (e: Exception) {
                log.e("Error putting AB curve measurement", e)
                callback?.invoke(0)
            }
        }
    }

    fun putABCurveMeasurements(
        measurements: List<ABCurveMeasurementEntity>,
        refreshList: Boolean = true,
        callback: ((Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                // When refreshList is true the reload runs even for an empty input list, since
                // success depends only on the absence of an exception.
                abCurveMeasurementRepository.putABCurveMeasurements(measurements)
                if (refreshList) {
                    refreshABCurveMeasurements()
                }
                callback?.invoke(true)
            } catch (e: Exception) {
                log.e("Error putting AB curve measurements", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * Uses the UUID at call time, not the project passed to the observer, so it reloads whatever
     * project is current when it runs.
     */
    fun refreshABCurveMeasurements(
        callback: ((Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                // With no current project UUID, nothing is reloaded and the callback gets false.
                val projectUUID = projectBoxViewModel.currentProjectUUID.value ?: run {
                    callback?.invoke(false)
                    return@launch
                }
                val measurementList =
                    abCurveMeasurementRepository.getABCurveMeasurementsByProjectUUID(projectUUID)
                _abCurveMeasurementList.value = measurementList
                callback?.invoke(true)
            } catch (e: Exception) {
                log.e("Error refreshing AB curve measurements", e)
                callback?.invoke(false)
            }
        }
    }

    fun removeABCurveMeasurement(
        measurement: ABCurveMeasurementEntity,
        callback: ((Boolean) -> Unit)? = null
    ) {
        // The repository also removes the measurement's related data; the list reloads only if the
        // repository reports success.
        viewModelScope.launch {
            try {
                val success =
                    abCurveMeasurementRepository.removeABCurveMeasurementAndRelatedData(
                        measurement
                    )
                if (success) {
                    refreshABCurveMeasurements()
                }
                callback?.invoke(success)
            } catch (e: Exception) {
                log.e("Error removing AB curve measurement", e)
                callback?.invoke(false)
            }
        }
    }

    fun removeABCurveMeasurementPoint(
        point: ABCurveMeasurementPointEntity,
        callback: ((Boolean) -> Unit)? = null
    ) {
        // A point removal leaves the measurement list untouched and reports the repository's
        // Boolean as is.
        viewModelScope.launch {
            try {
                val success =
                    abCurveMeasurementRepository.removeABCurveMeasurementPointAndRelatedData(point)
                callback?.invoke(success)
            } catch (e: Exception) {
                log.e("Error removing AB curve measurement point", e)
                callback?.invoke(false)
            }
        }
    }

    fun removeABCurveMeasurementPoints(
        points: List<ABCurveMeasurementPointEntity>,
        callback: ((Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                val success =
                    abCurveMeasurementRepository.removeABCurveMeasurementPointsAndRelatedData(points)
                callback?.invoke(success)
            } catch (e: Exception) {
                log.e("Error removing multiple AB curve measurement points", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * Reloads once for the whole batch, and only when the repository reports success.
     */
    fun removeABCurveMeasurements(
        measurements: List<ABCurveMeasurementEntity>,
        callback: ((Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                val success =
                    abCurveMeasurementRepository.removeABCurveMeasurementsAndRelatedData(
                        measurements
                    )
                if (success) {
                    refreshABCurveMeasurements()
                }
                callback?.invoke(success)
            } catch (e: Exception) {
                log.e("Error removing multiple AB curve measurements", e)
                callback?.invoke(false)
            }
        }
    }
}
