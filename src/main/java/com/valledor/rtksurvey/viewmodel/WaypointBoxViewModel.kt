/*
 * Keeps the current project's waypoints for the UI and runs the waypoint repository's reads,
 * writes and deletes as coroutines on viewModelScope. From construction it observes
 * ProjectBoxViewModel.currentProject and reloads waypointList whenever a non-null project arrives.
 * Saves and deletes then refresh the same list through refreshWaypoints, which reads
 * currentProjectUUID instead. Public operations report through optional callbacks rather than
 * return values. Every one logs an exception, and most also pass a failure value. Waypoint names
 * are derived from the number of waypoints the current project has.
 */
package com.valledor.rtksurvey.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.WaypointEntity
import com.valledor.appmodule.manager.BoxStoreManager
import com.valledor.common.base.createViewModel
import com.valledor.common.manager.logManager
import com.valledor.rtksurvey.repository.WaypointRepositoryImpl
import kotlinx.coroutines.launch
import java.util.Locale

class WaypointBoxViewModel(application: Application) : AndroidViewModel(application) {

    // 当前项目的观察者，清除时用于移除
    private lateinit var projectObserver: (ProjectEntity?) -> Unit
    
    // 获取ProjectBoxViewModel实例以访问当前项目
    private val projectBoxViewModel: ProjectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)
    
    private val waypointRepository = WaypointRepositoryImpl(BoxStoreManager.getInstance())
    
    /**
     * Only loadWaypointsFromDatabase and refreshWaypoints write this, from viewModelScope
     * coroutines, which run on the main thread. It stays unset until the first load finishes.
     */
    private val _waypointList = MutableLiveData<List<WaypointEntity>>()
    val waypointList: LiveData<List<WaypointEntity>> = _waypointList
    
    /**
     * The observer is registered during construction, so loading starts as soon as the project
     * LiveData holds a project.
     */
    init {
        // 观察当前项目变化
        observeCurrentProject()
    }
    
    // 加载指定项目UUID的所有点位
    private fun loadWaypointsFromDatabase(projectUUID: String) {
        viewModelScope.launch {
            try {
                val waypoints = waypointRepository.getWaypointsByProjectUUID(projectUUID)
                // The whole list is replaced, so an empty result clears it.
                _waypointList.value = waypoints
            } catch (e: Exception) {
                // On failure the list keeps its previous value.
                log.e("Error loading waypoints", e)
            }
        }
    }
    
    // 观察当前项目变化
    private fun observeCurrentProject() {
        // A null project loads nothing and leaves waypointList as it was.
        projectObserver = { project ->
            project?.let {
                loadWaypointsFromDatabase(project.uuid ?: "")
            }
        }
        // observeForever is not bound to a lifecycle, so this observer stays registered until it
        // is removed explicitly.
        projectBoxViewModel.currentProject.observeForever(Observer(projectObserver))
    }
    
    // 生成下一个点位名称
    fun generateNextWaypointName(callback: ((String) -> Unit)? = null) {
        // If the current project UUID is null, getWaypointCount never calls back, so this callback
        // is never invoked either.
        getWaypointCount { count ->
            if (count >= 0) {
                // Example: 4 existing waypoints give nextNumber 5 and the name W005. %03d only
                // pads and never truncates, so 1000 gives W1000.
                val nextNumber = count + 1

                val result = String.format(Locale.CHINA,WAYPOINT_NAME_FORMAT, nextNumber)
                callback?.invoke(result)
            } else {
                // Reached when the count is -1, which getWaypointCount reports when its query
                // throws.
                callback?.invoke("")
            }
        }
    }
    
    // 获取所有点位
    fun getAllWaypoints(callback: ((List<WaypointEntity>) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                val waypoints = waypointRepository.getAllWaypoints()
                callback?.invoke(waypoints)
            } catch (e: Exception) {
                // On failure only a log entry is written, and the callback is not called.
                log.e("Error loading waypoints", e)
            }
        }
    }
    
    // 获取指定项目的所有点位
    fun getProjectWaypoints(projectUUID: String, callback: ((List<WaypointEntity>) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                val waypoints = waypointRepository.getWaypointsByProjectUUID(projectUUID)
                callback?.invoke(waypoints)
            } catch (e: Exception) {
                // As in getAllWaypoints, a failure is only logged and the callback is not called.
                log.e("Error loading waypoints", e)
            }
        }
    }
    
    // 根据ID获取点位
    fun getWaypointById(id: Long , callback: (WaypointEntity?) -> Unit) {
        viewModelScope.launch {
            try {
                val waypoint = waypointRepository.getWaypointById(id)
                callback.invoke(waypoint)
            } catch (e: Exception) {
                log.e("Error getting waypoint by id", e)
                // Callers therefore also receive null when the lookup throws, not only when the
                // repository returns null.
                callback.invoke(null)
            }
        }
    }
    
    // 根据UUID获取点位
    fun getWaypointByUUID(uuid: String, callback: (WaypointEntity?) -> Unit) {
        viewModelScope.launch {
            try {
                val waypoint = waypointRepository.getWaypointByUUID(uuid)
                callback.invoke(waypoint)
            } catch (e: Exception) {
                log.e("Error getting waypoint by uuid", e)
                callback.invoke(null)
            }
        }
    }
    
    // 获取当前项目的点位数量
    fun getWaypointCount(callback: ((Int) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // This reads currentProjectUUID rather than currentProject. With no UUID the block
                // is skipped and the callback is never called.
                projectBoxViewModel.currentProjectUUID.value?.let { projectUUID ->
                    val count = waypointRepository.getWaypointCountByProjectUUID(projectUUID)
                    callback?.invoke(count)
                }
            } catch (e: Exception) {
                log.e("Error getting waypoint count", e)
                // -1 marks failure, and generateNextWaypointName turns it into an empty name.
                callback?.invoke(-1)
            }
        }
    }
    
    // 当ViewModel被清除时，移除观察者
    override fun onCleared() {
        super.onCleared()
        projectBoxViewModel.currentProject.removeObserver(Observer(projectObserver))
    }

    /**
     * 统一的添加/更新点位方法
     * @param waypoint 要保存的点位实体
     * @param refreshList 是否刷新点位列表（默认true）
     * @param callback 回调函数，返回是否成功
     */
    fun putWaypoint(waypoint: WaypointEntity, refreshList: Boolean = true, callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                val result = waypointRepository.putWaypoint(waypoint)
                // The repository's Long result counts as success only when it is positive. The
                // same test decides both whether the list is refreshed and the Boolean passed to
                // the callback.
                if (result > 0) {
                    if (refreshList) {
                        // refreshWaypoints launches its own coroutine, and this one does not wait
                        // for it, so the callback can run before waypointList is updated.
                        refreshWaypoints()
                    }
                }
                callback?.invoke(result>0)
            } catch (e: Exception) {
                log.e("Error putting waypoint", e)
                callback?.invoke(false)
            }
        }
    }

    // callback 返回保存的id
    fun putWaypointWithID(waypoint: WaypointEntity, refreshList: Boolean = true, callback: ((Long) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                val result = waypointRepository.putWaypoint(waypoint)
                if (result > 0) {
                    if (refreshList) {
                        refreshWaypoints()
                    }
                }
                // The raw repository result is passed on, so a caller can treat 0 or less as
                // failure. An exception also yields 0.
                callback?.invoke(result)
            } catch (e: Exception) {
                log.e("Error putting waypoint", e)
                callback?.invoke(0)
            }
        }
    }

    /**
     * 批量保存点位
     * @param waypoints 要保存或更新的点位列表
     * @param callback 回调函数，返回是否成功
     */
    fun putWaypoints(waypoints: List<WaypointEntity>, refreshList: Boolean = true, callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // No result is checked: success means only that the call did not throw. In that
                // case the list is refreshed whenever refreshList is true.
                waypointRepository.putWaypoints(waypoints)
                if (refreshList) {
                    refreshWaypoints()
                }
                callback?.invoke(true)
            } catch (e: Exception) {
                log.e("Error putting waypoints", e)
                callback?.invoke(false)
            }
        }
    }
    
    // 刷新点位数据
    fun refreshWaypoints(callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // With no current project, the list keeps its old value and the callback gets
                // false.
                projectBoxViewModel.currentProjectUUID.value?.let { projectUUID ->
                    val waypoints = waypointRepository.getWaypointsByProjectUUID(projectUUID)
                    _waypointList.value = waypoints
                    // invoke(true) returns a non-null Unit, so the elvis branch runs only when the
                    // UUID is null, or when callback is null, in which case invoke(false) does
                    // nothing.
                    callback?.invoke(true)
                } ?: callback?.invoke(false)
            } catch (e: Exception) {
                log.e("Error refreshing waypoints", e)
                callback?.invoke(false)
            }
        }
    }
    
    /**
     * 删除点位及其相关数据
     * @param waypoint 要删除的点位
     * @param callback 回调函数，返回是否成功
     */
    fun removeWaypoint(waypoint: WaypointEntity, callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                val result = waypointRepository.removeWaypointAndRelatedData(waypoint)
                // The list is refreshed only on success, and the callback does not wait for that
                // refresh.
                if (result) {
                    // 删除成功后刷新列表
                    refreshWaypoints()
                }
                callback?.invoke(result)
            } catch (e: Exception) {
                log.e("Error removing waypoint", e)
                callback?.invoke(false)
            }
        }
    }
    
    /**
     * 批量删除点位及其相关数据
     * @param waypoints 要删除的点位列表
     * @param callback 回调函数，返回是否成功
     */
    fun removeWaypoints(waypoints: List<WaypointEntity>, callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                val result = waypointRepository.removeWaypointsAndRelatedData(waypoints)
                // The refresh is not awaited, so the callback can run before waypointList reflects
                // the deletion.
                if (result) {
                    // 批量删除成功后刷新列表
                    refreshWaypoints()
                }
                // As in removeWaypoint, the callback receives the repository result, which also
                // decides whether the list is refreshed.
                callback?.invoke(result)
            } catch (e: Exception) {
                log.e("Error removing multiple waypoints", e)
                callback?.invoke(false)
            }
        }
    }
    
    companion object {
        private val log by logManager("WaypointBoxViewModel")
        
        /** 点位名称格式：W + 三位数字（如：W001, W002） */
        private const val WAYPOINT_NAME_FORMAT = "W%03d"
    }
}
