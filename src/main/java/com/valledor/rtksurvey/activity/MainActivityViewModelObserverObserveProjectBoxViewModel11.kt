/*
 * Mirrors the current project's name into the status bar; a null project leaves the previously
 * shown name in place.
 */
package com.valledor.rtksurvey.activity

internal fun MainActivity.ViewModelObserver.observeProjectBoxViewModel(activity: MainActivity) {
        projectBoxViewModel.currentProject.observe(activity) { projectEntity ->
            projectEntity?.let {
                activity.statusBarViewModel.updateProjectName(it.name)
            }
        }
    }
