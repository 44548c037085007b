/*
 * Keeps the point measurements of the currently selected project in a LiveData list, and runs
 * repository reads, writes and deletes in viewModelScope coroutines that report back through
 * optional callbacks. At construction it registers a permanent observer on the shared project
 * ViewModel's current project, so each project change reloads the list; onCleared removes that
 * observer. Writes and deletes that succeed trigger refreshPointMeasurements, which queries again
 * by the current project UUID. Failures are logged and turned into a neutral callback value
 * (false, null, 0 or -1), but a few reads then never call back at all.
 */
package com.valledor.rtksurvey.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valledor.appmodule.entity.PointMeasurementEntity
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.manager.BoxStoreManager
import com.valledor.common.base.createViewModel
import com.valledor.common.manager.logManager
import com.valledor.rtksurvey.repository.PointMeasurementRepositoryImpl
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * 点位测量ViewModel
 * 管理项目中的点位测量数据
 */
class PointMeasurementBoxViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        /**
         * The width of three is a minimum, not a limit: a count of 4 gives P005 and a count of 999
         * gives P1000.
         */
        private const val POINT_NAME_FORMAT = "P%03d"
        private val log by logManager("PointMeasurementBoxViewModel")
    }

    // 注入项目管理ViewModel
    private val projectBoxViewModel: ProjectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)
    /**
     * This is the only repository instance, and every read, write and delete in this ViewModel
     * goes through it.
     */
    private val pointMeasurementRepository = PointMeasurementRepositoryImpl(BoxStoreManager.getInstance())

    // 点位测量列表数据流
    private val _pointMeasurementList = MutableLiveData<List<PointMeasurementEntity>>()
    /**
     * The UI gets a read-only view. Only refreshPointMeasurements and
     * loadPointMeasurementsFromDatabase write it, and both run on viewModelScope's main
     * dispatcher, so they set value directly instead of posting.
     */
    val pointMeasurementList: LiveData<List<PointMeasurementEntity>> = _pointMeasurementList

    //监听器
    private lateinit var projectObserver: (ProjectEntity?) -> Unit

    init {
        // Runs after the property initializers, so projectBoxViewModel is ready. It also assigns
        // the lateinit projectObserver, which onCleared reads.
        observeCurrentProject()
    }

    /**
     * 生成下一个点名
     */
    fun generateNextPointName(callback: ((String) -> Unit)? = null) {
        // The name comes from how many points the current project has stored, not from existing
        // names: three stored points give P004.
        getPointMeasurementCount { count ->
            val nextPointName = if (count >= 0) {
                // A fixed locale keeps the result the same whatever the device locale is.
                String.format(Locale.CHINA, POINT_NAME_FORMAT, count + 1)
            } else {
                ""
            }
            // A count of -1 means the lookup failed and gives an empty name. If there is no
            // current project, the count callback never fires, so this callback never fires
            // either.
            callback?.invoke(nextPointName)
        }
    }

    /**
     * 获取所有点位测量数据
     */
    fun getAllPointMeasurements(callback: ((List<PointMeasurementEntity>) -> Unit)? = null) {
        // Unlike refreshPointMeasurements, this does not filter by project and does not touch the
        // LiveData. If it fails, the callback is never invoked.
        viewModelScope.launch {
            try {
                val pointMeasurements = pointMeasurementRepository.getAllPointMeasurements()
                callback?.invoke(pointMeasurements)
            } catch (e: Exception) {
                log.e("Error loading point measurements", e)
            }
        }
    }

    /**
     * 获取下一个未放样的点
     */
    fun getNextUnstakedPoint(currentPointId: Long?, callback: (PointMeasurementEntity?) -> Unit) {
        viewModelScope.launch {
            try {
                // The search is relative to currentPointId, which may be null.
                val nextPoint = pointMeasurementRepository.getNextUnstakedPoint(currentPointId)
                callback(nextPoint)
            } catch (e: Exception) {
                log.e("Error getting next unstaked point", e)
                // Callers receive null both on error and when no next unstaked point exists, so
                // they cannot tell the two apart.
                callback(null)
            }
        }
    }

    /**
     * 根据ID获取点位测量数据
     */
    fun getPointMeasurementById(id: Long, callback: (PointMeasurementEntity?) -> Unit) {
        viewModelScope.launch {
            try {
                val pointMeasurement = pointMeasurementRepository.getPointMeasurementById(id)
                callback(pointMeasurement)
            } catch (e: Exception) {
                log.e("Error getting point measurement by id", e)
                callback(null)
            }
        }
    }

    /**
     * 获取项目的点位测量数量
     */
    fun getPointMeasurementCount(callback: ((Int) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // With no current project the coroutine ends silently and the callback is never
                // invoked.
                val projectId = projectBoxViewModel.currentProjectUUID.value ?: return@launch
                val count = pointMeasurementRepository.getPointMeasurementCountByProjectUUID(projectId)
                callback?.invoke(count)
            } catch (e: Exception) {
                log.e("Error getting point count", e)
                // -1 marks failure, which generateNextPointName turns into an empty name.
                callback?.invoke(-1)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Pairs with observeForever in observeCurrentProject. Without this call the project
        // LiveData would keep holding the observer, and through it this ViewModel, after it is
        // cleared.
        projectBoxViewModel.currentProject.removeObserver(projectObserver)
    }

    /**
     * 单个插入或更新点位测量数据
     */
    fun putPointMeasurement(
        point: PointMeasurementEntity,
        refreshList: Boolean = true,
        callback: ((Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                val result = pointMeasurementRepository.putPointMeasurement(point)
                // The repository result is treated as success only when it is positive.
                val success = result > 0
                if (success && refreshList) {
                    // The refresh runs in its own coroutine and is not awaited, so the callback
                    // below can run before the list has been updated.
                    refreshPointMeasurements()
                }
                callback?.invoke(success)
            } catch (e: Exception) {
                log.e("Error putting point measurement", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 单个插入返回ID点位测量数据
     */
    fun putPointMeasurementWithID(
        point: PointMeasurementEntity,
        refreshList: Boolean = true,
        callback: ((Long) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                val result = pointMeasurementRepository.putPointMeasurement(point)
                val success = result > 0
                if (success && refreshList) {
                    refreshPointMeasurements()
                }
                // Passes on the raw repository result, such as a new ID, instead of a Boolean.
                callback?.invoke(result)
            } catch (e: Exception) {
                log.e("Error putting point measurement", e)
                // 0 reports failure, the same value that counts as unsuccessful in the result > 0
                // test.
                callback?.invoke(0)
            }
        }
    }

    /**
     * 批量插入或更新点位测量数据
     */
    fun putPointMeasurements(
        points: List<PointMeasurementEntity>,
        refreshList: Boolean = true,
        callback: ((Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                // There is no return value to check, so success simply means no exception was
                // thrown.
                pointMeasurementRepository.putPointMeasurements(points)
                if (refreshList) {
                    refreshPointMeasurements()
                }
                callback?.invoke(true)
            } catch (e: Exception) {
                log.e("Error putting point measurements", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 手动刷新点位测量列表数据
     */
    fun refreshPointMeasurements(callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // A missing current project skips the refresh, and the callback gets false.
                val projectId = projectBoxViewModel.currentProjectUUID.value ?: run {
                    callback?.invoke(false)
                    return@launch
                }
                val pointMeasurements = pointMeasurementRepository.getPointMeasurementsByProjectUUID(projectId)
                // This is the only path that reports the outcome of a reload; the observer-driven
                // load only logs errors.
                _pointMeasurementList.value = pointMeasurements
                callback?.invoke(true)
            } catch (e: Exception) {
                log.e("Error refreshing point measurements", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 删除单个点位测量
     */
    fun removePointMeasurement(
        point: PointMeasurementEntity,
        callback: ((Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                // Related data is removed together with the point, and the list is refreshed only
                // when the repository reports true.
                val result = pointMeasurementRepository.removePointMeasurementAndRelatedData(point)
                if (result) {
                    refreshPointMeasurements()
                }
                callback?.invoke(result)
            } catch (e: Exception) {
                log.e("Error removing point measurement", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 批量删除点位测量
     */
    fun removePointMeasurements(
        points: List<PointMeasurementEntity>,
        callback: ((Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                val result = pointMeasurementRepository.removePointMeasurementsAndRelatedData(points)
                if (result) {
                    refreshPointMeasurements()
                }
                callback?.invoke(result)
            } catch (e: Exception) {
                log.e("Error removing multiple point measurements", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 加载点位测量数据至观察者
     */
    private fun loadPointMeasurementsFromDatabase(projectId: String) {
        viewModelScope.launch {
            try {
                val pointMeasurements = pointMeasurementRepository.getPointMeasurementsByProjectUUID(projectId)
                // Replaces the whole list with the new project's points.
                _pointMeasurementList.value = pointMeasurements
            } catch (e: Exception) {
                log.e("Error loading point measurements", e)
            }
        }
    }

    /**
     * 监听当前项目变化
     */
    private fun observeCurrentProject() {
        projectObserver = { currentProject ->
            if(currentProject != null) {
                // A null project skips the reload, so the list keeps the previous project's
                // points.
                loadPointMeasurementsFromDatabase(currentProject.uuid ?: "")
            }
        }
        // observeForever must be called on the main thread. If a project is already set, it
        // delivers that value at once, so the list loads during construction.
        projectBoxViewModel.currentProject.observeForever(projectObserver)
    }
}
