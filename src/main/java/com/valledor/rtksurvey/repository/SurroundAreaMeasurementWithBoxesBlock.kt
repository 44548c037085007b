/*
 * Adapts a three-box block into a function of a BoxStore. It gets the measurement, point and
 * project boxes from the store and passes them to the block in that order. It returns whatever the
 * block returns, for example Boolean or Unit, so any of the remove blocks above can be run through
 * it.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity
import io.objectbox.BoxStore

internal class SurroundAreaMeasurementWithBoxesBlock(private val block: (Box<SurroundAreaMeasurementEntity>, Box<SurroundAreaMeasurementPointEntity>, Box<ProjectEntity>) -> Any?) :
    Function1<BoxStore, Any?> {
    override fun invoke(boxStore: BoxStore): Any? {
        val surroundAreaMeasurementBox = boxStore.boxFor(SurroundAreaMeasurementEntity::class.java)
        val surroundAreaMeasurementPointBox = boxStore.boxFor(SurroundAreaMeasurementPointEntity::class.java)
        val projectBox = boxStore.boxFor(ProjectEntity::class.java)

        return block(surroundAreaMeasurementBox, surroundAreaMeasurementPointBox, projectBox)
    }

}
