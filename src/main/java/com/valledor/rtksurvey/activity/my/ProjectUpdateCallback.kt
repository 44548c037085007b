/*
 * Ignores its Boolean argument and refreshes the view model's current project on every call.
 */
package com.valledor.rtksurvey.activity.my

import com.valledor.rtksurvey.viewmodel.ProjectBoxViewModel

/**
 * 项目更新回调函数
 */
class ProjectUpdateCallback(private val model: ProjectBoxViewModel) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        model.updateCurrentProject()
    }
}
