/*
 * Seeds the preset coordinate systems into the ObjectBox store when init is called.
 */
package com.valledor.rtksurvey.modules

import android.app.Application
import com.valledor.appmodule.entity.CoordinateSystemEntity
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.manager.CoordinateSystemInitializer
import io.objectbox.Box

object CoordinateSystemModule {
    /**
     * Resolved when the object is first accessed, so App.instance and its boxStore must already
     * exist by then.
     */
    private val coordinateSystemBox: Box<CoordinateSystemEntity> =
        App.instance.boxStore.boxFor(CoordinateSystemEntity::class.java)

    fun init(application: Application) {
        CoordinateSystemInitializer.initializePresetCoordinateSystems(coordinateSystemBox)
    }
}
