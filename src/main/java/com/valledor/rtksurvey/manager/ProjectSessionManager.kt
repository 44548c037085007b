/*
 * Makes the current project's first coordinate system the current one each time the current
 * project changes. init registers the watcher, and destroy removes it. The watcher is registered
 * without a lifecycle, so it stays active until destroy is called.
 */
package com.valledor.rtksurvey.manager

import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.common.base.createViewModel
import com.valledor.rtksurvey.viewmodel.CoordinateSystemBoxViewModel
import com.valledor.rtksurvey.viewmodel.ProjectBoxViewModel

object ProjectSessionManager {
    private var projectObserver: ((ProjectEntity?) -> Unit)? = null
    private val projectBoxViewModel: ProjectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)
    private val coordinateSystemBoxViewModel: CoordinateSystemBoxViewModel by createViewModel(CoordinateSystemBoxViewModel::class.java)

    //取消项目监听
    fun destroy() {
        // If init was never called, there is nothing to remove.
        projectObserver?.let {
            projectBoxViewModel.currentProject.removeObserver(it)
        }
    }

    // 项目变化时切换为该项目的第一个坐标系统
    fun init() {
        projectObserver = { project ->
            project?.let {
                // A project with no coordinate systems sets the current system to null, and a null
                // project changes nothing.
                coordinateSystemBoxViewModel.setCurrentCoordinateSystem(project.coordinateSystems.firstOrNull())
            }
        }
        projectBoxViewModel.currentProject.observeForever(projectObserver!!)
    }
}
