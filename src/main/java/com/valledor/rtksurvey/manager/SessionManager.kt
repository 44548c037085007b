package com.valledor.rtksurvey.manager

import androidx.lifecycle.Observer
import com.valledor.appmodule.entity.CoordinateSystemEntity
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.common.base.createViewModel
import com.valledor.rtksurvey.viewmodel.CoordinateSystemBoxViewModel
import com.valledor.rtksurvey.viewmodel.ProjectBoxViewModel

/**
 * Manager class for maintaining user session consistency.
 * Ensures that the selected CoordinateSystem and current Project remain synchronized.
 *
 * Singleton object that monitors changes to:
 * - Current CoordinateSystem selection
 * - Current Project selection
 *
 * And ensures they maintain a consistent state.
 */
object SessionManager {
    private const val TAG="SessionManager"

    private val projectBoxViewModel: ProjectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)
    private val coordinateSystemBoxViewModel: CoordinateSystemBoxViewModel by createViewModel(CoordinateSystemBoxViewModel::class.java)

    private var projectObserver: Observer<ProjectEntity?>? = null
    private var coordinateSystemObserver: Observer<CoordinateSystemEntity?>? = null

    /**
     * Initializes the session manager.
     * Sets up observers to maintain consistency between projects and coordinate systems.
     */
    fun init() {
        // Observe project changes to update the selected coordinate system
        projectObserver = Observer<ProjectEntity?> { project ->
            if (project != null) {
                // The project decides the coordinate system. When that selection comes back
                // through the other observer, the ids already match, so nothing is saved again.
                coordinateSystemBoxViewModel.setCurrentCoordinateSystem(project.coordinateSystems.firstOrNull { it.id == project.coordinateSystemId })
            }
        }.also { observer ->
            projectBoxViewModel.currentProject.observeForever(observer)
        }

        // Observe coordinate system changes to update the current project
        coordinateSystemObserver = Observer<CoordinateSystemEntity?> { coordinateSystem ->
            if (coordinateSystem != null) {
                val currentProject = projectBoxViewModel.currentProject.value
                // The inequality check stops an echo of the project-driven selection from saving
                // the project again. With no current project, a coordinate system change is not
                // persisted anywhere.
                if (currentProject != null && currentProject.coordinateSystemId != coordinateSystem.id) {
                    // This changes the LiveData's current value in place before saving it.
                    currentProject.coordinateSystemId = coordinateSystem.id
                    projectBoxViewModel.putProject(currentProject)
                }
            }
        }.also { observer ->
            coordinateSystemBoxViewModel.currentCoordinateSystem.observeForever(observer)
        }
    }

    /**
     * Removes the observers registered in [init].
     */
    fun destroy() {
        // observeForever has no lifecycle owner, so these observers stay active until this runs.
        // The null checks make calling destroy before init do nothing.
        projectObserver?.let {
            projectBoxViewModel.currentProject.removeObserver(it)
        }
        coordinateSystemObserver?.let {
            coordinateSystemBoxViewModel.currentCoordinateSystem.removeObserver(it)
        }
    }
}
