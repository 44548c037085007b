/*
 * Holds the coordinate-system data a screen observes: ellipsoid names from GeodeticDatumManager, a
 * list of template coordinate systems read through CoordinateSystemRepositoryImpl over
 * BoxStoreManager, and one current coordinate system. Each read and write runs in its own
 * viewModelScope coroutine and reports back through an optional callback. The lists and the
 * current value reach observers through LiveData. A save or delete that succeeds calls
 * refreshCoordinateSystems, which re-reads the whole store and republishes only entries with
 * isTemplate set. Exceptions are caught and logged, and the callback then gets a failure value:
 * null, an empty list, false or 0L.
 */
package com.valledor.rtksurvey.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.valledor.appmodule.entity.CoordinateSystemEntity
import com.valledor.appmodule.manager.BoxStoreManager
import com.valledor.common.manager.logManager
import com.valledor.coordsys.manager.GeodeticDatumManager
import com.valledor.rtksurvey.repository.CoordinateSystemRepositoryImpl

import kotlinx.coroutines.launch

/**
 * 坐标系管理 ViewModel - 管理坐标系列表和当前坐标系
 */
class CoordinateSystemBoxViewModel(application: Application) : AndroidViewModel(application) {

    // BoxStore 坐标系仓库实现
    private val coordinateSystemRepository: CoordinateSystemRepositoryImpl =
        CoordinateSystemRepositoryImpl(BoxStoreManager.getInstance())

    // 椭球数据（保留内存数据）
    private val _ellipsoidStringsList = MutableLiveData<List<String>>()
    /**
     * Holds one name per datum, in GeodeticDatumManager's order, and is filled once at
     * construction.
     */
    val ellipsoidStringsList: LiveData<List<String>> = _ellipsoidStringsList

    // 坐标系列表
    private val _coordinateSystemList = MutableLiveData<List<CoordinateSystemEntity>>()
    /**
     * Holds only entries whose isTemplate is true, and each refresh replaces the whole list.
     */
    val coordinateSystemList: LiveData<List<CoordinateSystemEntity>> = _coordinateSystemList

    // 当前坐标系
    private val _currentCoordinateSystem = MutableLiveData<CoordinateSystemEntity?>()
    /**
     * May hold a non-template entry, which coordinateSystemList never contains. It stays null
     * until setCurrentCoordinateSystem runs, and also when that call finds nothing.
     */
    val currentCoordinateSystem: LiveData<CoordinateSystemEntity?> = _currentCoordinateSystem

    /**
     * The ellipsoid names are read on the constructing thread, but both values are delivered
     * through postValue. Observers therefore see them only on a later main-thread pass.
     */
    init {
        // 初始化椭球数据 - 同步加载
        loadEllipsoidStringsList()
        // 从数据库加载坐标系数据
        loadCoordinateSystemsFromDatabase()
    }

    /**
     * 从数据库加载坐标系数据
     */
    private fun loadCoordinateSystemsFromDatabase() {
        viewModelScope.launch {
            try {
                // 只获取 isTemplate 为 true 的坐标系
                val list = coordinateSystemRepository.getAllCoordinateSystems()
                    .filter { it.isTemplate }
                // postValue hands the list to the main thread. If several posts land before it
                // runs, observers get only the last one.
                _coordinateSystemList.postValue(list)
            } catch (e: Exception) {
                log.e("Error loading coordinate systems", e)
            }
        }
    }

    /**
     * 加载椭球名称列表 - 保持同步方式
     */
    private fun loadEllipsoidStringsList() {
        val geodeticDatumList = GeodeticDatumManager.getGeodeticDatumList()
        val ellipsoidStrings = geodeticDatumList.map { it.name }
        _ellipsoidStringsList.postValue(ellipsoidStrings)
    }

