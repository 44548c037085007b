package com.valledor.rtksurvey.repository

import box.EntityBox
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import io.objectbox.BoxStore
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3

/**
 * Opens the three boxes from the given store and passes them to the wrapped block. The block's
 * result, whether Unit or a Boolean, is returned as is.
 */
internal class WithBoxesBlock(
    private val block: Function3<EntityBox<PointAreaMeasurementEntity>,
            EntityBox<PointAreaMeasurementPointEntity>, EntityBox<ProjectEntity>, Any?>
) : Function1<BoxStore, Any?> {
    override fun invoke(boxStore: BoxStore): Any? {
        val pointAreaMeasurementBox = boxStore.boxFor(PointAreaMeasurementEntity::class.java)
        val pointAreaMeasurementPointBox = boxStore.boxFor(PointAreaMeasurementPointEntity::class.java)
        val projectBox = boxStore.boxFor(ProjectEntity::class.java)
        return block(pointAreaMeasurementBox, pointAreaMeasurementPointBox, projectBox)
    }

}
