/*
 * Keeps the project list, the current project and its UUID as LiveData for the UI, backed by a
 * project repository and an MMKV store. Every public operation launches a coroutine in
 * viewModelScope, calls the repository and then publishes the result. Successful adds and removals
 * trigger refreshProjects. Removing the current project falls back to the default project through
 * setCurrentProject("", false). The current UUID is written to MMKV under "current_project_uuid"
 * only when isPersist is true. The project list is loaded once, asynchronously, at construction.
 */
package com.valledor.rtksurvey.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.manager.BoxStoreManager
import com.valledor.common.manager.LogManager
import com.valledor.common.manager.logManager
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.repository.ProjectRepositoryImpl
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.launch

class ProjectBoxViewModel(application: Application) : AndroidViewModel(application) {

    // KV 存储实例
    private val kv: MMKV = App.instance.getMMKV()

    // 数据仓库
    private val projectRepository = ProjectRepositoryImpl(BoxStoreManager.getInstance())

    // 私有可变 LiveData 存储项目列表
    private val _projectList = MutableLiveData<List<ProjectEntity>>()
    // 公开只读的 LiveData 供观察使用
    val projectList: LiveData<List<ProjectEntity>> = _projectList

    // 私有可变 LiveData 存储当前项目
    private val _currentProject = MutableLiveData<ProjectEntity?>()
    // 公开只读的当前项目 LiveData
    val currentProject: LiveData<ProjectEntity?> = _currentProject

    // 私有可变 LiveData 存储当前项目 UUID
    private val _currentProjectUUID = MutableLiveData<String?>()
    // 公开只读的项目 UUID LiveData
    val currentProjectUUID: LiveData<String?> = _currentProjectUUID

    /**
     * The load runs in a coroutine, so projectList holds no value until the first post arrives. If
     * loading throws, it stays empty until refreshProjects succeeds.
     */
    init {
        // 初始化时从数据库加载项目列表
        loadProjectsFromDatabase()
    }

    /**
     * 设置当前项目（异步操作）。
     *
     * 此方法会异步获取项目并更新状态。
     *
     * @param uuid 目标项目的 UUID，用于从数据库中定位项目；
     *             若为空，则使用默认项目。
     * @param isPersist 是否将该项目 UUID 持久化到 KV 存储（MMKV），默认为 true。
     */
    fun setCurrentProject(uuid: String?, isPersist: Boolean = true) {
        viewModelScope.launch {
            // Any exception is caught, including the IllegalStateException raised when the lookup
            // returns null. On failure with a non-blank uuid, it retries once with "" and
            // isPersist false, which selects the default project. A blank uuid does not retry, so
            // there is at most one fallback. The MMKV value is left as it was.
            runCatching {
                // 根据 UUID 获取项目，若 UUID 为空则使用默认项目
                val project = if (!uuid.isNullOrBlank()) {
                    projectRepository.getProjectByUUID(uuid)
                } else {
                    projectRepository.getDefaultProject()
                } ?: throw IllegalStateException("No valid project found")

                // 设置项目为当前项目，并根据参数决定是否持久化到 KV
                setCurrentProject(project, isPersist)
            }.onFailure { throwable ->
                log.e("Error setting current project", throwable)
                // 若按传入的 UUID 设置失败，则回退到默认项目（不持久化）
                if (!uuid.isNullOrBlank()) setCurrentProject("", false)
            }
        }
    }

    /**
     * 异步获取当前项目。
     *
     * 若当前项目 UUID 非法或未找到对应项目，则自动返回默认项目。
     * 查询完成后通过回调返回结果，可能为 null。
     *
     * @param callback 项目查询完成后的回调函数，返回一个可为空的 ProjectEntity。
     */
    private fun getCurrentProject(callback: ((ProjectEntity?) -> Unit)? = null) {
        // A null or blank UUID skips the lookup. If the lookup returns null, or the UUID was never
        // set, a warning is logged and the default project is used. For example, UUID "abc" with
        // no match logs "Invalid UUID value: abc" and returns the default project. The result can
        // still be null if there is no default.
        viewModelScope.launch {
            // 空白 UUID 视为未初始化
            val currentProjectUUID = _currentProjectUUID.value?.takeIf { it.isNotBlank() }
            val project: ProjectEntity? = (if (currentProjectUUID != null) {
                projectRepository.getProjectByUUID(currentProjectUUID)
            } else {
                null
            }) ?: run {
                if (currentProjectUUID == null) {
                    log.w("Uninitialized UUID value")
                } else {
                    log.w("Invalid UUID value: $currentProjectUUID")
                }
                projectRepository.getDefaultProject()
            }
            // viewModelScope dispatches on the main thread, so the callback may set LiveData
            // values directly.
            callback?.invoke(project)
        }
    }

