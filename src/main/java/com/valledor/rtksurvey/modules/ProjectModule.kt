/*
 * Creates the default project when init is called, passing both the project box and the coordinate
 * system box to the initializer.
 */
package com.valledor.rtksurvey.modules

import android.app.Application
import com.valledor.appmodule.entity.CoordinateSystemEntity
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.manager.ProjectInitializer
import io.objectbox.Box

object ProjectModule {
    /**
     * Both boxes are fetched when the object is first accessed, so App.instance and its boxStore
     * must be ready before init is called.
     */
    private val projectBox: Box<ProjectEntity> = App.instance.boxStore.boxFor(ProjectEntity::class.java)
    private val coordinateSystemBox: Box<CoordinateSystemEntity> = App.instance.boxStore.boxFor(CoordinateSystemEntity::class.java)

    /**
     * Initialize default project
     */
    fun init(application: Application ) {
        ProjectInitializer.initializeDefaultProject(projectBox, coordinateSystemBox)
    }
}
