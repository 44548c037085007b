/*
 * Keeps the current project's terrain analysis measurements in a LiveData list and offers
 * callback-based reads, writes and removals of measurements and their points. Each operation runs
 * in its own viewModelScope coroutine, calls the repository, and reports through an optional
 * callback, falling back to false, 0, null, an empty list or -1 when an exception is caught and
 * logged. Writes and removals of measurements reload the list for the current project UUID, while
 * point operations never touch the list. The list is also reloaded whenever the project view
 * model's current project changes, through an observer registered in init and removed in
 * onCleared.
 */
package com.valledor.rtksurvey.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity
import com.valledor.appmodule.manager.BoxStoreManager
import com.valledor.common.base.createViewModel
import com.valledor.common.manager.logManager
import com.valledor.rtksurvey.repository.TerrainAnalysisMeasurementRepositoryImpl
import kotlinx.coroutines.launch

class TerrainAnalysisMeasurementBoxViewModel(application: Application) :
    AndroidViewModel(application) {

    companion object {
        private val log by logManager("TerrainAnalysisMeasurementBoxViewModel")
    }

    private val projectBoxViewModel: ProjectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)
    /**
     * Every read and write in this view model goes through this one repository instance, built
     * over the shared BoxStoreManager instance.
     */
    private val terrainAnalysisMeasurementRepository = TerrainAnalysisMeasurementRepositoryImpl(BoxStoreManager.getInstance())

    /**
     * Stays null until the first load or refresh succeeds; it is only assigned inside
     * viewModelScope coroutines, which run on the main dispatcher, so setting value directly is
     * allowed.
     */
    private val _terrainAnalysisMeasurementList = MutableLiveData<List<TerrainAnalysisMeasurementEntity>?>()
    val terrainAnalysisMeasurementList: LiveData<List<TerrainAnalysisMeasurementEntity>?> = _terrainAnalysisMeasurementList

    /**
     * Assigned in observeCurrentProject from init and read again in onCleared, so the same lambda
     * instance that was registered is the one removed.
     */
    private lateinit var projectObserver: (ProjectEntity?) -> Unit

    fun putTerrainAnalysisMeasurement(
        measurement: TerrainAnalysisMeasurementEntity,
        refreshList: Boolean = true,
        callback: ((success: Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                val idGet = terrainAnalysisMeasurementRepository.putTerrainAnalysisMeasurement(measurement)
                // A non-positive id counts as failure: an id of 0 skips the refresh and gives the
                // callback false. The callback reports the write's result, not whether the refresh
                // succeeded.
                if (idGet > 0 && refreshList) {
                    refreshTerrainAnalysisMeasurements()
                }
                callback?.invoke(idGet > 0)
            } catch (e: Exception) {
                log.e("Error putting terrain analysis measurement", e)
                callback?.invoke(false)
            }
        }
    }

    fun putTerrainAnalysisMeasurementWithID(
        measurement: TerrainAnalysisMeasurementEntity,
        refreshList: Boolean = true,
        callback: ((id: Long) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                val idGet = terrainAnalysisMeasurementRepository.putTerrainAnalysisMeasurement(measurement)
                if (idGet > 0 && refreshList) {
                    refreshTerrainAnalysisMeasurements()
                }
                // The raw id is handed back, so a caller can see 0 both when the repository
                // returned 0 and when an exception was caught.
                callback?.invoke(idGet)
            } catch (e: Exception) {
                log.e("Error putting terrain analysis measurement", e)
                callback?.invoke(0)
            }
        }
    }

    fun putTerrainAnalysisMeasurements(
        measurements: List<TerrainAnalysisMeasurementEntity>,
        refreshList: Boolean = true,
        callback: ((success: Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                // The batch write returns nothing that is checked, so success here means only that
                // no exception was thrown; the refresh then runs whenever refreshList is true.
                terrainAnalysisMeasurementRepository.putTerrainAnalysisMeasurements(measurements)
                if (refreshList) {
                    refreshTerrainAnalysisMeasurements()
                }
                callback?.invoke(true)
            } catch (e: Exception) {
                log.e("Error putting terrain analysis measurements", e)
                callback?.invoke(false)
            }
        }
    }

    fun removeTerrainAnalysisMeasurement(
        measurement: TerrainAnalysisMeasurementEntity,
        callback: ((success: Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                // The repository removes the measurement together with its related data, and the
                // list is reloaded only when it reports success.
                val success = terrainAnalysisMeasurementRepository.removeTerrainAnalysisMeasurementAndRelatedData(measurement)
                if (success) {
                    refreshTerrainAnalysisMeasurements()
                }
                callback?.invoke(success)
            } catch (e: Exception) {
                log.e("Error removing terrain analysis measurement", e)
                callback?.invoke(false)
            }
        }
    }

    fun removeTerrainAnalysisMeasurements(
        measurements: List<TerrainAnalysisMeasurementEntity>,
        callback: ((success: Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                // A false result from the repository leaves the current list untouched and is
                // passed straight to the callback.
                val success = terrainAnalysisMeasurementRepository.removeTerrainAnalysisMeasurementsAndRelatedData(measurements)
                if (success) {
                    refreshTerrainAnalysisMeasurements()
                }
                callback?.invoke(success)
            } catch (e: Exception) {
                log.e("Error removing multiple terrain analysis measurements", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * Used only by the project observer; it takes the UUID from the observed project rather than
     * reading currentProjectUUID. On error it only logs, so the list keeps its previous value.
     */
    private fun loadTerrainAnalysisMeasurementsFromDatabase(projectUUID: String) {
        viewModelScope.launch {
            try {
                val data = terrainAnalysisMeasurementRepository.getTerrainAnalysisMeasurementsByProjectUUID(projectUUID)
                _terrainAnalysisMeasurementList.value = data
            } catch (e: Exception) {
                log.e("Error loading terrain analysis measurements", e)
            }
        }
    }

    fun getTerrainAnalysisMeasurementById(
        id: Long,
        callback: (data: TerrainAnalysisMeasurementEntity?) -> Unit
    ) {
        viewModelScope.launch {
            try {
                val data = terrainAnalysisMeasurementRepository.getTerrainAnalysisMeasurementById(id)
                // The callback gets whatever the repository returns for this id, and null when an
                // exception is caught.
                callback(data)
            } catch (e: Exception) {
                log.e("Error getting terrain analysis measurement by id", e)
                callback(null)
            }
        }
    }

    fun getAllPointsForTerrainAnalysisMeasurement(
        measurementId: Long,
        callback: (List<TerrainAnalysisMeasurementPointEntity>) -> Unit
    ) {
        viewModelScope.launch {
            try {
                val points = terrainAnalysisMeasurementRepository.getAllPointsForTerrainAnalysisMeasurement(measurementId)
                callback(points)
            } catch (e: Exception) {
                log.e("Error getting points for terrain analysis measurement", e)
                // An error yields an empty list, so a caller cannot tell a failed read from a
                // measurement that has no points.
                callback(emptyList())
            }
        }
    }

    fun putTerrainAnalysisMeasurementPoint(
        point: TerrainAnalysisMeasurementPointEntity,
        callback: ((success: Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                // Point writes never refresh the measurement list; an id of 0 or below is reported
                // as false.
                val idGet = terrainAnalysisMeasurementRepository.putTerrainAnalysisMeasurementPoint(point)
                callback?.invoke(idGet > 0)
            } catch (e: Exception) {
                log.e("Error putting terrain analysis measurement point", e)
                callback?.invoke(false)
            }
        }
    }

    fun putTerrainAnalysisMeasurementPointWithId(
        point: TerrainAnalysisMeasurementPointEntity,
        callback: ((id: Long) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                val idGet = terrainAnalysisMeasurementRepository.putTerrainAnalysisMeasurementPoint(point)
                // Returns the repository's id unchanged, and 0 when an exception is caught.
                callback?.invoke(idGet)
            } catch (e: Exception) {
                log.e("Error putting terrain analysis measurement point", e)
                callback?.invoke(0)
            }
        }
    }

    fun putTerrainAnalysisMeasurementPoints(
        points: List<TerrainAnalysisMeasurementPointEntity>,
        callback: ((success: Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                // As with the measurement batch, true means only that the call did not throw.
                terrainAnalysisMeasurementRepository.putTerrainAnalysisMeasurementPoints(points)
                callback?.invoke(true)
            } catch (e: Exception) {
                log.e("Error putting terrain analysis measurement points", e)
                callback?.invoke(false)
            }
        }
    }

    fun removeTerrainAnalysisMeasurementPoint(
        point: TerrainAnalysisMeasurementPointEntity,
        callback: ((success: Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                // The repository's result is passed through unchanged; the measurement list is not
                // reloaded after removing a point.
                val success = terrainAnalysisMeasurementRepository.removeTerrainAnalysisMeasurementPointAndRelatedData(point)
                callback?.invoke(success)
            } catch (e: Exception) {
                log.e("Error removing terrain analysis measurement point", e)
                callback?.invoke(false)
            }
        }
    }

    fun removeTerrainAnalysisMeasurementPoints(
        points: List<TerrainAnalysisMeasurementPointEntity>,
        callback: ((success: Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                // Same pass-through as the single removal: no refresh, and false on exception.
                val success = terrainAnalysisMeasurementRepository.removeTerrainAnalysisMeasurementPointsAndRelatedData(points)
                callback?.invoke(success)
            } catch (e: Exception) {
                log.e("Error removing multiple terrain analysis measurement points", e)
                callback?.invoke(false)
            }
        }
    }

    fun getTerrainAnalysisMeasurementCount(
        callback: ((count: Int) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                // With no current project UUID the coroutine returns without ever calling the
                // callback, unlike refreshTerrainAnalysisMeasurements, which reports false. A
                // count of -1 is returned only when an exception is caught.
                val projectUUID = projectBoxViewModel.currentProjectUUID.value ?: return@launch
                val count = terrainAnalysisMeasurementRepository.getTerrainAnalysisMeasurementCountByProjectUUID(projectUUID)
                callback?.invoke(count)
            } catch (e: Exception) {
                log.e("Error getting terrain analysis measurement count", e)
                callback?.invoke(-1)
            }
        }
    }

    private fun observeCurrentProject() {
        // A null project leaves the list as it is; a non-null project always triggers a load, even
        // when its uuid is null.
        projectObserver = { project ->
            if (project != null) {
                loadTerrainAnalysisMeasurementsFromDatabase(project.uuid ?: "")
            }
        }
        // observeForever has no lifecycle owner, so the observer stays registered until onCleared
        // removes it.
        projectBoxViewModel.currentProject.observeForever(projectObserver)
    }

    fun refreshTerrainAnalysisMeasurements(callback: ((success: Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // With no current project the coroutine ends here and the callback gets false.
                val projectUUID = projectBoxViewModel.currentProjectUUID.value ?: run {
                    callback?.invoke(false)
                    return@launch
                }
                val data = terrainAnalysisMeasurementRepository.getTerrainAnalysisMeasurementsByProjectUUID(projectUUID)
                // The whole list is replaced with the repository's result for this UUID; nothing
                // is merged with the previous value.
                _terrainAnalysisMeasurementList.value = data
                callback?.invoke(true)
            } catch (e: Exception) {
                log.e("Error refreshing terrain analysis measurements", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * Runs after the property initializers above it, so projectBoxViewModel and the repository
     * already exist when the observer is registered and fires.
     */
    init {
        observeCurrentProject()
    }

    override fun onCleared() {
        super.onCleared()
        // Without this removal the project LiveData would keep calling this cleared view model and
        // holding a reference to it.
        projectBoxViewModel.currentProject.removeObserver(projectObserver)
    }
}