    /**
     * 设置当前项目。
     *
     * 会更新当前项目对象与项目 UUID，并可选将项目 UUID 写入 KV 存储。
     *
     * @param project 要设置为当前项目的 ProjectEntity 对象
     * @param isPersist 是否将该项目 UUID 持久化到 KV 存储，默认为 true
     */
    fun setCurrentProject(project: ProjectEntity, isPersist: Boolean = true) {
        // Uses setValue, so this must run on the main thread. The coroutine callers here satisfy
        // that. The project is published before its UUID, so an observer of currentProject can
        // briefly see the old UUID. A null uuid is stored as "" in LiveData.
        _currentProject.value = project
        _currentProjectUUID.value = project.uuid ?: ""
        // 如果设置当前项目时要持久化
        if(isPersist){
            // 同步更新到 KV 存储
            kv.encode("current_project_uuid", project.uuid)
        }

    }

    /**
     * 从数据库加载项目列表
     */
    private fun loadProjectsFromDatabase() {
        viewModelScope.launch {
            try {
                projectRepository.getAllProjects().also {
                    // postValue hands the list to the main thread, so observers receive it after
                    // this coroutine continues.
                    _projectList.postValue(it)
                }
            } catch (e: Exception) {
                log.e("Error loading projects", e)
            }
        }
    }

    /**
     * 异步添加或更新项目
     * @param project 要添加或更新的项目实体
     * @param refreshList 是否刷新项目列表
     * @param callback 操作完成后的回调函数，参数为是否成功
     */
    fun putProject(project: ProjectEntity, refreshList: Boolean = true, callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                val result = projectRepository.putProject(project)
                // Only a result above zero counts as success. A result of 0 skips the refresh and
                // reports false.
                if (result > 0 && refreshList) {
                    // refreshProjects launches its own coroutine, so the callback below does not
                    // wait for the refreshed list.
                    refreshProjects()
                }
                callback?.invoke(result > 0)
            } catch (e: Exception) {
                log.e("Error putting project", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 批量添加/更新项目
     * @param projects 项目列表
     * @param refreshList 是否刷新项目列表
     * @param callback 操作完成后的回调函数，参数为是否成功
     */
    fun putProjects(projects: List<ProjectEntity>, refreshList: Boolean = true, callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // No result is checked; success means only that no exception was thrown.
                projectRepository.putProjects(projects)
                if (refreshList) {
                    refreshProjects()
                }
                callback?.invoke(true)
            } catch (e: Exception) {
                log.e("Error putting projects", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 刷新项目列表
     * @param callback 操作完成后的回调函数，参数为是否成功
     */
    fun refreshProjects(callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                val projects = projectRepository.getAllProjects()
                _projectList.postValue(projects)
                callback?.invoke(true)
            } catch (e: Exception) {
                log.e("Error refreshing projects", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 异步删除项目及其相关数据
     * @param project 要删除的项目
     * @param callback 操作完成后的回调函数，参数为是否成功
     */
    fun removeProject(project: ProjectEntity, callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                val success = projectRepository.removeProjectAndRelatedData(project)
                if (success) {
                    refreshProjects()
                    // 如果删除的是当前项目，需要更新当前项目状态
                    if (project.uuid == currentProjectUUID.value) {
                        // This resets to the default project without persisting, so MMKV is not
                        // rewritten here.
                        setCurrentProject("", false) // 重置为默认项目
                    }
                }
                callback?.invoke(success)
            } catch (e: Exception) {
                log.e("Error removing project", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 批量删除项目及其相关数据
     * @param projects 要删除的项目列表
     * @param callback 操作完成后的回调函数，参数为是否成功
     */
    fun removeProjects(projects: List<ProjectEntity>, callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                val success = projectRepository.removeProjectsAndRelatedData(projects)
                if (success) {
                    refreshProjects()
                    // 如果删除的包含当前项目，需要更新当前项目状态
                    val currentUuid = currentProjectUUID.value
                    // One reset happens however many of the removed projects match the current
                    // UUID.
                    if (projects.any { it.uuid == currentUuid }) {
                        setCurrentProject("", false) // 重置为默认项目
                    }
                }
                callback?.invoke(success)
            } catch (e: Exception) {
                log.e("Error removing projects", e)
                callback?.invoke(false)
            }
        }
    }


    /**
     * 更新当前项目信息（异步获取最新数据）
     */
    fun updateCurrentProject() {
        // Re-reads the current project from the repository, so saved edits reach observers. A null
        // result clears the UUID to "", and MMKV is not touched.
        getCurrentProject { project ->
            _currentProject.value = project
            _currentProjectUUID.value = project?.uuid ?: ""
        }
    }

    companion object {
        /**
         * This logger is held in the companion object, so all instances share it.
         */
        private val log: LogManager by logManager("ProjectBoxViewModel")
    }
}
