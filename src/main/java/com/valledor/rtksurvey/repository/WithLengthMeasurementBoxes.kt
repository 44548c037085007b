/*
 * Adapts a block that needs the length measurement, length measurement point and project boxes
 * into a function of a BoxStore. Each call gets the three boxes from the store, passes them to the
 * block in that fixed order and returns whatever the block returns. The removal functions in this
 * package take the same three boxes, some typed as Box<*>, so they fit this block type.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import io.objectbox.BoxStore

class WithLengthMeasurementBoxes(private val block: (Box<LengthMeasurementEntity>,
                                                     Box<LengthMeasurementPointEntity>,
                                                     Box<ProjectEntity>) -> Any?) :
        (BoxStore) -> Any? {
    override fun invoke(boxStore: BoxStore): Any? {
        val lengthMeasurementBox = boxStore
            .boxFor(LengthMeasurementEntity::class.java)
        val lengthMeasurementPointBox = boxStore
            .boxFor(LengthMeasurementPointEntity::class.java)
        val projectBox = boxStore.boxFor(ProjectEntity::class.java)
        return block(
            lengthMeasurementBox,
            lengthMeasurementPointBox,
            projectBox
        )
    }
}