    /**
     * 根据名称获取坐标系参数（异步）
     */
    fun getCoordinateSystemByName(
        name: String,
        callback: ((CoordinateSystemEntity?) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                val coordinateSystem = coordinateSystemRepository.getCoordinateSystemByName(name)
                // On failure the callback gets null, so a null result can mean either that the
                // lookup returned null or that it threw.
                callback?.invoke(coordinateSystem)
            } catch (e: Exception) {
                log.e("Error getting coordinate system by name", e)
                callback?.invoke(null)
            }
        }
    }

    /**
     * 根据 isTemplate 查询坐标系列表 - 异步方式
     */
    fun getCoordinateSystemsByIsTemplate(
        isTemplate: Boolean,
        callback: ((List<CoordinateSystemEntity>) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                val coordinateSystems =
                    coordinateSystemRepository.getCoordinateSystemsByIsTemplate(isTemplate)
                callback?.invoke(coordinateSystems)
            } catch (e: Exception) {
                log.e("Error getting coordinate systems by isTemplate", e)
                // A failure reaches the caller as an empty list, which looks the same as a query
                // with no matches.
                callback?.invoke(emptyList())
            }
        }
    }

    /**
     * 保存坐标系到BoxStore
     */
    fun putCoordinateSystem(
        system: CoordinateSystemEntity,
        refreshList: Boolean = true,
        callback: ((Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                val result =
                    coordinateSystemRepository.putCoordinateSystem(system) > 0L
                if (result && refreshList) {
                    // 刷新坐标系列表
                    refreshCoordinateSystems()
                }
                callback?.invoke(result)
            } catch (e: Exception) {
                log.e("Error putting coordinate system", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 保存坐标系（返回ID）到BoxStore
     */
    fun putCoordinateSystemWithID(
        system: CoordinateSystemEntity,
        refreshList: Boolean = true,
        callback: ((Long) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                val id = coordinateSystemRepository.putCoordinateSystem(system)
                if (id > 0 && refreshList) {
                    // 刷新坐标系列表
                    refreshCoordinateSystems()
                }
                // Callers get the stored ID, or 0L if the put threw. A non-positive ID skips the
                // refresh.
                callback?.invoke(id)
            } catch (e: Exception) {
                log.e("Error putting coordinate system", e)
                callback?.invoke(0L)
            }
        }
    }

    /**
     * 批量保存坐标系到BoxStore
     */
    fun putCoordinateSystems(
        systems: List<CoordinateSystemEntity>,
        refreshList: Boolean = true,
        callback: ((Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                // No return value is checked here, so the callback reports true whenever the call
                // does not throw, including for an empty list.
                coordinateSystemRepository.putCoordinateSystems(systems)
                if (refreshList) {
                    // 刷新坐标系列表
                    refreshCoordinateSystems()
                }
                callback?.invoke(true)
            } catch (e: Exception) {
                log.e("Error putting coordinate systems", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 刷新坐标系列表
     */
    fun refreshCoordinateSystems(callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                val list = coordinateSystemRepository.getAllCoordinateSystems()
                    .filter { it.isTemplate }
                _coordinateSystemList.postValue(list)
                callback?.invoke(true)
            } catch (e: Exception) {
                log.e("Error refreshing coordinate systems", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 删除坐标系从BoxStore
     */
    fun removeCoordinateSystem(
        system: CoordinateSystemEntity,
        callback: ((Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                val result = coordinateSystemRepository.removeCoordinateSystem(system)
                if (result) {
                    // 刷新坐标系列表
                    refreshCoordinateSystems()
                }
                callback?.invoke(result)
            } catch (e: Exception) {
                log.e("Error removing coordinate system", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 批量删除坐标系从BoxStore
     */
    fun removeCoordinateSystems(
        systems: List<CoordinateSystemEntity>,
        callback: ((Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                // The refresh runs after every batch delete that does not throw. The single delete
                // refreshes only when the repository returns true.
                coordinateSystemRepository.removeCoordinateSystems(systems)
                // 刷新坐标系列表
                refreshCoordinateSystems()
                callback?.invoke(true)
            } catch (e: Exception) {
                log.e("Error removing coordinate systems", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 设置当前坐标系
     */
    fun setCurrentCoordinateSystem(coordinateSystem: CoordinateSystemEntity?) {
        viewModelScope.launch {
            try {
                // 如果提供了坐标系则使用，否则加载第一个 isTemplate=false 的坐标系
                if (coordinateSystem != null) {
                    // Assigning value rather than using postValue updates observers at once. This
                    // relies on viewModelScope running on the main thread.
                    _currentCoordinateSystem.value = coordinateSystem
                } else {
                    val coordinateSystemList =
                        coordinateSystemRepository.getCoordinateSystemsByIsTemplate(false)
                    // If the store holds only templates, firstOrNull gives null and the current
                    // system is cleared.
                    _currentCoordinateSystem.value = coordinateSystemList.firstOrNull()
                }
            } catch (e: Throwable) {
                // Catches Throwable, and this method has no callback, so a failure shows only in
                // the log and the current value stays unchanged.
                log.e("Error setting current coordinateSystem", e)
            }
        }
    }

    companion object {
        /**
         * Shared by all instances, and every catch block in the class logs through it.
         */
        private val log by logManager("CoordinateSystemBoxViewModel")
    }

}
